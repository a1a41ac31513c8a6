/*
 * Requests and shows an interstitial view through DbtInterstitial. startRequestAd reads an
 * "appid,pid" pair from adIdVals and looks up an api id through DbtApiIds, then creates the view
 * on the UI thread and calls load. Results come back through adListener, which passes them on to
 * the base class notify methods. startShowAd attaches the view over the activity content and shows
 * it. The isloaded flag is set on a successful load and cleared at request start and in
 * onFinishClearCache, and it decides whether a close gets reported.
 */
package com.jh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.AdPlatListener;
import com.jh.utils.LogUtil;
import com.weltaria.api.view.DbtInterstitial;
import com.weltaria.api.utils.DbtAdListener;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class DbtVideoInterstitial extends BaseInterstitialAdapter {
    /**
     * Replaced at the start of every request by a prefix that carries platId, so log lines can be
     * told apart per platform.
     */
    private String TAG = "DBTApi Video Inters";

    private DbtInterstitial interstitial;
    /**
     * Request start time, used to log load latency in onRecieveSuccess.
     */
    private long time;

    public static final boolean IS_DBT_API = true;
    // 是否视频接口
    public static final boolean IS_VIDEO_INTERS = true;

    private boolean isloaded = false;

    public static final int ADPLAT_ID = 0;

    public DbtVideoInterstitial(Context context, AdPlatConfig adPlatConfig, AdPlatDistribConfig adPlatDistribConfig,
                           AdPlatListener adPlatListener) {
        super(context, adPlatConfig, adPlatDistribConfig, adPlatListener);
    }

    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId + "---DBTApi Video Inters---";
        log("广告开始");
        time = System.currentTimeMillis();
        isloaded = false;
        String adidStr = adPlatConfig.adIdVals;
        // For example "123,456" gives appid "123" and pid "456". A value with no comma gives a
        // single element, so the request ends at the else branch with false, except for platform
        // 521.
        String[] adids = adidStr.split(",");

            // Platform 521 ignores the configured ids and uses the fixed pair "1","1", which
            // passes the length and empty checks below.
            if (521 == adPlatConfig.platId){
                adids = new String[]{"1","1"};
            }
            // Platform 523 never issues a request and reports false at once.
            if (523 == adPlatConfig.platId){
                return false;
            }


        if (adids.length >= 2){
            String appid = adids[0];
            String pid = adids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) return false;
            // ctx must be an Activity, because it is cast without a check here and in every
            // callback.
            if (ctx == null || ((Activity) ctx).isFinishing()) return false;

            // apiId is the second element of the array returned for this platId.
            final int apiId = DbtApiIds.getDbtApiIds(adPlatConfig.platId)[1];

            log("apiId : " + apiId);

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is built once and reused. Later requests only call load again, so
                    // the apiId, appid and pid captured on the first request stay in effect.
                    if (interstitial == null)
                    {
                        interstitial = new DbtInterstitial(ctx, apiId, appid, pid, adListener);
                        interstitial.setRotate(false);
                    }
                    if( interstitial != null )
                    {
                        interstitial.load();
                    }
                }
            });

            // True only means the load was posted; the outcome arrives later through adListener.
            return true;
        }else{
            return false;//没有pid和appid广告位
        }
    }

    private boolean checkImeiFail() {
        return !CommonUtil.checkIMEI(UserApp.getIMEI());
    }

    @Override
    public void startShowAd() {
        if (interstitial != null && ctx != null && !((Activity) ctx).isFinishing()) {
            // A view that already has a parent cannot be added again (Android's addView throws),
            // so an ad that is already on screen is left alone.
            ViewParent parentView = interstitial.getParent();
            if (parentView != null) {
                return;
            }
            ((Activity) ctx).addContentView(interstitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            interstitial.show();
        }
    }

    @Override
    public boolean isLoaded() {
        boolean isLoad = false;
        if( interstitial != null )
        {
            // Readiness comes from the SDK view itself, not from the isloaded flag.
            isLoad = interstitial.isReady();
        }
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");

        // Forwarded only when both the view and the data exist; the base class always receives the
        // result.
        if (interstitial != null && data != null) {
            interstitial.onActivityResult(requestCode,resultCode,data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    DbtAdListener adListener = new DbtAdListener() {

        @Override
        public void onRecieveFailed(View view, String errorMsg) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("请求失败 " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onRecieveSuccess(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("请求成功  " + (System.currentTimeMillis() - time));
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : "+ isloaded);
            // A close is reported only after a successful load set isloaded. Closes that arrive
            // before success, or after onFinishClearCache, are dropped.
            if (ctx == null || ((Activity) ctx).isFinishing() || !isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onCompleted(View view) {}
    };
}
