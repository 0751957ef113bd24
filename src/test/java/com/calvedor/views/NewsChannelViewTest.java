/*
 * Starts the app against the fake backend, hosts the home tab fragment in a bare activity and
 * waits for the home channel, cid "0", to show an item. On that item it clicks like, then collect,
 * then dismiss with a reason, checking after each that the item changed and that the backend store
 * recorded it. Views are found by walking the tree for an id and a news_id tag, so the checks do
 * not rely on layout or list position. Store reads lock the store object while its collections are
 * read.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the feed list the user likes and collects an item, then marks it "not interested" and it leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelViewTest {
    private BackendServer backend;
    /**
     * Kept as a field so the teardown can pause, stop and destroy the activity.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        assertNotNull(SplashActivityTest.launch()); // the app's start: registered, config fetched
    }

    @After
    public void stopBackend() {
        if (controller != null) {
            controller.pause().stop().destroy(); // the list makes no more requests after the test
        }
        backend.stop();
    }

    /**
     * Each round sleeps 100 ms of real time for network threads and moves the main looper clock
     * 200 ms for posted work; the condition is checked once more after the last round.
     */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) { // up to ~30 s: in some test orders the first load is held ~10 s
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /**
     * Returns the child BaseNewsFragment with the given cid, or null if the pager has not created
     * it yet.
     */
    private static BaseNewsFragment page(TabHomeFragment tab, String cid) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && cid.equals(((BaseNewsFragment) f).getCid())) {
                return (BaseNewsFragment) f;
            }
        }
        return null;
    }

    /** The shown view with the given id that carries the item's news id, or null. */
    private static View itemView(View root, int id, long contentId) {
        // Long.valueOf boxes the id so equals compares it with the Long tag; a view with another
        // id or with no tag is passed over.
        if (root.getId() == id && Long.valueOf(contentId).equals(root.getTag(R.id.news_id))) {
            return root;
        }
        // Depth-first: the first match in child order is returned.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = itemView(group.getChildAt(i), id, contentId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The like button of the first item the list shows, or null. */
    private static View shownItem(View root) {
        // Any like button with a Long news_id tag counts, and the first one met depth-first is
        // taken as the first item shown.
        if (root.getId() == R.id.sdv_news_like && root.getTag(R.id.news_id) instanceof Long) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownItem(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void likeCollectThenNotInterested() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity, since the fragment's views are
        // inflated with it.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The page, its view and a bound item each appear asynchronously, so all three are polled,
        // and the page is looked up afresh on each round.
        assertTrue("no feed item", waitUntil(() -> page(tab, "0") != null && page(tab, "0").getView() != null
                && shownItem(page(tab, "0").getView()) != null));
        BaseNewsFragment news = page(tab, "0"); // the home channel, shown first
        // The id comes from the like button's tag, so every later click targets this same item.
        final long id = (Long) shownItem(news.getView()).getTag(R.id.news_id); // the first item on screen
        News item = news.findContentById(id);
        assertNotNull(item);

        itemView(news.getView(), R.id.sdv_news_like, id).performClick();
        // isLiked is checked right after the click, before the backend has stored the like.
        assertTrue(item.isLiked());
        assertTrue("like not stored", waitUntil(() -> {
            synchronized (backend.store) {
                // Likes are stored as keys ending in ":" and the id, so only the suffix is
                // matched.
                return backend.store.articleLikes.stream().anyMatch(k -> k.endsWith(":" + id));
            }
        }));

        itemView(news.getView(), R.id.sdv_news_collect, id).performClick();
        assertTrue(item.isCollect());
        assertTrue("collect not stored", waitUntil(() -> {
            synchronized (backend.store) {
                // Any inner map keyed by the id counts as a stored collect.
                return backend.store.collections.values().stream().anyMatch(m -> m.containsKey(id));
            }
        }));

        // a click on a view of an item the list no longer holds does nothing
        View stale = new View(activity);
        stale.setId(com.appsflyer.R.id.content);
        stale.setTag(R.id.news_id, -1L);
        // Passes the id -1, which no item here carries; the call must return without an exception.
        new NewsChannelView(news).onClick(stale);

        itemView(news.getView(), R.id.tv_dismiss, id).performClick();
        // The dismiss click opens a dialog of reasons, which getLatestDialog picks up.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertNotNull("no reasons dialog", reasons);
        // Picking the first reason is enough to send it; no confirm button is pressed.
        reasons.findViewById(R.id.cb_reason_0).performClick();
        assertTrue("not-interested not stored", waitUntil(() -> {
            synchronized (backend.store) {
                return backend.store.noInterest.values().stream().anyMatch(ids -> ids.contains(id));
            }
        }));
        // The item is gone from the list's data, so the lookup returns null.
        assertEquals(null, news.findContentById(id));
        // The dialog has closed once the reason is sent.
        assertFalse(reasons.isShowing());
    }
}
