package com.jh.adapter;

import android.app.Application;

import com.jh.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Initialises the Mimo SDK and keeps banners back for a while after a banner or an interstitial
 * closes.
 */
public class MimoAdManager {
    /**
     * 60 s in milliseconds: 60,000.
     */
    private static final long CLOSE_INTERVAL = 60 * 1000;
    private static final MimoAdManager instance = new MimoAdManager();

    private long bannerCloseTime;
    private long interstitialCloseTime;

    public static MimoAdManager getInstance() {
        return instance;
    }

    public void init(Application app, String appid) {
        LogUtil.LogDByDebug("MimoAdManager init appid : " + appid);
        MMAdSdk.init(app, appid);
    }

    /**
     * The times are wall-clock milliseconds, as read by canShowAd.
     */
    public void setBannerCloseTime(long time) {
        bannerCloseTime = time;
    }

    public void setInterstitialCloseTime(long time) {
        interstitialCloseTime = time;
    }

    /**
     * False until 60 s have passed since the later of the two closes.
     */
    public boolean canShowAd() {
        // E.g. closes at 1,000 and 5,000 ms: true from 65,000 on. With both times 0, true at once.
        return System.currentTimeMillis() - Math.max(bannerCloseTime, interstitialCloseTime) >= CLOSE_INTERVAL;
    }
}
