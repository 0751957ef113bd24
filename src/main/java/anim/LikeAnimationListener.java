package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Takes the heart of a like animation out of its layout once the animation is over.
 */
public final class LikeAnimationListener extends AnimatorListenerAdapter {
    public final ViewGroup layout;
    public final ImageView imageView;

    public LikeAnimationListener(ViewGroup layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel,
        // so the heart is removed either way.
        layout.removeView(imageView);
    }
}
