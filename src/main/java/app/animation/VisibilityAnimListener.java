package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final View view;

    public VisibilityAnimListener(View view, boolean z) {
        this.visible = z;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (!this.visible) {
            // INVISIBLE (4) keeps the view's layout space, unlike GONE.
            this.view.setVisibility(4);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        if (this.visible) {
            this.view.setVisibility(0);
        }
    }
}
