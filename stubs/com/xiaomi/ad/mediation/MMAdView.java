/*
 * Stand-in for the Mimo ad SDK's rendered ad (no ad service is reachable here): a plain coloured
 * panel with a label, and a close mark "X" at its top end.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMAdView extends FrameLayout {

    public MMAdView(Context context, String label, int color, OnClickListener onTap, OnClickListener onClose) {
        super(context);
        setBackgroundColor(color);
        setOnClickListener(onTap);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeMark = new TextView(context);
        closeMark.setText("X");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setBackgroundColor(Color.rgb(0xB7, 0x1C, 0x1C));
        closeMark.setPadding(12, 4, 12, 4);
        closeMark.setOnClickListener(onClose);
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void remove() {
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
