/*
 * Stand-in for the Mimo ad SDK's banner (no ad service is reachable here): a load puts one plain
 * view of the configured size into the banner container; a tap on it is a click, its close mark
 * a dismissal.
 */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.ad.mediation.MMAdView;

public class MMAdBanner {
    public interface BannerAdInteractionListener {
        void onAdLoad();

        void onError(com.xiaomi.ad.mediation.MMAdError adError);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Context context;
    private final String pid;
    private MMAdView adView;
    private boolean destroyed = false;

    public MMAdBanner(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public void onCreate() {
        destroyed = false;
    }

    public void loadAndShow(final MMAdConfig config, final BannerAdInteractionListener listener) {
        MMAdSdk.answer(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!MMAdSdk.isInitialized(context)) {
                    listener.onError(MMAdSdk.notInitialized());
                    return;
                }
                adView = new MMAdView(context, "Mimo banner " + pid, Color.rgb(0x15, 0x65, 0xC0),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAdClicked();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAdDismissed();
                            }
                        });
                float density = context.getResources().getDisplayMetrics().density;
                config.getBannerContainer().addView(adView, new FrameLayout.LayoutParams(
                        (int) (config.viewWidth * density + 0.5f), (int) (config.viewHeight * density + 0.5f)));
                listener.onAdLoad();
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (adView != null) {
            adView.remove();
            adView = null;
        }
    }
}
