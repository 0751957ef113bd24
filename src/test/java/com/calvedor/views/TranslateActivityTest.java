/*
 * Checks that a resumed TranslateActivity replaces the text of each TextView whose current text
 * matches a text in the translation service's broadcast, and leaves it alone once paused. Each
 * test first installs the service package in Robolectric's package manager so Translation sees the
 * service. It then sends a broadcast built by translated and idles the main looper so the receiver
 * runs before the assertions. The before-and-after hook clears Translation's cached lookup, so
 * each test's package setup is looked up again instead of reusing an earlier test's answer.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calvedor.app.Translation;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A translate screen swaps its texts for those of the translation service's broadcast while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * Running the hook both before and after each test stops a cached answer from leaking into the
     * next test, in either direction.
     */
    @Before
    @After
    public void forgetTranslationState() throws Exception {
        // whether the service app is installed is looked up once per process
        java.lang.reflect.Field enabled = Translation.class.getDeclaredField("sEnabled");
        enabled.setAccessible(true);
        // Writing null to the static field, which must therefore be an object type, makes the next
        // lookup ask the package manager again.
        enabled.set(null, null);
    }

    /**
     * Pairs one text with its translation at index 0 of two string lists, under the service's
     * extra keys.
     */
    private static Intent translated(String text, String translation) {
        return new Intent(TranslateActivity.ACTION_TRANS_TEXTS)
                .putStringArrayListExtra("com.xb.translateservice.extra.texts", new ArrayList<>(Arrays.asList(text)))
                .putStringArrayListExtra("com.xb.translateservice.extra.trans_texts", new ArrayList<>(Arrays.asList(translation)));
    }

    @Test
    public void broadcastTranslatesShownTexts() {
        PackageInfo service = new PackageInfo();
        service.packageName = Translation.SERVICE_PACKAGE;
        // This must happen before the activity is created, because the service lookup is done once
        // per process and then cached.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);

        ActivityController<TranslateActivity> controller = Robolectric.buildActivity(TranslateActivity.class);
        // The theme is set on the activity before create, so it is already in place when onCreate
        // runs.
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        TranslateActivity activity = controller.create().get();
        LinearLayout content = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText("Breaking news");
        TextView other = new TextView(activity);
        other.setText("Sports");
        content.addView(title);
        content.addView(other);
        // The content is set after create but before start and resume, so these views already
        // exist when the screen becomes shown and the broadcast arrives.
        activity.setContentView(content);
        controller.start().resume();

        // Only "Breaking news" has an entry in this broadcast, so "Sports" must stay as it is.
        RuntimeEnvironment.getApplication().sendBroadcast(translated("Breaking news", "Tin nóng"));
        // Robolectric delivers broadcasts through the main looper, so idling runs the receiver
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tin nóng", title.getText().toString());
        assertEquals("Sports", other.getText().toString());

        controller.pause(); // the receiver is gone while the screen is not shown
        RuntimeEnvironment.getApplication().sendBroadcast(translated("Sports", "Thể thao"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast does name "Sports", so unchanged text shows that nothing received
        // it after the pause.
        assertEquals("Sports", other.getText().toString());
    }

    /** A swipe-back translate screen (the comment detail) swaps its texts for the broadcast's too. */
    @Test
    public void broadcastTranslatesASwipeBackScreen() throws Exception {
        PackageInfo service = new PackageInfo();
        service.packageName = Translation.SERVICE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
        // The comment detail loads its comment from this backend, and the finally block stops the
        // server even when an assertion fails.
        backend.BackendServer server = backend.BackendServer.start();
        try {
            com.xb.topnews.views.comment.CommentDetailActivity activity = Robolectric.buildActivity(
                    com.xb.topnews.views.comment.CommentDetailActivity.class,
                    com.xb.topnews.views.comment.CommentDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                            app.advert.stat.ContentType.ARTICLE, 5001L, 9001L)).setup().get();
            TextView content = activity.mCommentViewHolder.content;
            // The text is translated only after it has loaded, since a broadcast that arrives
            // earlier would find nothing to replace.
            assertTrue(backend.Wait.until(() -> "Finally a place to walk in the evening.".contentEquals(content.getText())));

            RuntimeEnvironment.getApplication().sendBroadcast(translated("Finally a place to walk in the evening.",
                    "Cuối cùng cũng có chỗ đi dạo buổi tối."));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Cuối cùng cũng có chỗ đi dạo buổi tối.", content.getText().toString());
        } finally {
            server.stop();
        }
    }
}
