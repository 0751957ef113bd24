package dialog;

import android.widget.CompoundButton;

import app.media.Dispatcher;

/**
 * The settings screen's auto-translate switch: each change is stored as the preference the
 * screen reads when it opens.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored on every toggle, so the screen shows the last state when it is reopened.
        Dispatcher.putBooleanPreference("key.auto_translate", isChecked);
    }
}
