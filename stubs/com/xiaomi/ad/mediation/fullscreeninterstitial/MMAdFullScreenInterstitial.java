/*
 * Stand-in for the Mimo ad SDK's full-screen interstitial loader (no ad service is reachable here):
 * a load answers with an ad once the SDK was initialised for this app, else with an error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError adError);
    }

    private final Context context;
    private final String pid;

    public MMAdFullScreenInterstitial(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MMAdSdk.answer(new Runnable() {
            @Override
            public void run() {
                if (MMAdSdk.isInitialized(context)) {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(pid));
                } else {
                    listener.onFullScreenInterstitialAdLoadError(MMAdSdk.notInitialized());
                }
            }
        });
    }
}
