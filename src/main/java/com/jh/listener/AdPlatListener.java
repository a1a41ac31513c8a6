/*
 * Every callback is passed the adapter that fired it, so one listener can tell several adapters
 * apart.
 */
package com.jh.listener;

import com.jh.adapter.BaseAdAdapter;

/**
 * What the caller hears from an adapter.
 */
public interface AdPlatListener {
    void onRequestAdSuccess(BaseAdAdapter adapter);

    void onRequestAdFailed(BaseAdAdapter adapter, String error);

    void onShowAd(BaseAdAdapter adapter);

    void onClickAd(BaseAdAdapter adapter);

    void onCloseAd(BaseAdAdapter adapter);
}
