/*
 * Drives one CountDownRewardView through its states in a fixed order on a Robolectric activity:
 * loading with a progress bar, then the coin value, then the done state. Each step reads the
 * view's package-visible fields directly, so renaming any of those fields breaks this test.
 */
package com.xb.topnews.views.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.facebook.drawee.backends.pipeline.Fresco;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reading-reward countdown counts, shows "+N" coins for two seconds, then the done state. */
@RunWith(RobolectricTestRunner.class)
public class CountDownRewardViewTest {
    @Test
    public void countingThenCoinsThenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialized before the view is constructed, so it is ready before the view
        // exists.
        Fresco.initialize(activity);
        CountDownRewardView view = new CountDownRewardView(activity);
        activity.setContentView(view);

        view.startLoading();
        assertTrue(view.isRewarding());
        assertEquals(View.VISIBLE, view.progressBar.getVisibility());
        view.setProgress(42.5f);
        // The drawable level is the percentage scaled to Android's 0 to 10000 level range: 42.5 ×
        // 100 = 4250. The done state later shows the full 10000.
        assertEquals(4250, view.progressDrawable.getLevel());

        view.showValueAnimation(5);
        // Showing a value ends the rewarding state, hides the bar and resets the level to 0.
        assertFalse(view.isRewarding());
        assertEquals(View.INVISIBLE, view.progressBar.getVisibility());
        assertEquals(0, view.progressDrawable.getLevel());
        assertEquals("+5", view.valueText.getText().toString());
        assertEquals(View.VISIBLE, view.valueContainer.getVisibility());
        // Advancing the paused main looper by 2100 ms, just past the two-second display, runs the
        // posted hide of the value container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.INVISIBLE, view.valueContainer.getVisibility());

        view.showBonus(false, null); // no ad icon: the bundled done image in the small view
        // The done state fills the drawable to the top of its range.
        assertEquals(10000, view.progressDrawable.getLevel());
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        assertEquals(View.INVISIBLE, view.bigImageView.getVisibility());
    }
}
