/*
 * Opens article 5001 from the fake backend and plays the two calls the page's scripts make when an
 * image is tapped: performClick on the ok bridge, then imgRect on the MyApp bridge. Only after
 * both does the article start the image viewer. The viewer is then built from that intent and
 * checked to open at the tapped image with the article's news attached.
 */
package com.calvedor.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import app.webview.ArticleLayoutBridge;
import app.webview.ClickBridge;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.ShareIntents;
import com.thtopnews.app.R;
import com.xb.topnews.views.article.NewsDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image tapped in the article page opens the full-screen viewer at that image. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void tappedArticleImageOpensTheViewer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup().get();
        // Waits until the article's news has loaded; the result is not asserted, so a timeout
        // shows up in the checks that follow.
        Wait.until(() -> article.mNews != null);
        WebView page = article.mNewsWebView;
        String[] images = {"https://img.example/a.jpg", "https://img.example/b.jpg", "https://img.example/c.jpg"};

        // the page's scripts: a tap on the second image, then its place on the page
        ((ClickBridge) shadowOf(page).getJavascriptInterface("ok")).performClick(images, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The click makes the article load a script URL that calls MyApp.imgRect, asking the page
        // where the image sits; idle() lets that happen, and the test then answers through the
        // bridge itself with fixed bounds.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("MyApp.imgRect"));
        ((ArticleLayoutBridge) shadowOf(page).getJavascriptInterface("MyApp")).imgRect(images[1], 10f, 120f, 300f, 200f);

        Intent viewer = shadowOf(article).getNextStartedActivity();
        assertNotNull("no image viewer started", viewer);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The whole list is passed, not just the tapped image, so the viewer can page through all
        // three.
        assertArrayEquals(images, viewer.getStringArrayExtra(ImageViewActivity.EXTRA_IMAGES));

        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        // Index 1 is zero-based, while the label counts from one, so the second of three images
        // reads 2/3.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(5001L, activity.mNews.getContentId());
    }
}
