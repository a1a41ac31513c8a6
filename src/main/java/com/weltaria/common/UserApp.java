package com.weltaria.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The game's Application: the running app, its log and the preferences that the ad counters use.
 */
public class UserApp extends Application {
    private static final String PREFS_NAME = "UserApp";

    /**
     * Set in onCreate and null before it, so curApp() and getIMEI need the Application created.
     */
    private static UserApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static UserApp curApp() {
        return app;
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The device id, or "" where the system refuses it (no permission, or none on this device).
     */
    public static String getIMEI() {
        try {
            // Any refusal, such as the SecurityException of a missing permission, ends in the
            // catch and gives "".
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        getPrefs().edit().putInt(key, value).apply();
    }

    private SharedPreferences getPrefs() {
        // All counters share one private preferences file named "UserApp".
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
