/*
 * Base for banner adapters. It keeps the layout the banner goes into, declares the timing and
 * pause/resume hooks each banner supplies, and offers a helper that hides the close buttons of
 * earlier banners.
 */
package com.jh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jh.config.AdPlatConfigBanner;
import com.jh.config.AdPlatDistribConfig;
import com.jh.listener.BannerListener;

public abstract class BaseBannerAdapter extends BaseAdAdapter {
    /**
     * The layout that the banner's container goes into.
     */
    protected ViewGroup rootView;

    public BaseBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfigBanner adPlatConfig,
                             AdPlatDistribConfig adPlatDistribConfig, BannerListener adPlatListener) {
        super(context, adPlatConfig, adPlatListener);
        this.rootView = viewGroup;
    }

    public abstract int getBannerFailTime();

    public abstract int getBannerRefreshTime();

    public abstract int getBannerCloseTime();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * Hides the close buttons that an earlier banner left in its container in rootView.
     */
    protected void hideCloseBtn() {
        // Looks two levels deep only: each direct child of rootView, then that child's own
        // children if it is a ViewGroup. A Button nested deeper stays visible, and a null rootView
        // hides nothing.
        for (int i = 0; rootView != null && i < rootView.getChildCount(); i++) {
            View container = rootView.getChildAt(i);
            for (int j = 0; container instanceof ViewGroup && j < ((ViewGroup) container).getChildCount(); j++) {
                View child = ((ViewGroup) container).getChildAt(j);
                if (child instanceof Button) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }
}
