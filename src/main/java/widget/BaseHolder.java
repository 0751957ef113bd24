package widget;

import androidx.fragment.app.DialogFragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes a bottom dialog once its slide-down has ended.
 */
public final class BaseHolder extends AnimatorListenerAdapter {
    public final DialogFragment dialog;

    public BaseHolder(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After onSaveInstanceState a plain dismiss would throw, so the state loss is allowed.
        if (dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
