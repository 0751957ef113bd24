/*
 * Checks how AdRegistry sends ad trackers and keeps the ones still owed under a storage key. A
 * local HttpServer stands in for the tracker host: "/fail" always answers 500, and every other
 * path answers 200 with "ok". Each test clears the stored list, sends one url through trackUrls,
 * then polls storage while running the main looper until a String[] appears. The count of requests
 * shows that only the sent url was requested.
 */
package app.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.ads.core.ChannelStorage;
import app.rx.subscribe.AdRegistry;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad tracker that answers is taken off the stored failed trackers; the others stay for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCheckCallbackTest {
    /**
     * The ChannelStorage key under which the registry saves the pending tracker urls as a
     * String[].
     */
    private static final String KEY = "object.report_failed_trackers";
    private HttpServer tracker;
    /**
     * Both contexts add to it, so it counts every request that reached the server, answered or
     * not.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startTracker() throws Exception {
        // the ad server's tracker: answers every other hit
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // a tracker that fails
        tracker.createContext("/fail", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // The root context matches every path not under "/fail", so "/imp?id=1" gets the 200
        // answer.
        tracker.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        tracker.start();
    }

    @After
    public void stopTracker() {
        tracker.stop(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answeredTrackerLeavesTheOthersStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ChannelStorage.save(app, KEY, null); // nothing failed before: the registry loads no trackers
        String base = "http://127.0.0.1:" + tracker.getAddress().getPort();
        AdRegistry registry = new AdRegistry(0);
        // two trackers still pending
        ((ArrayList<String>) registry.secondary).add(base + "/imp?id=1");
        ((ArrayList<String>) registry.secondary).add(base + "/imp?id=2");

        // Only id=1 is sent; id=2 stays in secondary unrequested, which is why exactly one hit is
        // expected.
        registry.trackUrls(new String[]{base + "/imp?id=1"});
        String[] stored = null;
        // Up to 50 rounds: real sleep for the HTTP thread, then 200 ms of main-looper time for
        // posted callbacks. Storage was cleared to null, so the loop ends as soon as the registry
        // writes.
        for (int i = 0; i < 50 && stored == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            stored = (String[]) ChannelStorage.getObject(app, String[].class, KEY);
        }
        assertEquals(1, hits.get());
        // The answered id=1 is gone and the untouched id=2 remains.
        assertArrayEquals(new String[]{base + "/imp?id=2"}, stored);
    }

    /** A tracker that fails is added to the stored failed trackers, to be sent again at the next start. */
    @Test
    public void failedTrackerIsStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ChannelStorage.save(app, KEY, null);
        String failing = "http://127.0.0.1:" + tracker.getAddress().getPort() + "/fail?id=3";
        AdRegistry registry = new AdRegistry(0);

        // The registry starts with no pending urls, so the stored list can only hold this one
        // after the 500 answer.
        registry.trackUrls(new String[]{failing});
        String[] stored = null;
        for (int i = 0; i < 50 && stored == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            stored = (String[]) ChannelStorage.getObject(app, String[].class, KEY);
        }
        assertEquals(1, hits.get());
        assertArrayEquals(new String[]{failing}, stored);
    }
}
