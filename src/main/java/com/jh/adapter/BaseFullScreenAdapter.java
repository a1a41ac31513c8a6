/*
 * Adds nothing to the interstitial base but a constructor that passes all four arguments up; the
 * interstitial base does not keep the distribution config.
 */
package com.jh.adapter;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.AdPlatListener;

/**
 * An interstitial that covers the whole screen.
 */
public abstract class BaseFullScreenAdapter extends BaseInterstitialAdapter {

    public BaseFullScreenAdapter(Context context, AdPlatConfig adPlatConfig, AdPlatDistribConfig adPlatDistribConfig,
                                 AdPlatListener adPlatListener) {
        super(context, adPlatConfig, adPlatDistribConfig, adPlatListener);
    }
}
