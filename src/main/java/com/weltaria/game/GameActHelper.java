package com.weltaria.game;

import com.weltaria.common.UserApp;

import java.io.File;

public class GameActHelper {

    /**
     * The app's external cache directory, ending in a separator.
     */
    public static String getExternalCacheDirPathStatic() {
        // Needs UserApp created and external storage mounted; the trailing separator lets a file
        // name be appended directly.
        return UserApp.curApp().getExternalCacheDir().getAbsolutePath() + File.separator;
    }
}
