/*
 * Calls AdHelper.handleRateOption with a stored feedback preference and a RateDialog that records
 * options. It then reads Robolectric's queue of started activities to see whether the in-app
 * browser opened, and with which link.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.media.Dispatcher;
import com.calvedor.views.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rate.RateDialog;

/** The rate dialog's options: 2 opens the configured feedback page, and every option but 1 goes back to the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperRateOptionTest {
    private static final String FEEDBACK = "https://news.example.com/feedback/form.html";

    /**
     * Records every option passed back, in order, so a test can compare the whole list.
     */
    static final class Choices implements RateDialog {
        final List<Integer> options = new ArrayList<>();

        @Override
        public void onOptionSelected(int option, Object extra) {
            options.add(option);
        }
    }

    /** The in-app browser screen started since the last look, or null. */
    private static Intent openedPage() {
        // Drains the queue: intents for other screens before the match are discarded, and the loop
        // stops at the first WebViewActivity intent.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @After
    public void forgetFeedbackUrl() {
        // the app's preference store outlives a test's application
        Dispatcher.putStringPreference("feedback_url", "");
    }

    @Test
    public void feedbackOptionOpensTheFeedbackPage() {
        Dispatcher.putStringPreference("feedback_url", FEEDBACK);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Choices dialog = new Choices();

        // The constructor arguments match the other test; only the option differs.
        new AdHelper(activity, 12, dialog, false).handleRateOption(2);

        Intent next = openedPage();
        assertNotNull(next);
        // The stored preference must reach the browser unchanged through EXTRA_LINK.
        assertEquals(FEEDBACK, next.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertEquals(List.of(2), dialog.options);
    }

    /** Closing (option 0) opens nothing and is only passed on to the dialog. */
    @Test
    public void closeOptionOnlyTellsTheDialog() {
        Dispatcher.putStringPreference("feedback_url", FEEDBACK);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Choices dialog = new Choices();

        new AdHelper(activity, 12, dialog, false).handleRateOption(0);

        // The setup is the same as the other test with only option 0 changed, so a null here shows
        // that the option, not the preference, decides whether a page opens.
        assertNull(openedPage());
        assertEquals(List.of(0), dialog.options);
    }
}
