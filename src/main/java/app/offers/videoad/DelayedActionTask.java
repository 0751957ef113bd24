/*
 * Timer task that runs on the timer thread and hops to the UI thread of its context, which must be
 * a VideoActivity or the cast throws. Mode 0 always posts TaskRunnable(5). Mode 1 and any other
 * mode post DeferredActions 21 or 22, but only while the static VideoActivity flag ބ or ޅ
 * respectively is clear and the activity's ׯ flag is false.
 */
package app.offers.videoad;

import android.content.Context;

import com.ayetstudios.publishersdk.VideoActivity;
import com.calvedor.app.TaskRunnable;

public final class DelayedActionTask extends java.util.TimerTask {
    public final int mode;
    public final Context context;

    public DelayedActionTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                VideoActivity activity = (VideoActivity) context;
                activity.runOnUiThread(new TaskRunnable(5));
                break;
            }
            case 1: {
                if (!VideoActivity.ބ) {
                    VideoActivity videoActivity = (VideoActivity) context;
                    if (!videoActivity.ׯ) {
                        // Setting ׯ before posting means a second task for the same activity then
                        // finds it true and posts nothing.
                        videoActivity.ׯ = true;
                        videoActivity.runOnUiThread(new com.bumptech.glide.DeferredActions(this, 21));
                    }
                }
                break;
            }
            default: {
                if (!VideoActivity.ޅ) {
                    VideoActivity videoActivity = (VideoActivity) context;
                    if (!videoActivity.ׯ) {
                        videoActivity.ׯ = true;
                        videoActivity.runOnUiThread(new com.bumptech.glide.DeferredActions(this, 22));
                    }
                }
                break;
            }
        }
    }
}
