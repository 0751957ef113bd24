/*
 * Checks NotificationActivity as a trampoline: built from a notification tap, it picks a screen
 * from the message, starts it and finishes itself. A message with a link opens WebViewActivity,
 * while a news push without a link opens NewsDetailActivity with its content id. A push_oppo push
 * is read from plain intent extras instead of a NoticMsg. RouteActivityTest.started finds the
 * expected screen among others that may start, and the last test reads the uploaded stat batches
 * for the push-open record.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.net.bean.NoticMsg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.List;

/** A tapped notification opens the message's link (else its news item), then the trampoline closes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Test
    public void tapOpensTheNoticeLink() {
        NoticMsg msg = new NoticMsg();
        msg.setTitle("Breaking");
        msg.setLink("https://news.example.com/story.html");
        Intent tap = NotificationActivity.createIntent(RuntimeEnvironment.getApplication(), 42, msg);
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = RouteActivityTest.started(WebViewActivity.class); // a hot-start ad screen may come too
        assertNotNull(next);
        assertEquals("https://news.example.com/story.html", next.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertTrue(activity.isFinishing());
    }

    /** A news push without a link opens its news item: an article's screen for its content id. */
    @Test
    public void tapOnANewsPushWithoutALinkOpensItsArticle() {
        // Parsed from JSON so the nested news object is filled as a push payload fills it; with no
        // link, its content_id 4242 decides the screen.
        NoticMsg msg = app.image.GsonHolder.gson.fromJson(
                "{\"title\": \"Breaking\", \"type\": \"1\", \"news\": {\"content_id\": 4242, \"item_type\": \"0\"}}", NoticMsg.class);
        Intent tap = NotificationActivity.createIntent(RuntimeEnvironment.getApplication(), 43, msg);
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = RouteActivityTest.started(com.xb.topnews.views.article.NewsDetailActivity.class);
        assertNotNull(next);
        // The content id travels inside the EXTRA_EXTRAS bundle, not as a top-level extra.
        assertEquals(4242L, next.getBundleExtra(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_EXTRAS)
                .getLong(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_CONTENT_ID));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oppoNewsPushOpensTheArticleById() {
        // All extras are strings; content_id " 987 " with spaces must still arrive as 987L, and
        // with these extras the id is used even though a link is present.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("push_type", "push_oppo")
                .putExtra("msg_id", "oppo-1")
                .putExtra("oppo_data_type", "1")
                .putExtra("content_id", " 987 ")
                .putExtra("link", "https://news.example.com/oppo.html");
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = RouteActivityTest.started(com.xb.topnews.views.article.NewsDetailActivity.class);
        assertNotNull(next);
        assertEquals(987L, next.getBundleExtra(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_EXTRAS)
                .getLong(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_CONTENT_ID));
    }

    /** An Oppo push that carries no extras (no data type, content id or link) opens nothing and closes. */
    @Test
    public void oppoPushWithoutExtrasOpensNothing() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("push_type", "push_oppo");
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // nothing opened (only the hot-start ad screen may come, when the app counts as registered)
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals("action.show_ad", i.getAction());
        }
        assertTrue(activity.isFinishing());
    }

    /** Opening an Oppo push link records a push "open" stat, uploaded to the backend's /api/stat. */
    @Test
    public void oppoPushOpenIsReportedToTheStatHost() throws Exception {
        // Started here because only this test needs it; the finally block stops it even when an
        // assert fails.
        BackendServer backend = BackendServer.start();
        try {
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                    .putExtra("push_type", "push_oppo")
                    .putExtra("msg_id", "oppo-stat-7")
                    .putExtra("link", "https://news.example.com/oppo-stat.html");
            Robolectric.buildActivity(NotificationActivity.class, tap).setup();
            // Stats are uploaded in batches some time after the open, so the test polls for the
            // record.
            SplashActivityTest.waitFor(() -> pushOpen(backend.store.events("/api/stat"), "oppo-stat-7") != null);

            JsonObject log = pushOpen(backend.store.events("/api/stat"), "oppo-stat-7");
            assertNotNull("no push_action stat for oppo-stat-7", log);
            assertEquals("3", log.get("source").getAsString()); // Oppo
            assertEquals("2", log.get("action").getAsString()); // opened
        } finally {
            backend.stop();
        }
    }

    /** The "log" of the push_action stat with that message id among the uploaded stat batches, or null. */
    private static JsonObject pushOpen(List<JsonObject> uploads, String msgId) {
        // Each upload is one recorded request; those without body.stats are skipped.
        for (JsonObject upload : uploads) {
            JsonObject body = upload.getAsJsonObject("body");
            if (body == null || !body.has("stats")) {
                continue;
            }
            for (JsonElement stat : body.getAsJsonArray("stats")) {
                JsonObject o = stat.getAsJsonObject();
                // Only push_action events are read; their data.log holds the message id and the
                // source and action codes.
                if (!"push_action".equals(o.get("event").getAsString())) {
                    continue;
                }
                JsonObject log = o.getAsJsonObject("data").getAsJsonObject("log");
                // Matching on msg_id ignores stats from other pushes in the same batches.
                if (log != null && log.has("msg_id") && msgId.equals(log.get("msg_id").getAsString())) {
                    return log;
                }
            }
        }
        return null;
    }
}
