/*
 * Checks that with setIntercept(true) the layout takes a touch itself, and with false the touch
 * goes on to the child beneath.
 */
package com.jh.adapter;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptRelativeLayoutTest {

    @Test
    public void anInterceptedTouchReachesTheLayoutAndNoChild() {
        final List<String> touched = new ArrayList<>();
        InterceptRelativeLayout layout = new InterceptRelativeLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnTouchListener(record(touched, "layout"));
        child.setOnTouchListener(record(touched, "child"));
        // Measuring and laying out at 100 by 100 gives the child bounds that contain the point
        // (50, 50). Views that are not laid out have zero size, and the touch would reach no
        // child.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);

        layout.setIntercept(true);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layout.setIntercept(false);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));

        // Each touch is heard once: when intercepted it reaches only the layout; otherwise the
        // child consumes it and the layout's listener never runs.
        assertEquals("[layout, child]", touched.toString());
    }

    private static View.OnTouchListener record(final List<String> touched, final String name) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched.add(name);
                // Returning true consumes the event, which keeps it from going back to the layout.
                return true;
            }
        };
    }
}
