/*
 * Checks community posts in two places against a per-test BackendServer: the home feed of
 * MainTabActivity started with the launch intent, and CommunityFeedsActivity opened from post
 * 8001. feed() walks the view tree for a RecyclerView with items. The tests scroll that list and
 * wait for known post texts through Views.findText, which can find only laid-out rows. Two tests
 * first change a stored post, giving a video width of -1 or a tag without a color, to show that
 * such a row still appears.
 */
package com.xb.topnews.views.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivityTest;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community's posts show in the home feed as post rows; the community feed opened from a post shows that post and pulls the channel's stored posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The first feed list on the screen that holds items, or null. */
    private static RecyclerView feed(View view) {
        // A depth-first search that checks the view itself before its children and returns the
        // first match in child order. It requires more than two items, so a list holding only the
        // entry post and the footer is skipped until pulled items arrive.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 2) {
            return (RecyclerView) view;
        }
        // The loop condition also tests for ViewGroup, so a leaf view ends the search without
        // visiting any children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the app's start: the home channel's feed ends with the community's stored posts, a picture post and a video post. */
    @Test
    public void homeFeedShowsTheCommunitysPosts() throws Exception {
        // SplashActivityTest.launch supplies the intent MainTabActivity is started with, as on the
        // app's start.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, SplashActivityTest.launch()).setup().get();
        // The search is handed to Wait.value and the result is asserted non-null, so the feed is
        // found only once its adapter holds more than two items.
        RecyclerView feed = Wait.value(() -> feed(main.getWindow().getDecorView()));
        assertNotNull("no home feed", feed);
        int end = feed.getAdapter().getItemCount() - 1; // the list's footer
        // end - 2 and end - 1 are expected to hold the picture post and the video post, the last
        // two items before the footer.
        feed.scrollToPosition(end - 2); // the user scrolls down to the oldest items
        assertTrue("no picture post", Wait.until(() -> Views.findText(feed, "Morning fog over the rice fields") != null));
        // Finding community_img1 shows the row was laid out as a picture post, not as a plain news
        // row.
        assertNotNull(feed.findViewById(R.id.community_img1));
        feed.scrollToPosition(end - 1);
        assertTrue("no video post", Wait.until(() -> Views.findText(feed, "My first try at a street dance battle") != null));
        assertNotNull(feed.findViewById(R.id.community_video_cover));
    }

    /** The community feed opened from a post shows that post and pulls the channel's stored posts (newer) above it. */
    @Test
    public void feedShowsTheEntryPostAndTheChannelsStoredPosts() throws Exception {
        News post = GsonHolder.gson.fromJson("{\"content_id\": 8001, \"cid\": \"80\", \"item_type\": \"8\","
                + " \"post\": {\"pure_text\": \"Sunset from the old bridge\"}}", News.class);
        CommunityFeedsActivity activity = Robolectric.buildActivity(CommunityFeedsActivity.class,
                CommunityFeedsActivity.createIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        RecyclerView feed = Wait.value(() -> feed(activity.findViewById(R.id.frameLayout_c))); // more than the post and the footer
        assertNotNull("no community feed", feed);
        assertTrue("no picture post", Wait.until(() -> Views.findText(feed, "Morning fog over the rice fields") != null));
        feed.scrollToPosition(1); // the user scrolls down: the second pulled post
        assertTrue("no video post", Wait.until(() -> Views.findText(feed, "My first try at a street dance battle") != null));
        feed.scrollToPosition(3); // below the pulled posts and the "read up to here" row
        assertTrue("no entry post", Wait.until(() -> Views.findText(feed, "Sunset from the old bridge") != null));
    }

    /** A video post whose size is unknown (negative) still shows its row in the community feed. */
    @Test
    public void videoPostOfUnknownSizeShows() throws Exception {
        // Stored post 8102 is changed in place before the activity opens, so the first pull
        // already returns the negative width.
        backend.store.articles.get(8102L).getAsJsonObject("video_desc").addProperty("w", -1);
        News post = GsonHolder.gson.fromJson("{\"content_id\": 8001, \"cid\": \"80\", \"item_type\": \"8\","
                + " \"post\": {\"pure_text\": \"Sunset from the old bridge\"}}", News.class);
        CommunityFeedsActivity activity = Robolectric.buildActivity(CommunityFeedsActivity.class,
                CommunityFeedsActivity.createIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        RecyclerView feed = Wait.value(() -> feed(activity.findViewById(R.id.frameLayout_c)));
        assertNotNull("no community feed", feed);
        feed.scrollToPosition(1);
        assertTrue("no video post", Wait.until(() -> Views.findText(feed, "My first try at a street dance battle") != null));
    }

    /** A post whose tag carries no color still shows in the community feed, with its tag. */
    @Test
    public void aTagWithoutAColorShows() throws Exception {
        // Gives stored post 8101 a tags array whose only tag has text but no color.
        backend.store.articles.get(8101L).add("tags", GsonHolder.gson.fromJson("[{\"text\": \"Hot\"}]", com.google.gson.JsonArray.class));
        News post = GsonHolder.gson.fromJson("{\"content_id\": 8001, \"cid\": \"80\", \"item_type\": \"8\","
                + " \"post\": {\"pure_text\": \"Sunset from the old bridge\"}}", News.class);
        CommunityFeedsActivity activity = Robolectric.buildActivity(CommunityFeedsActivity.class,
                CommunityFeedsActivity.createIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        RecyclerView feed = Wait.value(() -> feed(activity.findViewById(R.id.frameLayout_c)));
        assertNotNull("no community feed", feed);
        // Finding "Hot" shows that the tag itself was drawn, not only the post.
        assertTrue("no tag", Wait.until(() -> Views.findText(feed, "Hot") != null));
    }
}
