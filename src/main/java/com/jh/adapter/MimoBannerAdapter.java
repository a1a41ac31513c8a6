/*
 * Puts a bottom-centred FrameLayout into rootView and has MMAdBanner load and show a banner inside
 * it. Before building anything on the UI thread, startRequestAd checks the "appid,pid" ids,
 * requires an API level above 19 and asks MimoAdManager.canShowAd. mMimoAdListener passes the
 * first load and show of a request to the base notify methods. Later loads and shows, from the SDK
 * rotating banners on its own, go to the report methods instead, and isShowAd tells the two apart.
 * A click, a dismiss and the added close button all end the same way: notifyCloseAd,
 * onFinishClearCache, then getBannerCloseTime to stamp the close time.
 */
package com.jh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jh.config.AdPlatConfigBanner;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.BannerListener;
import com.jh.utils.LogUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;

public class MimoBannerAdapter extends BaseBannerAdapter {
    private MMAdBanner mAdBanner;
    public static final int ADPLAT_ID = 640;
    /**
     * 30 000 ms, returned by getBannerFailTime.
     */
    private int BANNER_FAIL_TIME = 30 * 1000;
    /**
     * One hour in ms, returned by getBannerRefreshTime.
     */
    private int BANNER_REFRESH_TIME = 60 * 60 * 1000;
    /**
     * False until the first onAdShow of a request. After that, loads and shows count as internal
     * rotation.
     */
    private boolean isShowAd = false;
    /**
     * Replaced on every request. onFinishClearCache hides and detaches it but keeps the reference.
     */
    private FrameLayout container;

