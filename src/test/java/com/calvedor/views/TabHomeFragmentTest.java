package com.calvedor.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.Wait;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home tab opens on the home channel's feed, and a channel's page shows that channel's /api/main/home_feed. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // the app's start stores the default channels: let it finish, so they don't change mid-test
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
        // as the app starts: the splash registers and fetches the config before the main tabs
        assertNotNull(SplashActivityTest.launch());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The page of the given channel among the tab's child fragments, or null. */
    private static BaseNewsFragment page(TabHomeFragment tab, String cid) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && cid.equals(((BaseNewsFragment) f).getCid())) {
                return (BaseNewsFragment) f;
            }
        }
        return null;
    }

    private static boolean hasNews(BaseNewsFragment page, long contentId) {
        if (page == null || page.mNewses == null) {
            return false;
        }
        for (News news : page.mNewses) {
            if (news.getContentId() == contentId) {
                return true;
            }
        }
        return false;
    }

    private static TabHomeFragment showHomeTab() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // as the main tab screen builds its tabs (the seed's "recommend" tab)
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** The first view under root with the given id and text, or null. */
    private static android.view.View find(android.view.View root, int id, String text) {
        if (root.getId() == id && root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeChannelThenAChosenChannelShowTheirFeeds() throws Exception {
        TabHomeFragment tab = showHomeTab();

        // the config's channels come after the home channel, which opens first with every channel's items
        Wait.until(() -> hasNews(page(tab, "0"), 5002));
        assertTrue(tab.mChannels.get(0).isHome());
        BaseNewsFragment homePage = page(tab, "0"); // the page of a channel without an id
        assertTrue("home feed: " + homePage.mNewses, hasNews(homePage, 5001) && hasNews(homePage, 5002));

        tab.mViewPager.setCurrentItem(1); // the user opens the News channel
        Wait.until(() -> hasNews(page(tab, "1"), 5004));
        BaseNewsFragment news = page(tab, "1");
        assertNotNull("no page for channel 1", news);
        assertTrue("channel 1 feed: " + news.mNewses, hasNews(news, 5001) && hasNews(news, 5004));
        assertFalse(hasNews(news, 5002)); // a Sports article
    }

    /** Job 14: a community post with pictures in the home feed is drawn with its text and pictures. */
    @Test
    public void homeFeedDrawsACommunityPostWithPictures() throws Exception {
        synchronized (backend.store) {
            backend.store.articles.put(8101L, com.google.gson.JsonParser.parseString("{\"content_id\": 8101, \"cid\": \"1\","
                    + " \"item_type\": \"8\", \"title\": \"\", \"pub_utc\": 1765700000, \"read_num\": 3, \"liked_num\": 0,"
                    + " \"share_num\": 0, \"comment_num\": 0, \"post\": {\"pure_text\": \"Lanterns on the river tonight\"},"
                    + " \"pics\": [{\"s\": {\"url\": \"https://img.example/lantern1.jpg\", \"w\": 600, \"h\": 400}},"
                    + " {\"s\": {\"url\": \"https://img.example/lantern2.jpg\", \"w\": 600, \"h\": 400}}]}").getAsJsonObject());
        }
        TabHomeFragment tab = showHomeTab();

        android.view.View title = Wait.value(() -> page(tab, "0") == null || page(tab, "0").getView() == null ? null
                : find(page(tab, "0").getView(), com.thtopnews.app.R.id.post_title_tv, "Lanterns on the river tonight"));
        assertNotNull("community post not drawn", title);
        android.view.ViewGroup pictures = ((android.view.View) title.getParent()).findViewById(com.thtopnews.app.R.id.content);
        assertNotNull(pictures.findViewById(com.thtopnews.app.R.id.community_img2)); // the two-picture tiles
    }
}
