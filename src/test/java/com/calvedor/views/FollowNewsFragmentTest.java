/*
 * Adds a follow channel and one post in it to the fake backend, waits for app start-up, then hosts
 * the home tab fragment in a bare activity. It selects that channel and checks that the tab's
 * child fragment for it is a FollowNewsFragment whose loaded list holds the added post. The store
 * is edited before the splash launch, so the channel and post are already there when the app first
 * fetches.
 */
package com.calvedor.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow channel (cid 28) among the home channels opens as the follow feed and shows its posts. */
@RunWith(RobolectricTestRunner.class)
public class FollowNewsFragmentTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // the config offers a follow channel, and a followed writer has a post in it
        JsonObject follow = new JsonObject();
        // CID_FOLLOW is the id the channel must carry to count as the follow channel; it is
        // appended to the recommend tab's default list.
        follow.addProperty("id", Channel.CID_FOLLOW);
        follow.addProperty("name", "Following");
        backend.store.channels.getAsJsonObject("recommend").getAsJsonArray("default").add(follow);
        // Copies article 5001 so the new post has every field the feed parses; deepCopy keeps the
        // stored 5001 unchanged when id, cid and title are overwritten.
        JsonObject post = backend.store.article(5001L).deepCopy();
        post.addProperty("content_id", 5101L);
        post.addProperty("cid", Channel.CID_FOLLOW);
        post.addProperty("title", "A post by a followed writer");
        backend.store.articles.put(5101L, post);
        // Joins each running AppInitThread for up to 10 s, so start-up work has ended before the
        // splash launch; if none is running the loop does nothing.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
        assertNotNull(SplashActivityTest.launch());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns the tab's child FollowNewsFragment, or null while the pager has not yet created it;
     * Wait.value polls it.
     */
    private static FollowNewsFragment followPage(TabHomeFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowNewsFragment) {
                return (FollowNewsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void followChannelOpensTheFollowFeed() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity, since the fragment's views are
        // inflated with it.
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // Builds, with the app's Gson, the HomeTab the remote config gives for the home tab, so
        // TabHomeFragment gets the argument it expects.
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Channels arrive asynchronously, so the test polls until one reports isFollow before it
        // looks for its index.
        assertTrue("no follow channel", Wait.until(() -> tab.mChannels.stream().anyMatch(Channel::isFollow)));
        for (int i = 0; i < tab.mChannels.size(); i++) {
            if (tab.mChannels.get(i).isFollow()) {
                tab.mViewPager.setCurrentItem(i); // the user opens the follow channel
            }
        }
        FollowNewsFragment page = Wait.value(() -> followPage(tab));
        assertNotNull("follow channel not shown as the follow feed", page);
        // mNewses is null until the first load; the message prints the list so a failure shows
        // what did arrive.
        assertTrue("follow feed: " + page.mNewses, Wait.until(() -> page.mNewses != null
                && page.mNewses.stream().anyMatch((News n) -> n.getContentId() == 5101L)));
    }
}
