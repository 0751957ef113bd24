/*
 * Dialog key listener whose type decides the target. Type 0 dismisses the dialog and forwards back
 * to the OfferwallActivity. Any other type dismisses it and calls the VideoActivity's Ԩ() only
 * once that activity's ׯ flag is set. Every key event returns true, so no key reaches the dialog
 * itself.
 */
package app.offers.videoad;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.VideoActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final int type;
    public final Activity activity;

    public BackKeyListener(Activity activity, int n) {
        this.type = n;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.type) {
            default: {
                // Key code 4 is KeyEvent.KEYCODE_BACK; other keys are swallowed without action.
                if (keyCode != 4) return true;
                VideoActivity videoActivity = (VideoActivity)this.activity;
                if (!videoActivity.ׯ) return true;
                dialog.dismiss();
                videoActivity.Ԩ();
                return true;
            }
            // Type 0 leaves the switch and runs the offerwall branch below.
            case 0: 
        }
        if (keyCode != 4) return true;
        dialog.dismiss();
        ((OfferwallActivity)this.activity).onBackPressed();
        return true;
    }
}
