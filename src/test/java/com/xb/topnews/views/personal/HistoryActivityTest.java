/*
 * Seeds two read articles for user 1001, marks that user as signed in and opens the
 * reading-history screen. It checks the listed rows, then in edit mode deletes one selected row
 * and clears the rest after each confirmation dialog. The open helper waits for the first load.
 * The row helper finds an attached list row by the article id stored in its tag.
 */
package com.xb.topnews.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import backend.BackendServer;
import backend.Wait;
import java.util.LinkedHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import app.media.Dispatcher;

/** Reading history: the signed-in user's read articles are listed, and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
        // Maps article id to its read time in epoch seconds; 5002 is read a minute after 5001, so
        // it comes first in the list.
        LinkedHashMap<Long, Long> read = new LinkedHashMap<>();
        read.put(5001L, System.currentTimeMillis() / 1000L - 60);
        read.put(5002L, System.currentTimeMillis() / 1000L);
        backend.store.reads.put(1001L, read);
        Dispatcher.putStringPreference("user_id", "1001"); // as a login stores it
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private HistoryActivity open() throws InterruptedException {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        // The adapter count includes a footer row, so two articles give 3; the load is polled
        // because it arrives in the background.
        assertTrue("history not shown", Wait.until(() -> activity.mAdapter.getItemCount() == 3)); // two and the footer
        return activity;
    }

    @Test
    public void listsTheUsersReadArticles() throws Exception {
        HistoryActivity activity = open();
        assertEquals(5001L, activity.findContentById(5001L).getContentId());
        assertEquals(null, activity.findContentById(5003L)); // read by nobody
    }

    /** The row of the article, as the list shows it. */
    private static BaseNewsViewHolder row(HistoryActivity activity, long contentId) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The tag holds the id as a boxed Long, so the long is boxed before comparing;
            // comparing with an int would never match.
            if (holder instanceof BaseNewsViewHolder && Long.valueOf(contentId).equals(holder.itemView.getTag(R.id.news_id))) {
                return (BaseNewsViewHolder) holder;
            }
        }
        return null;
    }

    /** In edit mode a tapped row is selected for Delete, which removes it; clear all then empties the list. */
    @Test
    public void editModeTapSelectsTheRowToDeleteAndClearAllEmptiesTheList() throws Exception {
        HistoryActivity activity = open();
        // Switching to edit mode makes a tap on a row select it, instead of opening the article.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // Delete stays disabled until at least one row is selected.
        assertFalse(activity.tvDelete.isEnabled());

        row(activity, 5002L).vContent.performClick(); // the latest read, at the top
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the tap did not select the row", activity.tvDelete.isEnabled());
        activity.tvDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, the count drops from 3 to 2, one article and the footer, and 5002 can
        // no longer be found.
        assertTrue("not deleted", Wait.until(() -> activity.mAdapter.getItemCount() == 2 && activity.findContentById(5002L) == null));

        activity.findViewById(R.id.tv_clear_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The footer stays, so an emptied list still counts 1.
        assertTrue("not cleared", Wait.until(() -> activity.mAdapter.getItemCount() == 1)); // the footer only
        assertNull(activity.findContentById(5001L));
    }
}
