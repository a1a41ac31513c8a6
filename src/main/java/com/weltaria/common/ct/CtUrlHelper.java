package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The app's resource id of that type and name, -1 when there is none.
     */
    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        int id = app.getResources().getIdentifier(name, type, app.getPackageName());
        // getIdentifier answers 0 for an unknown name, which becomes -1.
        return id == 0 ? -1 : id;
    }
}
