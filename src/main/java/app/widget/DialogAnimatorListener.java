package app.widget;

import com.nineoldandroids.animation.Animator;
import com.xb.topnews.ui.TextEditorDialog;

/**
 * Listen to animation events for the appearance of the dialog change to update the state of the dialog
 */
public final class DialogAnimatorListener implements Animator.AnimatorListener {
  public final TextEditorDialog dialog;

  /**
   * Holds the dialog whose callbacks run when the appearance animation stops.
   */
  public DialogAnimatorListener(TextEditorDialog dialog) { this.dialog = dialog; }

  @Override public void onAnimationStart(Animator animation) { }

  @Override public void onAnimationEnd(Animator animation) {
    // Skipped once the dialog has saved its instance state; an IllegalStateException from the
    // callback is swallowed so the animation end never crashes.
    if (!dialog.mHasSaveInstanceState) {
      try {
        dialog.onEditPictSelected();
      } catch(IllegalStateException e) {}
    }
  }

  /**
   * A cancelled animation calls onCameraSelected, not onEditPictSelected, under the same
   * saved-state guard.
   */
  @Override public void onAnimationCancel(Animator animation) {
    if (!dialog.mHasSaveInstanceState) {
      try {
        dialog.onCameraSelected();
      } catch(IllegalStateException e) {}
    }
  }

  @Override public void onAnimationRepeat(Animator animation) { }

}
