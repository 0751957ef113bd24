package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealCacheListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget view;
    public final int kind;

    public RevealCacheListener(CircularRevealWidget telegramDialogShowListener, int kind) {
        this.kind = kind;
        this.view = telegramDialogShowListener;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        switch(this.kind) {
            case 0:
                CircularRevealWidget telegramDialogShowListener = this.view;
                CircularRevealWidget.RevealInfo revealInfo = telegramDialogShowListener.getRevealInfo();
                revealInfo.radius = Float.MAX_VALUE;
                // Passing the info back through setRevealInfo applies the new radius to the
                // widget.
                telegramDialogShowListener.setRevealInfo(revealInfo);
                break;
            default:
                // Runs for every kind other than 0, not only kind 1.
                this.view.destroyCircularRevealCache();
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        switch(this.kind) {
            case 1:
                this.view.buildCircularRevealCache();
                break;
            default:
                super.onAnimationStart(animation);
        }
    }
}
