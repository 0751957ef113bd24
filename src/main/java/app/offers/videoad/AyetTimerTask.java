package app.offers.videoad;

import java.util.TimerTask;

import app.widget.VideoController;

/**
 * Timer task of two owners; {@link #kind} says which:
 * 2 runs the owner {@link PartialLoadTask} again (a retry three seconds later),
 * 4 refreshes a video controller's progress, on the main thread.
 */
public final class AyetTimerTask extends TimerTask {
    public final Object target;
    public final int kind;

    public AyetTimerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 2 runs the owner task directly on the timer thread.
        if (kind == 2) {
            ((TimerTask) target).run();
            return;
        }
        // Any kind other than 2 is treated as a controller; a different target fails with
        // ClassCastException.
        final VideoController controller = (VideoController) target;
        // The timer thread must not touch views, so the refresh is posted to the controller.
        controller.post(new Runnable() {
            @Override
            public void run() {
                controller.onProgressUpdate();
            }
        });
    }
}
