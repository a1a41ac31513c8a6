/*
 * Loads and shows a full-screen interstitial through MMAdFullScreenInterstitial. startRequestAd
 * resets the flags and checks the "appid,pid" ids and the API level. On the UI thread it then
 * creates the loader, sets the video orientation from the current configuration and starts load
 * with fullScreenListener. When the load succeeds, the listener keeps the returned ad, attaches an
 * interaction listener and sets isReady; isLoaded needs both the ad and the flag. startShowAd
 * shows the ad on the UI thread, onFinishClearCache destroys and drops it, and a close stamps the
 * close time in MimoAdManager.
 */
package com.jh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.AdPlatListener;
import com.jh.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class MimoInterstitialAdapter extends BaseFullScreenAdapter {

    /**
     * Set only by the load callback and cleared by onFinishClearCache, so isLoaded turns false
     * after a clear even though isReady stays true.
     */
    private MMFullScreenInterstitialAd interstitialAd;
    /**
     * A new loader is created on every request.
     */
    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    public static final int ADPLAT_ID = 640;
    private boolean isReady = false;
    /**
     * Limits click reports to one per request.
     */
    private boolean hasClicked = false;

    public MimoInterstitialAdapter(Context context, AdPlatConfig adPlatConfig, AdPlatDistribConfig adPlatDistribConfig,
                                   AdPlatListener adPlatListener) {
        super(context, adPlatConfig, adPlatDistribConfig, adPlatListener);

    }

    @Override
    public boolean startRequestAd() {
        String adIdVals = adPlatConfig.adIdVals;
        String[] appIdPidArr = adIdVals.split(",");
        // The flags are reset before the id checks, so a rejected request also leaves isLoaded
        // false.
        isReady = false;
        hasClicked = false;
        if (appIdPidArr == null || appIdPidArr.length < 2) {
            return false;
        }
        final String appid = appIdPidArr[0];
        final String pid = appIdPidArr[1];
        log("广告开始 appid : " + appid + " pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Devices at API 19 or lower never request.
        if (Build.VERSION.SDK_INT <= 19) {
            log("在API19以上显示广告");
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(ctx, pid);
                    mmAdFullScreenInterstitial.onCreate();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.supportDeeplink = true;
                    adConfig.imageHeight = 1920;
                    adConfig.imageWidth = 1080;
                    adConfig.setInsertActivity((Activity) ctx);
                    // The orientation is read when the request is made; a rotation between load
                    // and show does not change it.
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 竖屏显示
                        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                    } else {
                        // 横屏显示
                        log("横屏");
                        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                    }
                    mmAdFullScreenInterstitial.load(adConfig, fullScreenListener);
                } catch (Exception e) {
                    String errorMsg = e.getMessage();
                    log("请求广告失败 error :" + errorMsg);
                    notifyRequestAdFail(errorMsg);
                }
            }
        });
        // True only means the load was posted; the result arrives through fullScreenListener.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is held, nothing is shown. A failure to show is only logged, and no
                // failure is notified.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.showAd((Activity) ctx);
                    } catch (Exception e) {
                        log("显示广告失败:" + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {

        try {
            return interstitialAd != null && isReady;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log("onFinishClearCache ");
        } else {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is destroyed; the listener stays for the next startRequestAd.
                if (interstitialAd != null) {
                    interstitialAd.onDestroy();
                    interstitialAd = null;
                }
            }
        });
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mimo Interstitial " + message);
    }

    MMAdFullScreenInterstitial.FullScreenInterstitialAdListener fullScreenListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A load that finishes after a timeout, or after the activity began finishing, is
            // dropped, and interstitialAd stays unset.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded");
            interstitialAd = ad;
            interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 代表一次广告曝光
                    log("onAdShown");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 代表用户点击广告，重复点击只上报一次
                    if (!hasClicked) {
                        log("onAdClicked");
                        notifyClickAd();
                        hasClicked = true;
                    } else {
                        log("onAdClicked重复点击");
                    }
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 代表视频播放完毕
                    log("onAdVideoComplete");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 代表广告已经被关闭
                    log("onAdClosed");
                    // The close time is stamped before the close is notified, so MimoAdManager
                    // already has it when the base class reacts.
                    MimoAdManager.getInstance().setInterstitialCloseTime(System.currentTimeMillis());
                    notifyCloseAd();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // 代表视频跳过
                    log("onAdVideoSkipped");
                }

                // A render failure is only logged; it is not reported as a request or show
                // failure.
                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMsg) {
                    // 代表广告渲染失败
                    log("onAdRenderFail ： " + errorMsg);
                }
            });
            // isReady is set before success is reported, so isLoaded checked inside that
            // notification returns true.
            isReady = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
            // 代表本次请求没有广告或者出现错误
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String error = "errorCode : " + adError.errorCode + " errorMsg:" + adError.errorMessage;
            log("onError msg : " + error);

            notifyRequestAdFail(error);
        }
    };
}