    public MimoBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfigBanner adPlatConfig,
                                  AdPlatDistribConfig adPlatDistribConfig, BannerListener adPlatListener) {
        super(viewGroup, context, adPlatConfig, adPlatDistribConfig, adPlatListener);
    }

    @Override
    public boolean startRequestAd() {
        // Reset so the first load and show of this request go through the notify path.
        isShowAd = false;
        hideCloseBtn();
        String adIdVals = adPlatConfig.adIdVals;
        String[] appIdPidArr = adIdVals.split(",");
        if (appIdPidArr == null || appIdPidArr.length < 2) {
            return false;
        }
        String appid = appIdPidArr[0];
        String pid = appIdPidArr[1];
        log("广告开始 appid : " + appid + " pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Devices at API 19 or lower never request a banner.
        if (Build.VERSION.SDK_INT <= 19) {
            log("在API19以上显示广告");
            return false;
        }
        // MimoAdManager receives the close times stamped by getBannerCloseTime, and canShowAd is
        // what allows or blocks a new request.
        boolean isShow = MimoAdManager.getInstance().canShowAd();
        if (isShow) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        container = new FrameLayout(ctx);
                        RelativeLayout.LayoutParams containerLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        containerLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        containerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        if (rootView != null) {
                            // Clearing rootView first keeps only one banner container attached,
                            // even when an earlier container was not removed.
                            rootView.removeAllViews();
                            rootView.addView(container, containerLayoutParam);
                        }
                        mAdBanner = new MMAdBanner(ctx, pid);
                        // onCreate is called on the new banner before loadAndShow.
                        mAdBanner.onCreate();
                        MMAdConfig adConfig = new MMAdConfig();
                        adConfig.supportDeeplink = true;
                        adConfig.imageWidth = 640;
                        adConfig.imageHeight = 320;
                        int screenWidthDp = CommonUtil.px2dip(UserApp.curApp(), BaseActivityHelper.getScreenWidth(UserApp.curApp()));
                        log(" screenWidthDp:" + screenWidthDp);
                        // viewWidth is in dp and capped at 700: a screen 360 dp wide gives 360,
                        // and one 1200 dp wide gives 700.
                        adConfig.viewWidth = Math.min(screenWidthDp, 700);
                        adConfig.viewHeight = 54;
                        adConfig.setBannerContainer(container);
                        adConfig.setBannerActivity((Activity) ctx);
                        mAdBanner.loadAndShow(adConfig, mMimoAdListener);
                    } catch (Exception e) {
                        String errorMsg = e.getMessage();
                        notifyRequestAdFail(errorMsg);
                    }
                }
            });
            return true;
        } else {
            log("关闭广告时间没有超过60s，不展示广告");
            return false;
        }
    }

    @Override
    public int getBannerFailTime() {
        return BANNER_FAIL_TIME;
    }

    @Override
    public int getBannerRefreshTime() {
        return BANNER_REFRESH_TIME;
    }

    /**
     * Every call stamps the current time in MimoAdManager before returning 60 000 ms, so the
     * listener callbacks call it to record a close.
     */
    @Override
    public int getBannerCloseTime() {
        MimoAdManager.getInstance().setBannerCloseTime(System.currentTimeMillis());
        return 60 * 1000;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        // Does nothing when the activity is gone. Otherwise it destroys the banner once, nulls it,
        // then hides and removes the container.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        log("onFinishClearCache container : " + container);
                        // The banner is released; the listener stays for the next request.
                        if (mAdBanner != null) {
                            mAdBanner.destroy();
                            mAdBanner = null;
                        }
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }
                        if (rootView != null) {
                            rootView.removeView(container);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        log("onFinishClearCache  e :" + ex.getMessage());
                    }


                }
            });
        }


    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mimo Banner " + message);
    }

    private MMAdBanner.BannerAdInteractionListener mMimoAdListener = new MMAdBanner.BannerAdInteractionListener() {
        @Override
        public void onAdLoad() {
            log("onAdLoaded ");
            // 标记广告加载完毕
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Only the first load of a request is reported as success. Later loads count as
            // rotation refreshes and are only reported, with no notify.
            if (!isShowAd) {
                notifyRequestAdSuccess();
            } else {
                log("内部轮转onAdLoad");
                reportRequestAd();
                reportRequest();
            }

            if (container == null) {
                return;
            }
            for (int i = 0; i < container.getChildCount(); ++i) {
                log(" ==== 111 " + container.getChildAt(i));
                // The first child whose toString contains the checked package prefix is scaled to
                // 75% height, and rootView gets a bottom padding of -10 dp to pull it down.
                if (container.getChildAt(i).toString().contains("com.miui.zeus.mimo")) {
                    container.getChildAt(i).setScaleY(0.75f);
                    rootView.setPadding(0, 0, 0, -CommonUtil.dip2px(UserApp.curApp(), 10));
                    break;
                }
            }
        }

        @Override
        public void onError(MMAdError adError) {
            // 代表本次请求没有广告或者出现错误
            String error = "errorCode : " + adError.errorCode + " errorMsg:" + adError.errorMessage;
            log("onError msg : " + error);

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyRequestAdFail(error);
        }

        @Override
        public void onAdShow() {
            log("onAdShow ");
            // 代表一次广告曝光
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // isShowAd flips only after the first show is notified, so every later show goes to
            // reportShow.
            if (!isShowAd) {
                notifyShowAd();
                isShowAd = true;
            } else {
                log("内部轮转onAdShow");
                reportShow();
            }

            if (container == null) {
                return;
            }
            for (int i = 0; i < container.getChildCount(); ++i) {
                log(" ==== 222 " + container.getChildAt(i));
                // A close button is added only when a child's toString contains this other package
                // prefix.
                if (container.getChildAt(i).toString().contains("com.bytedance.sdk")) {
                    addCloseButton();
                    break;
                }
            }
        }

        @Override
        public void onAdClicked() {
            // 代表用户点击广告
            log("onAdClicked");

            // A click also ends the banner: it is reported as a close, the banner is released and
            // the close time is stamped. None of this checks isTimeOut.
            notifyClickAd();
            notifyCloseAd();
            onFinishClearCache();
            getBannerCloseTime();
        }

        @Override
        public void onAdDismissed() {
            // 代表用户主动关闭广告
            log("onAdDismissed ");
            notifyCloseAd();
            onFinishClearCache();
            getBannerCloseTime();
        }
    };


    /**
     * Adds a 20 dp square close button at the end side of the container, with a 5 px top margin.
     * It finds the drawable "ic_ad_close" by name, and a lookup result of -1 means no button is
     * added.
     */
    private void addCloseButton() {
        int drawableIdByName = CtUrlHelper.getIdByName("drawable", "ic_ad_close");
        if (drawableIdByName != -1) {
            // ic_ad_close 是关闭按钮的drawable
            Drawable bitmapDrawable = ctx.getResources().getDrawable(drawableIdByName);
            Button closeBtn = new Button(ctx);
            closeBtn.setBackgroundDrawable(bitmapDrawable);
            closeBtn.setPadding(0, 0, 0, 0);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("  closeBtn 关闭广告");
                    // The click clears rootView, then runs the same close sequence as a dismiss.
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                    notifyCloseAd();
                    onFinishClearCache();
                    getBannerCloseTime();
                }
            });
            FrameLayout.LayoutParams closeBtnLayoutParam = new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx,
                    20), CommonUtil.dip2px(ctx, 20));
            closeBtnLayoutParam.gravity = Gravity.END;
            closeBtnLayoutParam.setMargins(0, 5, 0, 0);
            closeBtn.setLayoutParams(closeBtnLayoutParam);
            if (container != null) {
                container.addView(closeBtn);
            }
        }
    }
}
