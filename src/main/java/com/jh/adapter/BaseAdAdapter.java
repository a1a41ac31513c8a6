package com.jh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jh.config.AdPlatConfig;
import com.jh.listener.AdPlatListener;
import com.weltaria.common.BaseActivityHelper;

/**
 * What the banner, interstitial and full-screen bases share: the request and its time-out, the
 * listener's notifications and the analytics reports.
 */
public abstract class BaseAdAdapter {
    /**
     * Each event is reported with the platform id as its label.
     */
    private static final String EVENT_REQUEST = "ad_request";
    private static final String EVENT_REQUEST_SUCCESS = "ad_request_success";
    private static final String EVENT_SHOW = "ad_show";

    protected Context ctx;
    protected AdPlatConfig adPlatConfig;
    /**
     * True from the moment the time-out fires until the next requestAd.
     */
    protected boolean isTimeOut = false;

    private final AdPlatListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper after timeOutMillis, unless a success, a failure or finish() removes
     * it first.
     */
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
        }
    };

    BaseAdAdapter(Context context, AdPlatConfig adPlatConfig, AdPlatListener listener) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
        this.listener = listener;
    }

    /**
     * Starts a request; when neither success nor failure comes within timeOutMillis, isTimeOut is
     * set and requestTimeOut() called. False when the adapter refused to request.
     */
    public boolean requestAd(int timeOutMillis) {
        // Reset first, so a time-out left from an earlier request does not mark this one.
        isTimeOut = false;
        reportRequest();
        // The wait starts first, as an ad service may answer before startRequestAd returns.
        handler.postDelayed(timeOutTask, timeOutMillis);
        // A refusal goes through notifyRequestAdFail, which also cancels the wait posted just
        // above.
        if (!startRequestAd()) {
            notifyRequestAdFail("request refused");
            return false;
        }
        return true;
    }

    /**
     * Ends the wait for an answer and clears the adapter.
     */
    public void finish() {
        handler.removeCallbacks(timeOutTask);
        onFinishClearCache();
    }

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    public abstract void requestTimeOut();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void notifyRequestAdSuccess() {
        // Cancelled before the listener runs, so a listener that starts a new request keeps that
        // request's wait.
        handler.removeCallbacks(timeOutTask);
        reportRequestAd();
        listener.onRequestAdSuccess(this);
    }

    protected void notifyRequestAdFail(String error) {
        handler.removeCallbacks(timeOutTask);
        listener.onRequestAdFailed(this, error);
    }

    protected void notifyShowAd() {
        reportShow();
        listener.onShowAd(this);
    }

    protected void notifyClickAd() {
        listener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        listener.onCloseAd(this);
    }

    protected void reportRequest() {
        report(EVENT_REQUEST);
    }

    protected void reportRequestAd() {
        report(EVENT_REQUEST_SUCCESS);
    }

    protected void reportShow() {
        report(EVENT_SHOW);
    }

    private void report(String eventId) {
        // The label is the platform id as text, e.g. "640".
        BaseActivityHelper.onEvent(ctx, eventId, String.valueOf(adPlatConfig.platId));
    }
}
