/*
 * Tests the Mimo initialiser, banner and interstitial adapters against the MMAdSdk on the test
 * classpath, comparing the listener's record of callbacks as a string. Banner refusals depend on
 * MimoAdManager, a singleton whose close times persist between tests, so setUp zeroes them before
 * each test.
 */
package com.jh.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatConfigBanner;
import com.jh.config.AdPlatDistribConfig;
import com.jh.config.AdzConfig;
import com.jh.manager.AdzConfigManager;
import com.weltaria.common.UserApp;
import com.xiaomi.ad.mediation.MMAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MimoAdaptersTest {
    private Activity activity;
    private InterceptRelativeLayout rootView;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new InterceptRelativeLayout(activity);
        activity.setContentView(rootView);
        // With both close times at 0, canShowAd compares now against 0, far past the 60 s
        // interval, so banners are allowed.
        MimoAdManager.getInstance().setBannerCloseTime(0);
        MimoAdManager.getInstance().setInterstitialCloseTime(0);
    }

    /**
     * Static so DbtVideoInterstitialTest can build its configs the same way.
     */
    static <T extends AdPlatConfig> T config(T config, int platId, String adIdVals) {
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The zone gets a single platform and no adzCode.
     */
    private static AdzConfig zone(int platId, String adIdVals) {
        AdzConfig zone = new AdzConfig();
        AdPlatDistribConfig plat = new AdPlatDistribConfig();
        plat.platId = platId;
        plat.adIdVals = adIdVals;
        zone.adPlatDistribConfigs = Arrays.asList(plat);
        return zone;
    }

    @Test
    public void initAppInitsTheSdkWithTheFirstMimoZonesAppid() {
        // With no zones at all, initApp finds no appid and the SDK stays uninitialised.
        AdzConfigManager.getInstance().adzConfigs = null;
        new MimoAppInitializer().initApp(UserApp.curApp());
        assertFalse(MMAdSdk.isInitialized(activity));

        // Insertion order is kept, so the search meets a null zone, then platform 100, then 696
        // before 640. Appid app696 winning shows that the null zone and the non-Mimo zone are
        // skipped and that 696 counts as Mimo.
        Map<String, AdzConfig> zones = new LinkedHashMap<>();
        zones.put("empty", null);
        zones.put("other", zone(100, "x,y"));
        zones.put("mimo696", zone(696, "app696,p"));
        zones.put("mimo640", zone(640, "app640,p"));
        AdzConfigManager.getInstance().adzConfigs = zones;
        new MimoAppInitializer().initApp(UserApp.curApp());

        assertTrue(MMAdSdk.isInitialized(activity));
        assertEquals("app696", MMAdSdk.getAppId());
    }

    private MimoBannerAdapter banner(String adIdVals) {
        return new MimoBannerAdapter(rootView, activity, config(new AdPlatConfigBanner(), 640, adIdVals), null, listener);
    }

    @Test
    public void aTappedBannerClosesAndKeepsTheNextBannerBackFor60s() {
        // The SDK is initialised first; anInterstitialLoadBeforeInitFails shows what happens
        // without it.
        MimoAdManager.getInstance().init(UserApp.curApp(), "app");
        MimoBannerAdapter adapter = banner("app,pid");
        assertTrue(adapter.requestAd(5000));
        idle();
        assertEquals("[success, show]", listener.heard.toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        ((ViewGroup) rootView.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the container's first child reports a click and then a close, and removes the
        // container from rootView.
        assertEquals("[success, show, click, close]", listener.heard.toString());
        assertEquals(0, rootView.getChildCount());

        // Refused because the close just recorded is less than 60 s old.
        assertFalse(adapter.requestAd(5000));
        // 61 s back passes the 60 s interval, so the same adapter may request again.
        MimoAdManager.getInstance().setBannerCloseTime(System.currentTimeMillis() - 61 * 1000);
        assertTrue(adapter.requestAd(5000));
        idle();
        assertEquals("[success, show, click, close, fail request refused, success, show]", listener.heard.toString());
    }

    @Test
    public void aBannerWithoutPidIsRefusedAndATimeOutClearsTheBanner() {
        MimoAdManager.getInstance().init(UserApp.curApp(), "app");
        assertFalse(banner("app").requestAd(5000));

        // The 0 ms time-out is posted before startRequestAd runs and fires on idle. The record
        // gains neither a success nor a time-out callback, and no container is left.
        assertTrue(banner("app,pid").requestAd(0));
        idle();
        assertEquals("[fail request refused]", listener.heard.toString());
        assertEquals(0, rootView.getChildCount());
    }

    private MimoInterstitialAdapter interstitial() {
        return new MimoInterstitialAdapter(activity, config(new AdPlatConfig(), 640, "app,pid"), null, listener);
    }

    @Test
    public void anInterstitialShowsClicksOnceClosesAndKeepsTheBannerBack() {
        MimoAdManager.getInstance().init(UserApp.curApp(), "app");
        MimoInterstitialAdapter adapter = interstitial();
        assertTrue(adapter.requestAd(5000));
        idle();
        adapter.startShowAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup adView = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        adView.performClick();
        // The second click adds nothing: the record holds a single click.
        adView.performClick();
        adView.getChildAt(1).performClick();

        assertEquals("[success loaded=true, show, click, close]", listener.heard.toString());
        assertNull(adView.getParent());
        // Closing the interstitial also keeps banners back for 60 s.
        assertFalse(MimoAdManager.getInstance().canShowAd());

        // finish cancels the pending time-out and clears the adapter, after which the same object
        // can load again.
        adapter.finish();
        idle();
        assertTrue(adapter.requestAd(5000));
        idle();
        assertEquals("[success loaded=true, show, click, close, success loaded=true]", listener.heard.toString());
    }

    @Test
    public void anInterstitialLoadBeforeInitFails() {
        interstitial().requestAd(5000);
        idle();
        assertEquals(1, listener.heard.size());
        // Without init the load fails, and the recorded failure begins with the SDK's error code.
        assertTrue(listener.heard.get(0).startsWith("fail errorCode : "));
    }
}
