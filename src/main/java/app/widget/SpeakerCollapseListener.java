/*
 * Finishes a collapse animation on a SpeakerView: when the animation ends, it hides the view and
 * sets its layout height to the height given at construction. Start, cancel and repeat do nothing.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.xb.topnews.ui.SpeakerView;

public final class SpeakerCollapseListener implements Animator.AnimatorListener {

    public final SpeakerView speaker;
    public final int targetHeight;

    public SpeakerCollapseListener(final SpeakerView speaker, int targetHeight) {
        this.speaker = speaker;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        speaker.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = speaker.getLayoutParams();
        // The height is set while the view is already gone, so the change shows only once the view
        // is made visible again.
        lp.height = targetHeight;
        speaker.setLayoutParams(lp);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
