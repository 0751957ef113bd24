package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.xb.topnews.net.bean.NoticMsg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 70: a tapped notification opens the message's link, then the trampoline closes. */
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

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example.com/story.html", next.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oppoNewsPushOpensTheArticleById() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("push_type", "push_oppo")
                .putExtra("msg_id", "oppo-1")
                .putExtra("oppo_data_type", "1")
                .putExtra("content_id", " 987 ")
                .putExtra("link", "https://news.example.com/oppo.html");
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.xb.topnews.views.article.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(987L, next.getBundleExtra(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_EXTRAS)
                .getLong(com.xb.topnews.views.article.NewsDetailActivity.EXTRA_CONTENT_ID));
    }
}
