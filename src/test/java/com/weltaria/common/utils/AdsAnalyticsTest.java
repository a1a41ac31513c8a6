/*
 * Tests the analytics helper under Robolectric by reading back the events it logs instead of
 * sending them anywhere. Each test calls one of the EventAdsAnalytics methods and compares the
 * "eventId label" strings collected by events() with the expected list in send order. A paired
 * "_version" event appears on a fresh install and stops once the package's lastUpdateTime is
 * moved. The third test shows that an empty label or having no active network sends nothing.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.weltaria.common.BaseActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The analytics events sent so far, as "eventId label". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        // Robolectric captures android.util.Log output, so each event logged under this tag
        // becomes one entry here, in the order it was sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BaseActivityHelper.EVENT_TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void allSendsEveryIdWithTheOlvnSuffixAndVersionEventsOnTheInstalledVersion() {
        // For "a,b,c_olvn3" the test expects one pair of events per comma-separated id, each
        // ending in "_all_olvn3". Only the first id uses the plain "Bannerads" event id, and ids b
        // and c use "Bannerads_a".
        AdsAnalytics.EventAdsAnalyticsAll(app, AdsAnalytics.ADSTYPE.BANNER, "a,b,c_olvn3");

        assertEquals(Arrays.asList(
                "Bannerads a_all_olvn3", "Bannerads_version a_all_olvn3",
                "Bannerads_a b_all_olvn3", "Bannerads_version_a b_all_olvn3",
                "Bannerads_a c_all_olvn3", "Bannerads_version_a c_all_olvn3"), events());
    }

    @Test
    public void showAfterAnUpdateSendsNoVersionEvent() {
        // Moving lastUpdateTime forward by 1000 ms makes the installed package look updated, and
        // then only the plain event is expected.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime += 1000;

        AdsAnalytics.EventAdsAnalyticsShow(app, AdsAnalytics.ADSTYPE.INSERT, "x");

        assertEquals(Arrays.asList("Insertads x_show"), events());
    }

    @Test
    public void selectSendsOnlineOnlyAndAnEmptyLabelSendsNothing() {
        AdsAnalytics.EventAdsAnalyticsSelect(app, AdsAnalytics.ADSTYPE.INSERT, "x");
        assertEquals(Arrays.asList("Insertads x_select", "Insertads_version x_select"), events());

        // Neither the empty-label call nor the select call after the network is cleared may add an
        // event, so the count stays at the two events from the first select.
        AdsAnalytics.EventAdsAnalyticsShow(app, AdsAnalytics.ADSTYPE.BANNER, "");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdsAnalytics.EventAdsAnalyticsSelect(app, AdsAnalytics.ADSTYPE.INSERT, "x");
        assertEquals(2, events().size());
    }
}
