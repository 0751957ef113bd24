/*
 * Drives a SpeakerView's height from a running animation; each update writes the animated value
 * into the layout params as the new height.
 */
package app.widget;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.xb.topnews.ui.SpeakerView;

public final class SpeakerHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final SpeakerView speaker;

    public SpeakerHeightUpdater(final SpeakerView speaker) {
        this.speaker = speaker;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; anything else fails this cast.
        int currentValue = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = speaker.getLayoutParams();
        lp.height = currentValue;
        speaker.setLayoutParams(lp);
    }
}
