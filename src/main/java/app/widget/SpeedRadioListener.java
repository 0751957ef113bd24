/*
 * Maps each of the five speed radio buttons to its index in PlaybackSpeedDialog.SPEEDS, so
 * checking a button applies that speed and closes the dialog at once.
 */
package app.widget;

import android.widget.RadioGroup;

import com.thtopnews.app.R;

public final class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final PlaybackSpeedDialog dialog;

    public SpeedRadioListener(PlaybackSpeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button ids must follow the order of SPEEDS: speed_radio_3 gives index 3, so 1.5X.
        // Any other id is ignored.
        switch (checkedId) {
            case R.id.speed_radio_0:
                PlaybackSpeedDialog.selectSpeed(dialog, 0);
                break;
            case R.id.speed_radio_1:
                PlaybackSpeedDialog.selectSpeed(dialog, 1);
                break;
            case R.id.speed_radio_2:
                PlaybackSpeedDialog.selectSpeed(dialog, 2);
                break;
            case R.id.speed_radio_3:
                PlaybackSpeedDialog.selectSpeed(dialog, 3);
                break;
            case R.id.speed_radio_4:
                PlaybackSpeedDialog.selectSpeed(dialog, 4);
                break;
        }
    }
}
