/*
 * Writes debug messages to Android's log under the LogUtils tag.
 */
package com.weltaria.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
