/*
 * Starts a local HTTP host that answers every path with 4096 zero bytes and counts its requests,
 * builds short-video News items from JSON whose video urls point at that host, and opens the
 * vertical player activity on three of them. Each test then calls a PageChangeListener's
 * onPageSelected(0) and checks files in AdHelper's short-video cache, each named by the md5 of its
 * video url. The first test expects only the clip at index 2 to be downloaded in full. The second
 * fills that file beforehand and expects exactly one request and no new download. The backend
 * server is started and stopped around each test as well.
 */
package com.xb.topnews.views.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ads.AdHelper;
import app.image.GsonHolder;
import backend.Wait;
import com.sun.net.httpserver.HttpServer;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paging the vertical player preloads the video two pages ahead into the short-video cache. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPreloadTest {
    /**
     * Every answer of the video host has exactly this length, so a cached file of this size is a
     * complete download.
     */
    private static final int VIDEO_BYTES = 4096;
    private backend.BackendServer backendServer;
    /** Serves the short videos' files (the video host). */
    private HttpServer videos;
    /** How many requests the video host answered. */
    private final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void start() throws Exception {
        backendServer = backend.BackendServer.start();
        // Port 0 lets the system pick a free port, and video() reads it back through getAddress(),
        // so start must run before any clip is built.
        videos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videos.createContext("/", exchange -> {
            exchange.getRequestBody().close();
            served.incrementAndGet();
            // The content length is declared before the body is written, so clients receive a
            // fixed-size body of 4096 bytes.
            exchange.sendResponseHeaders(200, VIDEO_BYTES);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[VIDEO_BYTES]);
            }
        });
        videos.start();
    }

    @After
    public void stop() {
        videos.stop(0);
        backendServer.stop();
    }

    private News video(long id) {
        // Each id gets its own path, e.g. id 7103 gives /v7103.mp4, so every clip has a distinct
        // url and therefore a distinct cache file name.
        String url = "http://127.0.0.1:" + videos.getAddress().getPort() + "/v" + id + ".mp4";
        // The cid is "81", the same id as the channel the tests pass to the activity.
        return GsonHolder.gson.fromJson("{\"content_id\": " + id + ", \"cid\": \"81\", \"item_type\": \"6\", \"title\": \"Clip " + id
                + "\", \"video_desc\": {\"id\": \"v" + id + "\", \"url\": \"" + url + "\", \"duration\": 15}}", News.class);
    }

    @Test
    public void secondPageAheadIsPreloaded() throws Exception {
        News[] clips = {video(7101), video(7102), video(7103)};
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), clips, channel))
                .create().start().postCreate(null).resume().get();
        // The adapter must hold all three clips, or there would be no page two ahead of page 0 to
        // preload.
        assertEquals(3, activity.mSmallVideoFragmentPagerAdapter.newses.size());

        String url = clips[2].getVideoDesc().getUrl();
        File cached = new File(AdHelper.getSvCacheDir(), AdHelper.md5(url));
        // Deleted first so that a file left by an earlier run cannot satisfy the length check
        // below.
        cached.delete();
        new PageChangeListener(activity).onPageSelected(0);

        // Selecting page 0 targets index 0 + 2 = 2, and Wait.until polls until that file has
        // reached the full 4096 bytes.
        assertTrue("video two pages ahead not preloaded", Wait.until(() -> cached.length() == VIDEO_BYTES));
        // the finished download is no longer among the running ones
        assertTrue(Wait.until(() -> !((java.util.HashMap<?, ?>) AdHelper.getHttpClientInstance().first).containsKey(url)));
        // The clip at index 1, the very next page, is not written to the cache by this page
        // change.
        assertTrue(!new File(AdHelper.getSvCacheDir(), AdHelper.md5(clips[1].getVideoDesc().getUrl())).exists());
    }

    @Test
    public void aVideoAlreadyCachedIsNotFetchedAgain() throws Exception {
        News[] clips = {video(7201), video(7202), video(7203)};
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), clips, channel))
                .create().start().postCreate(null).resume().get();
        // 1 MiB of the video is already on disk
        File cached = new File(AdHelper.getSvCacheDir(), AdHelper.md5(clips[2].getVideoDesc().getUrl()));
        // 1048576 bytes, far more than the host's 4096, so a length still at 1048576 afterwards
        // shows the file was not replaced by the host's answer.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cached)) {
            out.write(new byte[1048576]);
        }
        new PageChangeListener(activity).onPageSelected(0);

        // its length is asked for, and then nothing more is fetched
        assertTrue(Wait.until(() -> served.get() >= 1));
        // Ten rounds of a real 100 ms sleep plus 200 ms of main-looper time give background and
        // posted work about a second to make any extra request before the count is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, served.get());
        assertEquals(1048576, cached.length());
        // Deleted so that this cached file does not carry over into other tests.
        cached.delete();
    }
}
