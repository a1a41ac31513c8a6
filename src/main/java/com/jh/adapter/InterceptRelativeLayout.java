/*
 * RelativeLayout that claims every touch event for itself while setIntercept(true) is in effect,
 * so its children get none. With false it behaves like a plain RelativeLayout.
 */
package com.jh.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {
    private boolean intercept;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {//拦截
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
