/*
 * Walks through the library the way a game would, inside a Robolectric test. It fills the zone
 * config, initialises the Mimo SDK, then requests and shows a banner, a Mimo interstitial and a
 * platform-521 video. It then fetches one icon-ad material over HTTP from a local server and
 * prints the icon ad found for the "home" zone. Each ad step calls requestAd and then idle,
 * because results reach the listeners only once tasks posted to the main looper have run. At the
 * end it prints every event logged under the analytics tag, which includes the request and show
 * reports the adapters made along the way.
 */
package com.weltaria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jh.adapter.BaseAdAdapter;
import com.jh.adapter.DbtVideoInterstitial;
import com.jh.adapter.InterceptRelativeLayout;
import com.jh.adapter.MimoAppInitializer;
import com.jh.adapter.MimoBannerAdapter;
import com.jh.adapter.MimoInterstitialAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatConfigBanner;
import com.jh.config.AdPlatDistribConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.BannerListener;
import com.jh.manager.AdzConfigManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.AdsAnalytics;
import com.weltaria.common.utils.RenameBackTransferUtils;
import com.weltaria.game.icon.IconAd;
import com.weltaria.game.icon.IconAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * What a game and its mediation layer do with this library, step by step, printing each result.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** The mediation layer's listener: prints what it hears. */
    static BannerListener printing(final String name) {
        // Each callback prints the given name and the event, so the output shows which adapter
        // spoke; a failure also prints its error text, such as "request refused" when
        // startRequestAd declines.
        return new BannerListener() {
            public void onRequestAdSuccess(BaseAdAdapter adapter) { System.out.println(name + ": request success"); }
            public void onRequestAdFailed(BaseAdAdapter adapter, String error) { System.out.println(name + ": request failed, " + error); }
            public void onShowAd(BaseAdAdapter adapter) { System.out.println(name + ": shown"); }
            public void onClickAd(BaseAdAdapter adapter) { System.out.println(name + ": clicked"); }
            public void onCloseAd(BaseAdAdapter adapter) { System.out.println(name + ": closed"); }
        };
    }

    /**
     * Sets both fields on the config passed in and returns that same object. The type parameter
     * keeps the subclass, so an AdPlatConfigBanner built inline still fits the banner adapter's
     * constructor.
     */
    static <T extends AdPlatConfig> T plat(T config, int platId, String adIdVals) {
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock, so the 10000 ms
        // time-out posted by requestAd stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The mediation config the game fetched: one zone served by Mimo (platId 640).
        AdPlatDistribConfig mimo = new AdPlatDistribConfig();
        mimo.platId = 640;
        // Written as "appid,pid"; the initialiser takes the part before the comma as the SDK's
        // appid.
        mimo.adIdVals = "example-appid,banner-pid";
        AdzConfig zone = new AdzConfig();
        zone.adzCode = "banner";
        zone.adPlatDistribConfigs = Collections.singletonList(mimo);
        // Must be set before initApp, which looks up the Mimo zone in this singleton.
        AdzConfigManager.getInstance().adzConfigs = Collections.singletonMap("banner", zone);
        new MimoAppInitializer().initApp(activity.getApplication());
        System.out.println("init: Mimo SDK initialised at app start");

        InterceptRelativeLayout bannerLayout = new InterceptRelativeLayout(activity);
        activity.setContentView(bannerLayout);
        new MimoBannerAdapter(bannerLayout, activity, plat(new AdPlatConfigBanner(), 640, mimo.adIdVals), mimo,
                printing("banner")).requestAd(10000);
        idle();
        System.out.println("banner: " + bannerLayout.getChildCount() + " container at the bottom of the layout");

        MimoInterstitialAdapter interstitial = new MimoInterstitialAdapter(activity,
                plat(new AdPlatConfig(), 640, "example-appid,inters-pid"), mimo, printing("interstitial"));
        interstitial.requestAd(10000);
        idle();
        System.out.println("interstitial: loaded " + interstitial.isLoaded());
        interstitial.startShowAd();

        // Platform 521 needs no ids, so adIdVals is empty, and this adapter is given no
        // distribution config.
        DbtVideoInterstitial video = new DbtVideoInterstitial(activity, plat(new AdPlatConfig(), 521, ""), null,
                printing("video"));
        video.requestAd(10000);
        idle();
        video.startShowAd();

        // The icon ads' config names their materials on the game's CDN; here a loopback server stands in for it.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
                exchange.close();
            }
        });
        cdn.start();
        String icon = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/icon.png";
        IconAdManager icons = new IconAdManager(activity);
        icons.applyConfig("{\"home\":{\"verion\":1,\"day_count\":5,\"show_interval\":30,\"list\":[{\"title\":\"Castle\","
                + "\"icon\":\"" + icon + "\",\"total\":20,\"dpUrl\":[]}]}}");
        IconAd iconAd = null;
        // Polls up to 100 times, 50 ms apart (about 5 s), because the material downloads on a
        // background thread; the loop stops at the first non-null ad.
        for (int i = 0; i < 100 && (iconAd = icons.getAd("home", 0)) == null; i++) {
            Thread.sleep(50);
        }
        cdn.stop(0);
        System.out.println("icon ad for home: " + iconAd);

        AdsAnalytics.EventAdsAnalyticsShow(activity, AdsAnalytics.ADSTYPE.BANNER, "1001");
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag(BaseActivityHelper.EVENT_TAG)) {
            System.out.println("analytics event: " + event.msg);
        }
        System.out.println("back name: " + RenameBackTransferUtils.getInstance().getBackName(activity));
    }
}
