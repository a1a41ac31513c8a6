/*
 * Stand-in for the Mimo ad SDK's start-up (no ad service is reachable here): init records the app
 * and appid, and the stand-in ads answer only for an app that was initialised.
 */
package com.xiaomi.ad.mediation;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMAdSdk {
    private static Application initializedApp;
    private static String appId;

    public static void init(Application app, String appid) {
        initializedApp = app;
        appId = appid;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isInitialized(Context context) {
        return initializedApp != null && initializedApp == context.getApplicationContext();
    }

    /**
     * Answers a load later on the main thread, as a network answer would come.
     */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static MMAdError notInitialized() {
        return new MMAdError(MMAdError.ERROR_NOT_INITIALIZED, "MMAdSdk.init was not called for this app");
    }
}
