/*
 * Picks a font size in the settings screen's list dialog and checks that the label, the stored
 * font scale and a newly created settings screen all show the choice.
 */
package com.xb.topnews.views.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.calvedor.app.AdEventHelper;
import com.thtopnews.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the font size chosen in settings is shown and kept for the article lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void chosenFontSizeIsShownAndKept() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        TextView font = activity.findViewById(R.id.tv_text_font);
        // With no choice stored yet, the label starts at "Normal".
        assertEquals("Normal", font.getText().toString());

        activity.findViewById(R.id.text_font).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Item 3 of the dialog's list is the one that gives "Huge"; the adapter's view at that
        // position is passed so the click has a real row.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // The label update is posted to the main looper, so the looper is drained before the label
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Huge", font.getText().toString());
        // A delta of 0 needs the stored scale to be exactly 1.25.
        assertEquals(1.25f, AdEventHelper.getFontScale(), 0f);
        // a new settings screen reads the stored choice
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        assertEquals("Huge", ((TextView) again.findViewById(R.id.tv_text_font)).getText().toString());
    }
}
