/*
 * Applies a speed chosen from a fixed list to the VideoController behind player and closes the
 * dialog. selectSpeed stores the speed, updates the controller's label and its player, and
 * dismisses the dialog even when no player is set.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioGroup;

import app.dispatch4.CallbackDispatcher;
import com.thtopnews.app.R;

public final class PlaybackSpeedDialog {

    public static final float[] SPEEDS = {0.5F, 1F, 1.25F, 1.5F, 2F};

    public CallbackDispatcher player;
    public Context context;
    public Dialog dialog;

    public RadioGroup speedGroup;

    public static void selectSpeed(final PlaybackSpeedDialog dialog, int index) {
        // The index must be 0 to 4. Index 3 picks 1.5F and labels it 1.5X; 2F shows as 2.0X,
        // because it is float text.
        float speed = SPEEDS[index];
        if (dialog.player != null) {
            VideoController controller = (VideoController) dialog.player.target;
            controller.speed = speed;
            if (speed == 1F) {
                controller.speedLabel.setText(R.string.video_player_speed);
            } else {
                controller.speedLabel.setText(speed + "X");
            }
            controller.player.setSpeed(speed);
        }
        dialog.dialog.dismiss();
    }

}
