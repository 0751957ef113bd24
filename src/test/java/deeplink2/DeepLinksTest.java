/*
 * Checks DeepLinks.createMapIntent, which maps a link string to an Intent for a screen. It covers
 * web article links and links in the app's own scheme, which is AppSettings.getUserProduct()
 * followed by ://, and reads ids from the intent's extras bundle. One test instead sends an
 * outside VIEW link through the package manager, the splash launch helper and MainTabActivity to
 * the article screen that gets started, with the local backend running. Links with an unknown
 * scheme or a missing required id map to null.
 */
package deeplink2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import backend.BackendServer;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivity;
import com.calvedor.views.SplashActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppSettings;

/** Links (also from other apps) are routed to the screens their pattern names, with the ids they carry. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void articleLinksOpenTheArticleWithItsId() {
        Intent web = DeepLinks.createMapIntent(context, "https://news.site.example/v1/article/42/title");
        assertEquals("com.xb.topnews.views.article.NewsDetailActivity", web.getComponent().getClassName());
        // The id comes from the path segment after article, here 42; the trailing title segment
        // does not affect it.
        assertEquals(42L, web.getBundleExtra("extras").getLong("extra.content_id"));
        // The same screen is reached from the scheme form, with the id taken from the content_id
        // query parameter instead.
        Intent app = DeepLinks.createMapIntent(context, AppSettings.getUserProduct() + "://article?content_id=77");
        assertEquals("com.xb.topnews.views.article.NewsDetailActivity", app.getComponent().getClassName());
        assertEquals(77L, app.getBundleExtra("extras").getLong("extra.content_id"));
    }

    @Test
    public void appSchemeScreensOpenTheirScreens() {
        String scheme = AppSettings.getUserProduct() + "://";
        assertEquals("com.xb.topnews.views.other.SettingsActivity",
                DeepLinks.createMapIntent(context, scheme + "settings").getComponent().getClassName());
        Intent comment = DeepLinks.createMapIntent(context, scheme + "comment?content_id=5001&comment_id=9001");
        assertEquals("com.xb.topnews.views.comment.CommentDetailActivity", comment.getComponent().getClassName());
        // Only the comment id is checked here, though the link carries both ids.
        assertEquals(9001L, comment.getBundleExtra("extras").getLong("extra.comment_id"));
    }

    /** A link in the app's scheme from another app reaches the splash, which hands it to the main screen, which opens its article. */
    @Test
    public void appLinkFromOutsideOpensItsArticle() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getUserProduct() + "://article?content_id=5001"));
            // With BROWSABLE set, resolveActivity only matches activities whose intent filters
            // declare that category, as links opened from other apps require.
            link.addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = context.getPackageManager().resolveActivity(link, 0);
            assertNotNull("no screen takes the link", target);
            assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
            Intent main = SplashActivityTest.launch(link);
            assertNotNull(main);
            // setup() drives create through resume, and the article is expected among the
            // activities started during that span.
            MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
            Intent opened;
            // Started intents are taken in order until one names the article screen. Intents
            // without a component are skipped, and opened ends as null if none matches.
            while ((opened = shadowOf(tabs).getNextStartedActivity()) != null
                    && !"com.xb.topnews.views.article.NewsDetailActivity".equals(opened.getComponent() != null ? opened.getComponent().getClassName() : null)) {
                // the screens started before the article
            }
            assertNotNull("no article opened", opened);
            assertEquals(5001L, opened.getBundleExtra("extras").getLong("extra.content_id"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void unknownOrIncompleteLinksOpenNothing() {
        assertNull(DeepLinks.createMapIntent(context, "ftp://elsewhere.example/x"));
        // a comment link needs both ids
        assertNull(DeepLinks.createMapIntent(context, AppSettings.getUserProduct() + "://comment?content_id=5001"));
    }
}
