/*
 * Opens NewsDetailActivity on an article served by the local BackendServer and drives the objects
 * the screen registered as JavaScript interfaces on its web view, as the page's scripts would. It
 * then checks the screen's fields and the activities it started. Every test first waits until
 * mNews is set, so the screen has its article before the page's calls arrive. Interfaces are
 * fetched through Robolectric's ShadowWebView by the names the page uses. Main-looper idling runs
 * the work the bridges post to the UI thread before each check.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.ShareIntents;
import com.calvedor.views.ImageViewActivity;
import com.xb.topnews.views.article.NewsDetailActivity;

/** The article page's script calls reach the detail screen: its height sizes the spacer under the page, its ad slot is placed, a tapped image opens the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBridgesTest {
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
    public void pageCallsSizeTheSpacerPlaceTheAdAndOpenTheTappedImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup().get();
        Wait.until(() -> activity.mNews != null);
        // the names the page's scripts call, as the web view registered them
        ShadowWebView page = shadowOf((WebView) activity.mNewsWebView);
        ArticleLayoutBridge layout = (ArticleLayoutBridge) page.getJavascriptInterface("MyApp");
        // Bridge values are scaled by the display density and truncated to int; for example, 120
        // at density 1.5 gives 180 px. The asserts compute the same product.
        float density = activity.getResources().getDisplayMetrics().density;

        layout.resize(120f);
        // resize takes effect through the main looper, so the looper is idled before the spacer's
        // height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (120f * density), activity.mInvisibleView.getLayoutParams().height);

        ((AdPositionBridge) page.getJavascriptInterface("adLocate")).sendAdPosition(0, 300, 320, 50);
        assertTrue(activity.reportEnabled);
        assertEquals((int) (300 * density), activity.mNativeAdY);

        String[] images = {"https://img.example/a.jpg", "https://img.example/b.jpg"};
        ((ClickBridge) page.getJavascriptInterface("ok")).performClick(images, 1);
        shadowOf(Looper.getMainLooper()).idle();
        layout.imgRect(images[1], 10f, 20f, 100f, 80f);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
    }

    /** The page's bridge message runs the article page's method: the page's image goes to the share chooser and the page gets its answer. */
    @Test
    public void bridgeMessageSharesThePagesImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup().get();
        Wait.until(() -> activity.mNews != null);
        ShadowWebView page = shadowOf((WebView) activity.mNewsWebView);
        // The image is passed inline as a PNG data URL in the message's params.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

        ((WebJsBridge) page.getJavascriptInterface("vntopnews")).jsbridge("{\"method\": \"shareImage\", \"callback\": \"onShared\","
                + " \"params\": {\"type\": \"system\", \"image\": \"" + png + "\"}}");
        // The bridge's work runs on the main thread; idling runs the share and the answer to the
        // page.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The answer arrives as a loaded javascript: URL that calls the named callback, so the
        // last loaded URL is checked, not evaluated script.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:onShared("));
    }

    /** The article page's xblocal://share_news link shares the article to the app it names and answers the page. */
    @Test
    public void shareNewsLinkSharesTheArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup().get();
        Wait.until(() -> activity.mNews != null);
        WebView page = (WebView) activity.mNewsWebView;

        // the page's share link, as the web view hands it to its client
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "xblocal://share_news?dest=other&callback_function=onShared"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser;
        // Other activities may have started before the share, so started intents are drained until
        // the first chooser; the loop ends with null if there is none.
        do {
            chooser = shadowOf(activity).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertNotNull("no share chooser", chooser);
        // The chooser wraps the send intent in EXTRA_INTENT. Its text must start with the loaded
        // article's title followed by a newline.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.mNews.getTitle() + "\n"));
        // Unlike the bridge message, this answer goes through evaluated JavaScript, with 0 for the
        // chooser case.
        assertEquals("onShared(0)", shadowOf(page).getLastEvaluatedJavascript());
    }
}
