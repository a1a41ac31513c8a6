/*
 * Interstitial base: callers request through BaseAdAdapter.requestAd, check isLoaded, then call
 * startShowAd. The distribution config is accepted, but only context, config and listener go to
 * the base.
 */
package com.jh.adapter;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.AdPlatListener;

public abstract class BaseInterstitialAdapter extends BaseAdAdapter {

    public BaseInterstitialAdapter(Context context, AdPlatConfig adPlatConfig, AdPlatDistribConfig adPlatDistribConfig,
                                   AdPlatListener adPlatListener) {
        super(context, adPlatConfig, adPlatListener);
    }

    public abstract void startShowAd();

    public abstract boolean isLoaded();
}
