/*
 * Runs a VAST document through TypedHolder and checks the media file it picks. It checks that
 * playback reports each matching tracker once, to a local HTTP server that records request paths.
 * It checks that a document with no Impression is reported with code 5. It also checks that a
 * progress timer stops when its callback stops it.
 */
package ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.xb.topnews.adapter.ad.VastProgressTimer;
import com.xb.topnews.analytics.event.AnalyticsAdVastParse;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stats.StatsDispatcher;
import vastmodel.VastModel;

/** An inline VAST ad is parsed to its playable video, and playback fires its progress and quartile trackers once. */
@RunWith(RobolectricTestRunner.class)
public class VastTrackerTest {
    private HttpServer trackers;
    /**
     * The server's handler thread adds to this list while the test thread reads it, so it needs a
     * thread-safe list.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();

    @Before
    public void startTrackers() throws Exception {
        // Port 0 lets the system choose a free port, and vast() reads that port back to build the
        // tracker URLs.
        trackers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        trackers.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // A 204 with length -1 sends headers only, with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        trackers.start();
    }

    @After
    public void stopTrackers() {
        trackers.stop(0);
    }

    /**
     * Of the three media files, the test expects the parse to choose the third: the 640-wide mp4.
     * It does not expect the 6000-wide mp4 or the javascript file.
     */
    private String vast() {
        String base = "http://127.0.0.1:" + trackers.getAddress().getPort();
        return "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><AdSystem>t</AdSystem><AdTitle>t</AdTitle>"
                + "<Impression><![CDATA[" + base + "/imp]]></Impression><Creatives><Creative><Linear>"
                + "<Duration>00:00:40</Duration><TrackingEvents>"
                + "<Tracking event=\"progress\" offset=\"25%\"><![CDATA[" + base + "/p25]]></Tracking>"
                + "<Tracking event=\"firstQuartile\"><![CDATA[" + base + "/q1]]></Tracking>"
                + "<Tracking event=\"midpoint\"><![CDATA[" + base + "/mid]]></Tracking>"
                + "</TrackingEvents><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"6000\" height=\"3000\"><![CDATA[http://m.example.com/huge.mp4]]></MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"application/javascript\" width=\"640\" height=\"360\"><![CDATA[http://m.example.com/vpaid.js]]></MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[http://m.example.com/ok.mp4]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives background work time to finish. The looper then runs main-thread
        // posts that fall due within the next 100 ms.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void parsedAdPlaysItsVideoAndFiresTrackersOnce() throws Exception {
        VastModel[] result = new VastModel[1];
        TypedHolder.getInstance().requestVast(vast(), model -> result[0] = model);
        // Waits up to 50 rounds of about 200 ms for the parse result.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            idle();
        }
        assertNotNull(result[0]);
        assertEquals("http://m.example.com/ok.mp4", result[0].url);
        assertEquals(640, result[0].width);

        VastTracker tracker = new VastTracker("vast-tracker-test", result[0]);
        // 12000 of 40000 ms is 30%. That is past the 25% offset and the first quartile at 10000
        // ms, but short of the midpoint at 20000 ms.
        tracker.trackProgress(12000, 40000);
        // At 32.5% the same two trackers are still due, so this call checks that they are not sent
        // a second time.
        tracker.trackProgress(13000, 40000);
        for (int i = 0; i < 30 && hits.size() < 2; i++) {
            idle();
        }
        // The extra pause lets any late or duplicate request reach the server before hits is
        // counted.
        Thread.sleep(300);
        // The test expects the 25% entry to read -1 after its tracker has fired.
        assertEquals(-1L, ((Number) tracker.computeProgressTimes(40000).get("25%")).longValue());
        assertTrue(hits.toString(), hits.contains("/p25") && hits.contains("/q1"));
        assertEquals(hits.toString(), 2, hits.size());
        assertFalse(hits.contains("/mid"));
    }

    /** A tracker made without a play-data key (an empty key) tracks the ad's progress without a crash. */
    @Test
    public void trackerWithoutPlayKeyTracksProgress() throws Exception {
        VastModel[] result = new VastModel[1];
        TypedHolder.getInstance().requestVast(vast(), model -> result[0] = model);
        for (int i = 0; i < 50 && result[0] == null; i++) {
            idle();
        }
        assertNotNull(result[0]);
        // There is no assertion here; the test passes if trackProgress returns without throwing.
        new VastTracker("", result[0]).trackProgress(12000, 40000);
    }

    /** A document without an Impression is reported as a VAST parse failure with its code, 5. */
    @Test
    public void adWithoutImpressionIsReportedWithItsCode() throws Exception {
        String noImpression = "<VAST version=\"3.0\"><Ad id=\"2\"><InLine><AdSystem>t</AdSystem><AdTitle>no impression</AdTitle>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[http://m.example.com/ok.mp4]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        // The test locks the shared list both when clearing it and when reading it.
        synchronized (StatsDispatcher.recentAnalytics) {
            StatsDispatcher.recentAnalytics.clear(); // the JVM keeps statics between tests
        }
        // Any ad delivered by the parse fails the test.
        TypedHolder.getInstance().requestVast(noImpression, model -> fail("played an ad without an Impression"));
        Integer code = null;
        for (int i = 0; i < 50 && code == null; i++) {
            idle();
            synchronized (StatsDispatcher.recentAnalytics) {
                // If the list holds several parse events, the last one decides the code.
                for (Object e : StatsDispatcher.recentAnalytics) {
                    if (e instanceof AnalyticsAdVastParse) {
                        code = ((AnalyticsAdVastParse) e).getResult();
                    }
                }
            }
        }
        assertEquals(Integer.valueOf(5), code);
    }

    @Test
    public void progressTimerStoppedByItsCallbackPollsNoMore() {
        VastProgressTimer timer = new VastProgressTimer();
        int[] calls = new int[1];
        timer.start(new VastProgressTimer.ProgressCallback() {
            @Override
            public long getDuration() {
                return 30000;
            }

            @Override
            public long getCurrentPosition() {
                return 30000;
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                calls[0]++;
                // Position equals duration, so this first report also ends the polling.
                timer.stop(); // playback has reached its end
            }
        });
        // One second covers about 11 ticks at 90 ms each. Exactly one call shows that the stop
        // inside the callback removed the tick that was already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[0]);
    }
}
