package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.xb.topnews.widget.DoLikeAnimConstraintLayout;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class LikeAnimationListener extends AnimatorListenerAdapter {
    // 0: reveal overlay drawable, 1: like image removed from its layout
    public final int kind;
    public final Object target;
    public final Object view;

    /**
     * Kind 0 stores the widget in view and the drawable in target.
     */
    public LikeAnimationListener(CircularRevealWidget telegramDialogShowListener, Drawable drawable) {
        this.kind = 0;
        this.view = telegramDialogShowListener;
        this.target = drawable;
    }

    /**
     * Kind 1 stores them the other way round: the layout goes in target and the image in view.
     */
    public LikeAnimationListener(DoLikeAnimConstraintLayout doLikeAnimConstraintLayout, ImageView imageView) {
        this.kind = 1;
        this.target = doLikeAnimConstraintLayout;
        this.view = imageView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        switch(this.kind) {
            case 0:
                ((CircularRevealWidget)this.view).setCircularRevealOverlayDrawable(null);
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        switch(this.kind) {
            case 0:
                ((CircularRevealWidget)this.view).setCircularRevealOverlayDrawable((Drawable)this.target);
                break;
            default:
                super.onAnimationStart(animation);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        switch(this.kind) {
            case 1:
                // For kind 1 this call reaches the adapter's empty default, so the removal below
                // is the only real effect.
                onAnimationEnd(animation);
                ((DoLikeAnimConstraintLayout)this.target).removeViewInLayout(((ImageView)this.view));
                break;
            default:
                super.onAnimationEnd(animation, isReverse);
        }
    }
}
