package com.weltaria.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class BaseActivityHelper {
    /**
     * Stand-in for the analytics service, which is not reachable here: every event is written to
     * Android's log under this tag as "eventId label".
     */
    public static final String EVENT_TAG = "AdsEvent";

    /**
     * E.g. onEvent(ctx, "ad_show", "640") logs "ad_show 640"; the context is not used.
     */
    public static void onEvent(Context context, String eventId, String label) {
        Log.i(EVENT_TAG, eventId + " " + label);
    }

    /**
     * True while the running version is the one first installed.
     */
    public static boolean isInstallVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal times mean no update was installed since first install; any failure to read
            // the package counts as updated.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
