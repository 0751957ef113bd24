/*
 * Checks the share sheet opened by ShareHelper.showShareDialog for an article. A plain
 * FragmentActivity hosts the sheet, and a ShareListener writes each callback as a string into a
 * list, so a test can assert the exact order of calls. Tapping the link destination must start the
 * system chooser with a SEND intent holding the article's share url and close the sheet with no
 * cancel. Closing the sheet unchosen must report only a cancel.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import app.advert.stat.ShareDestination;
import app.image.GsonHolder;
import com.facebook.imagepipeline.nativecode.ShareHelper;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import sharebase.FacebookShareCallbackManager;

/** The share sheet offers the configured destinations, and "link" hands the article to the system share. */
@RunWith(RobolectricTestRunner.class)
public class ShareActionsDialogTest {

    @Test
    public void linkButtonSharesTheArticleThroughTheSystemSheet() {
        List<String> heard = new ArrayList<>();
        FragmentActivity activity = showShareSheet(heard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout channels = dialog.findViewById(R.id.share_container);
        assertEquals(2, channels.getChildCount()); // the default destinations: Facebook and link
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.report).getVisibility()); // an article can be reported
        // The destination buttons are found by their ShareDestination tag, not by position.
        channels.findViewWithTag(ShareDestination.OTHER).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no share started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The message is the shared text itself, so a failure shows what was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/a/5001"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("start", "unknown OTHER"), heard); // no cancel reported on the dismiss after a share
    }

    @Test
    public void closingWithoutADestinationIsToldAsACancel() {
        List<String> heard = new ArrayList<>();
        showShareSheet(heard);
        ShadowDialog.getLatestDialog().dismiss(); // the user closes the sheet without picking a destination
        // The cancel is checked only after the main looper runs, so a callback posted there is
        // counted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(List.of("cancel"), heard);
    }

    /** Opens the share sheet for an article over a plain activity; the listener's calls go to heard. */
    private static FragmentActivity showShareSheet(List<String> heard) {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // Set before setup() so it applies when the activity is created and the sheet inflates
        // under the app theme.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // Only share_url among these fields is expected to appear in the shared text.
        News news = GsonHolder.gson.fromJson("{\"content_id\": 5001, \"content_type\": \"article\", \"title\": \"Rain in Hanoi\","
                + " \"share_url\": \"https://share.example/a/5001\"}", News.class);
        ShareListener listener = new ShareListener() {
            public void onStart(ShareContent c) { heard.add("start"); }
            public void onSuccess(ShareDestination d, ShareContent c) { heard.add("success"); }
            public void onCancel(ShareDestination d, ShareContent c) { heard.add("cancel"); }
            public void onFail(ShareDestination d, ShareContent c) { heard.add("fail"); }
            public void onUnknown(ShareDestination d, ShareContent c) { heard.add("unknown " + d); }
        };

        // The null argument is passed as it is; the listener is the only channel the tests
        // observe.
        ShareHelper.showShareDialog(activity, new FacebookShareCallbackManager(6), news, null, listener);
        return activity;
    }
}
