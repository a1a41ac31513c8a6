/*
 * Stand-in for a loaded Mimo full-screen interstitial (no ad service is reachable here): showAd puts
 * a plain full-screen view on the activity; a tap on it is a click, its close mark closes it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdView;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final String pid;
    private FullScreenInterstitialAdInteractionListener listener;
    private MMAdView adView;

    MMFullScreenInterstitialAd(String pid) {
        this.pid = pid;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMFullScreenInterstitialAd ad = this;
        adView = new MMAdView(activity, "Mimo interstitial " + pid, Color.rgb(0x26, 0x32, 0x38),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(ad);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClosed(ad);
                        onDestroy();
                    }
                });
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (adView != null) {
            adView.remove();
            adView = null;
        }
    }
}
