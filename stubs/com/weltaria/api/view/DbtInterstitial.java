/*
 * Stand-in for the DBT API ad SDK's interstitial view (no ad service is reachable here): a plain
 * coloured view that loads for an api id above 0; a tap on it is a click, its close mark "X"
 * closes it and takes it off its parent.
 */
package com.weltaria.api.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.api.utils.DbtAdListener;

public class DbtInterstitial extends FrameLayout {
    private static final String TAG = "DbtInterstitial";

    private final int apiId;
    private final DbtAdListener listener;
    private boolean ready = false;

    public DbtInterstitial(Context context, int apiId, String appId, String pid, DbtAdListener listener) {
        super(context);
        this.apiId = apiId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DbtInterstitial.this.listener.onClicked(DbtInterstitial.this);
            }
        });
        TextView text = new TextView(context);
        text.setText("DBT video " + appId + "/" + pid);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeMark = new TextView(context);
        closeMark.setText("X");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setBackgroundColor(Color.rgb(0xB7, 0x1C, 0x1C));
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DbtInterstitial.this.listener.onClosedAd(DbtInterstitial.this);
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(DbtInterstitial.this);
                }
            }
        });
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Turns the ad a quarter turn, for a game held the other way round.
     */
    public void setRotate(boolean rotate) {
        setRotation(rotate ? 90 : 0);
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (apiId > 0) {
                    ready = true;
                    listener.onRecieveSuccess(DbtInterstitial.this);
                } else {
                    listener.onRecieveFailed(DbtInterstitial.this, "no ad for api id " + apiId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onDisplayed(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
