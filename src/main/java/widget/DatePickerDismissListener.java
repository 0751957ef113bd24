package widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.xb.topnews.ui.DatePickerBottomDialog;

/**
 * Closes the date picker once its slide-down has ended.
 */
public final class DatePickerDismissListener extends AnimatorListenerAdapter {
    public final DatePickerBottomDialog dialog;

    public DatePickerDismissListener(DatePickerBottomDialog dialog) {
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
