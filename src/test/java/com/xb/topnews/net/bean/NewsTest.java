/*
 * Checks that a feed item parsed by the shared Gson survives writeToParcel and CREATOR unchanged,
 * including nested objects and arrays. Also checks that updateTo merges fresh counts into a shown
 * item without losing a known read count or the read flag. Finally checks isStructAvalid against
 * item types that lack the payload they need.
 */
package com.xb.topnews.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import app.image.GsonHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feed item parsed from the feed reaches the article screen through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * One item that fills every nested field (video_desc, author, boutique, origin,
     * recommend_short_videos, img_list), so a field the parcel code skips shows up as a failed
     * assertion.
     */
    private static final String FEED_ITEM = "{\"content_id\":5001,\"item_type\":\"5\",\"title\":\"Park\","
            + "\"img_list\":[\"https://img.example/a.jpg\"],\"pub_source\":\"Daily\",\"pub_utc\":1765600000,"
            + "\"read_num\":320,\"liked_num\":12,\"comment_num\":4,\"collect\":true,\"link\":\"https://x/a\","
            + "\"video_desc\":{\"url\":\"https://v/a.mp4\",\"duration\":61,\"w\":16,\"h\":9},"
            + "\"author\":{\"nickname\":\"Minh\"},\"boutique\":{\"id\":7,\"title\":\"Best\"},"
            + "\"fdesc\":\"desc\",\"show_toolbar\":true,\"fee\":2,\"is_imp\":true,"
            + "\"origin\":{\"content_id\":9,\"title\":\"Orig\"},"
            + "\"recommend_short_videos\":[{\"content_id\":11,\"item_type\":\"6\"}]}";

    @Test
    public void parcelRoundTripKeepsEveryField() {
        News news = GsonHolder.gson.fromJson(FEED_ITEM, News.class);
        // The item_type string "5" maps to ItemType.VIDEO, and "6" in the nested recommendation
        // maps to SHORT_VIDEO.
        assertEquals(News.ItemType.VIDEO, news.getItemType());
        Parcel parcel = Parcel.obtain();
        news.writeToParcel(parcel, 0);
        // The position is rewound to 0 before reading; otherwise createFromParcel would start at
        // the end of what was written.
        parcel.setDataPosition(0);
        News copy = News.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // equals alone may not compare every field, so the field checks below cover the nested and
        // array values one by one.
        assertEquals(news, copy);
        assertEquals("https://v/a.mp4", copy.getVideoDesc().getUrl());
        assertEquals(61, copy.getVideoDesc().getDuration());
        assertEquals("Minh", copy.getAuthor().getNickname());
        assertEquals(7, copy.getBoutique().getId());
        assertEquals("Orig", copy.getOrigin().getTitle());
        assertEquals("desc", copy.getFDesc());
        assertTrue(copy.isShowToolbar());
        assertEquals(News.ItemType.SHORT_VIDEO, copy.getRecommendShortVideos()[0].getItemType());
        assertEquals("https://img.example/a.jpg", copy.getImgList()[0]);
    }

    @Test
    public void updateKeepsKnownReadCountAndReadFlagAndChecksStructure() {
        News shown = GsonHolder.gson.fromJson("{\"content_id\":1,\"read_num\":50,\"read\":true}", News.class);
        News fresh = GsonHolder.gson.fromJson("{\"content_id\":1,\"read_num\":0,\"liked\":true,\"liked_num\":3,"
                + "\"comment_num\":8,\"deleted\":true}", News.class);
        // The fresh copy has read_num 0 and no read flag, while it sets liked, liked_num 3,
        // comment_num 8 and deleted; the merged result is 50 read, read true, liked with 3 likes
        // and 8 comments, and deleted.
        shown.updateTo(fresh);
        assertEquals(50, shown.getReadNum()); // a zero count from the server does not wipe it
        assertTrue(shown.isRead()); // read stays read
        assertTrue(shown.isLiked());
        assertEquals(3, shown.getLikedNum());
        assertEquals(8, shown.getCommentNum());
        assertTrue(shown.isDeleted());

        // With no item_type in the JSON, getItemType falls back to SMALL_IMG, and such an item
        // passes the structure check.
        assertEquals(News.ItemType.SMALL_IMG, shown.getItemType()); // missing type shows as small image
        assertTrue(shown.isStructAvalid());
        assertFalse(GsonHolder.gson.fromJson("{\"item_type\":\"5\"}", News.class).isStructAvalid()); // video without video
        // Types "11" and "22" also fail validation; for "22" an empty special_column object is not
        // enough.
        assertFalse(GsonHolder.gson.fromJson("{\"item_type\":\"11\"}", News.class).isStructAvalid());
        assertFalse(GsonHolder.gson.fromJson("{\"item_type\":\"22\",\"special_column\":{}}", News.class).isStructAvalid());
    }
}
