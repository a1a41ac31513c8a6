package com.jh.adapter;

import com.jh.listener.BannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's listener: records what it hears, and whether an interstitial says it is loaded when
 * it reports success.
 */
class RecordingListener implements BannerListener {
    final List<String> heard = new ArrayList<>();

    @Override
    public void onRequestAdSuccess(BaseAdAdapter adapter) {
        // Records whether an interstitial already reports itself loaded when success arrives, so a
        // test can catch a success reported before the loaded state is set.
        heard.add(adapter instanceof BaseInterstitialAdapter
                ? "success loaded=" + ((BaseInterstitialAdapter) adapter).isLoaded() : "success");
    }

    @Override
    public void onRequestAdFailed(BaseAdAdapter adapter, String error) {
        heard.add("fail " + error);
    }

    @Override
    public void onShowAd(BaseAdAdapter adapter) {
        heard.add("show");
    }

    @Override
    public void onClickAd(BaseAdAdapter adapter) {
        heard.add("click");
    }

    @Override
    public void onCloseAd(BaseAdAdapter adapter) {
        heard.add("close");
    }
}
