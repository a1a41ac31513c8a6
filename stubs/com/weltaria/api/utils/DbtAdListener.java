/*
 * Stand-in for the DBT API ad SDK's listener (no ad service is reachable here).
 */
package com.weltaria.api.utils;

import android.view.View;

public interface DbtAdListener {
    void onRecieveFailed(View view, String errorMsg);

    void onRecieveSuccess(View view);

    void onSpreadPrepareClosed();

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);
}
