/*
 * Static pass-throughs to UserApp's running instance and its debug log.
 */
package com.weltaria.common;

public class UserAppHelper {

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public static void LogD(String tag, String msg) {
        UserApp.LogD(tag, msg);
    }
}
