/*
 * Stand-in for the Mimo ad SDK's request settings (no ad service is reachable here).
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    /** Banner size in dp. */
    public int viewWidth;
    public int viewHeight;
    public int videoOrientation;

    private ViewGroup bannerContainer;
    private Activity bannerActivity;
    private Activity insertActivity;

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity bannerActivity) {
        this.bannerActivity = bannerActivity;
    }

    public void setInsertActivity(Activity insertActivity) {
        this.insertActivity = insertActivity;
    }
}
