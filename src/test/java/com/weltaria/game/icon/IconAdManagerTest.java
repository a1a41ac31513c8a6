/*
 * Tests IconAdManager with JSON configs built by ad() and slot() and with material files kept
 * under the external cache directory at a path made from the slot and a hash of the URL. The first
 * test runs a local HTTP server whose reply body is the request path, so each downloaded file's
 * length shows which URL it came from. It checks that applying a config empties the slot,
 * downloads the materials that can be fetched, and that checkConfigChange reacts to a raised slot
 * version or an empty config. The second test places empty material files by hand and checks which
 * ad getAd returns on repeated calls.
 */
package com.weltaria.game.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.HashUtils;
import com.weltaria.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class IconAdManagerTest {

    private static String ad(String title, String icon, String pic, int total) {
        return "{\"title\":\"" + title + "\",\"icon\":\"" + icon + "\",\"pic\":\"" + pic + "\",\"total\":" + total
                + ",\"dpUrl\":[]}";
    }

    /**
     * day_count is fixed at 3 for every slot built here.
     */
    private static String slot(String slotId, int version, int showInterval, String... ads) {
        return "\"" + slotId + "\":{\"verion\":" + version + ",\"day_count\":3,\"show_interval\":" + showInterval
                + ",\"list\":[" + String.join(",", ads) + "]}";
    }

    /**
     * Gives the path where the manager is expected to cache a material: the cache directory, then
     * a folder named after the slot, then the hash of the URL plus ".png".
     */
    private static File material(String slotId, String url) throws Exception {
        return new File(GameActHelper.getExternalCacheDirPathStatic() + slotId + File.separator + HashUtils.hash(url) + ".png");
    }

    /**
     * Creates an empty file, so the material counts as already cached.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }

    /**
     * Polls for at most 100 × 50 ms, about 5 seconds, and returns the file whether or not it
     * appeared, so the assertion that follows reports a timeout.
     */
    private static File awaitFile(File file) throws Exception {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        return file;
    }

    @Test
    public void aNewConfigEmptiesTheSlotDownloadsMissingMaterialsAndAnEmptiedOneClosesTheAds() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the line that builds
        // base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
                boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
                // A length of -1 tells HttpServer there is no body, so paths starting with
                // /missing get a bare 404.
                exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(missing ? new byte[0] : body);
                out.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A leftover file in slot s1 that applyConfig is expected to delete.
            File stale = new File(GameActHelper.getExternalCacheDirPathStatic() + "s1" + File.separator + "stale.png");
            write(stale);
            // In slot s1, ad "gone" has an icon that returns 404, and ad A has both an icon and a
            // pic. Slot s2 starts at version 1 with no ads.
            String config = "{" + slot("s1", 1, 0, ad("gone", base + "/missing.png", "", 0),
                    ad("A", base + "/a.png", base + "/b.png", 0)) + "," + slot("s2", 1, 0) + "}";

            IconAdManager manager = new IconAdManager(UserApp.curApp());
            manager.applyConfig(config);

            // The test waits for b.png before reading the other files in the folder.
            File pic = awaitFile(material("s1", base + "/b.png"));
            assertFalse(stale.exists());
            // Each file holds the echoed path, so "/a.png" gives a length of 6 bytes.
            assertEquals("/a.png".length(), material("s1", base + "/a.png").length());
            assertEquals("/b.png".length(), pic.length());
            // Only a.png and b.png are expected: the stale file is gone and nothing is written for
            // the 404.
            assertEquals(2, pic.getParentFile().list().length);
            assertTrue(manager.hasAds("s1"));
            assertFalse(manager.hasAds("s2"));
            // Giving the same config again is expected to report no change and to keep the ads of
            // slot s1.
            assertFalse(manager.checkConfigChange(config, "s1"));
            assertTrue(manager.hasAds("s1"));
            // Raising s2 from version 1 to 2 and adding ad C is expected to count as a change,
            // fill s2, and start downloading c.png.
            String raised = config.replace(slot("s2", 1, 0), slot("s2", 2, 0, ad("C", base + "/c.png", "", 0)));
            assertTrue(manager.checkConfigChange(raised, "s1"));
            assertTrue(manager.hasAds("s2"));
            assertTrue(awaitFile(material("s2", base + "/c.png")).exists());

            // An empty config is expected to count as a change and to leave s1 with no ads.
            assertTrue(manager.checkConfigChange("", "s1"));
            assertFalse(manager.hasAds("s1"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getAdPicksTheFewestShownCachedAdWithinItsLimitsAndHoldsItInsideTheInterval() throws Exception {
        // Empty files are written for materials a and b in slot s and for x in slot t. No file
        // exists for c.
        for (String url : new String[]{"a", "b", "x"}) {
            write(material(url.equals("x") ? "t" : "s", url));
        }
        IconAdManager manager = new IconAdManager(UserApp.curApp());
        // A has total 1, and B and C have total 0. Slot t has show_interval 3600.
        manager.applyConfig("{" + slot("s", 0, 0, ad("A", "a", "", 1), ad("B", "b", "", 0), ad("C", "c", "", 0))
                + "," + slot("t", 0, 3600, ad("X", "x", "", 0)) + "}");

        StringBuilder picked = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            IconAd ad = manager.getAd("s", 0);
            picked.append(ad == null ? "-" : ad.getTitle());
        }
        // The test expects A once, then B three times, then null. A is picked first when nothing
        // has been shown, then A stops after its total of 1. B stops after three shows, matching
        // day_count 3. C is never picked because its material has no cached file.
        assertEquals("ABBB-", picked.toString());

        IconAd first = manager.getAd("t", 0);
        assertEquals("X", first.getTitle());
        // A repeat call with the same second argument inside the 3600 interval is expected to
        // return the very same object, while a second argument of 1 is expected to give null.
        assertSame(first, manager.getAd("t", 0));
        assertNull(manager.getAd("t", 1));
    }
}
