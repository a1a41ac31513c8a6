/*
 * Drives DbtVideoInterstitial through its listener. Platform 521 loads, shows, clicks and closes;
 * platform 523 or an empty pid is refused; an activity result is logged only when it carries an
 * Intent.
 */
package com.jh.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DbtVideoInterstitialTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity and an empty
     * listener record.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    private DbtVideoInterstitial adapter(int platId, String adIdVals) {
        return new DbtVideoInterstitial(activity, MimoAdaptersTest.config(new AdPlatConfig(), platId, adIdVals), null, listener);
    }

    @Test
    public void platform521LoadsShowsClicksAndCloses() {
        DbtVideoInterstitial adapter = adapter(521, "");
        assertTrue(adapter.requestAd(5000));
        MimoAdaptersTest.idle();
        assertTrue(adapter.isLoaded());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counting first lets the check hold whatever the content already had; the ad view is
        // appended at that index.
        int before = content.getChildCount();
        adapter.startShowAd();
        assertEquals(before + 1, content.getChildCount());
        ViewGroup adView = (ViewGroup) content.getChildAt(before);
        adView.performClick();
        // The view's second child acts as the close control: it yields the close callback and
        // takes the view out of the content.
        adView.getChildAt(1).performClick();

        assertEquals("[success loaded=true, show, click, close]", listener.heard.toString());
        assertNull(adView.getParent());
    }

    @Test
    public void platform523AndAnEmptyPidAreRefused() {
        assertFalse(adapter(523, "app,pid").requestAd(5000));
        assertFalse(adapter(522, "app,").requestAd(5000));
        // Both refusals come from startRequestAd returning false, which requestAd turns into a
        // "request refused" failure.
        assertEquals("[fail request refused, fail request refused]", listener.heard.toString());
    }

    @Test
    public void anActivityResultReachesTheViewOnlyWithData() {
        DbtVideoInterstitial adapter = adapter(521, "");
        adapter.requestAd(5000);
        // Null data must produce no log line under the DbtInterstitial tag. An empty Intent then
        // logs the request and result codes; RESULT_OK is -1, hence "2 -1".
        adapter.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("DbtInterstitial").isEmpty());
        adapter.onActivityResult(2, Activity.RESULT_OK, new Intent());
        assertEquals("onActivityResult 2 -1", ShadowLog.getLogsForTag("DbtInterstitial").get(0).msg);
    }
}
