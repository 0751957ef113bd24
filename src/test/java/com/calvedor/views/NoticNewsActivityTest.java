/*
 * Builds a notice by hand, passes it to NoticNewsActivity nested in an extras bundle, and checks
 * the alert dialog that activity shows. The dialog must stay up on a back press; its positive
 * button starts WebViewActivity with the notice's link and closes the dialog. No backend is
 * started, since everything the screen needs comes from the intent.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.xb.topnews.net.bean.NoticMsg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A server notice shows as a dialog that cannot be cancelled; "View" opens its link. */
@RunWith(RobolectricTestRunner.class)
public class NoticNewsActivityTest {
    @Test
    public void showsTheNoticeAndViewOpensItsLink() {
        NoticMsg msg = new NoticMsg();
        msg.setTitle("Notice title");
        msg.setText("Notice text");
        msg.setLink("https://news.example.com/notice.html");
        Bundle extras = new Bundle();
        // The message sits in a nested bundle under "extras" with the key extra.notic_msg, which
        // is where the activity looks for it.
        extras.putParcelable("extra.notic_msg", msg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticNewsActivity.class).putExtra("extras", extras);
        Robolectric.buildActivity(NoticNewsActivity.class, intent).setup();
        // Lets the activity's posted work run, so the dialog is up before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Notice text", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A dialog that cannot be cancelled stays shown after a back press.
        dialog.onBackPressed();
        assertTrue("a back press must not cancel the notice", dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_LINK carries the notice's link unchanged.
        assertEquals("https://news.example.com/notice.html", next.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertFalse(dialog.isShowing());
    }
}
