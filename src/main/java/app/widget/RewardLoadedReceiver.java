package app.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Closes a like prompt once its fade-up animation has ended (or was cancelled). */
public final class RewardLoadedReceiver extends AnimatorListenerAdapter {
    public final LikePromptPopup popup;

    public RewardLoadedReceiver(LikePromptPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared even when the popup is already gone; it is dismissed only while still on screen.
        // Cancelling an animator also ends here.
        popup.showing = false;
        if (popup.isShowing()) {
            LikePromptPopup.dismissPopup(popup);
        }
    }
}
