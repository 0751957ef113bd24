package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab opens on the home channel's feed, and a channel's page shows that channel's /api/main/home_feed. */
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

    /** The home tab, as the main tab screen builds it (the seed's "recommend" tab). */
    private static TabHomeFragment openHomeTab() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void homeChannelThenAChosenChannelShowTheirFeeds() throws Exception {
        TabHomeFragment tab = openHomeTab();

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

    /** "More" goes on after the list's last item (the app sends its id as top_id): the next page comes, nothing twice. */
    @Test
    public void moreBringsTheNextPage() throws Exception {
        // ten newer articles fill the home channel's first page (10 a page); the seed's items make the next
        JsonObject seed = backend.store.articles.get(5001L);
        for (int i = 1; i <= 10; i++) {
            JsonObject a = seed.deepCopy();
            a.addProperty("content_id", 5200L + i);
            a.addProperty("title", "Morning brief " + i);
            a.addProperty("pub_utc", 1765700000L + i);
            backend.store.articles.put(5200L + i, a);
        }
        TabHomeFragment tab = openHomeTab();
        Wait.until(() -> hasNews(page(tab, "0"), 5210));
        BaseNewsFragment home = page(tab, "0");
        assertTrue(hasNews(home, 5201));
        assertFalse(hasNews(home, 5001));

        home.mLoadListViewProxy.footerView.performClick(); // the user taps the list's "more"
        assertTrue("next page: " + home.mNewses, Wait.until(() -> hasNews(home, 5001)));
        long articles = home.mNewses.stream().filter(n -> n.getContentId() > 0).count();
        assertEquals(articles, home.mNewses.stream().filter(n -> n.getContentId() > 0).mapToLong(News::getContentId).distinct().count());
    }

    /** A vote (PK topic) item in the feed gets a row like any news item. */
    @Test
    public void pkTopicItemShowsAsARow() throws Exception {
        JsonObject pk = backend.store.articles.get(5001L).deepCopy();
        pk.addProperty("content_id", 5301L);
        pk.addProperty("title", "Which park should open next?");
        pk.addProperty("pub_utc", 1765800000L);
        pk.addProperty("content_type", "pk_topic");
        backend.store.articles.put(5301L, pk);
        TabHomeFragment tab = openHomeTab();

        assertTrue(Wait.until(() -> hasNews(page(tab, "0"), 5301)));
        androidx.recyclerview.widget.RecyclerView list = page(tab, "0").mRecyclerView;
        assertTrue("no row for the vote", Wait.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == NewsAdapter.VIEWTYPE_PK_TOPIC) {
                    return true;
                }
            }
            return false;
        }));
    }
}
