package app.comment;

import com.nineoldandroids.animation.Animator;
import com.xb.topnews.views.comment.CommentEditorActivity;

/**
 * call finish if animation is cancel or end, but not repeated
 *
 */
public final class AnimationFinishListener implements Animator.AnimatorListener {

	public final CommentEditorActivity activity;

	public AnimationFinishListener(CommentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// not implement
	}

	/**
	 * Cancel also finishes the activity, so an exit animation that is cut short still closes the
	 * editor.
	 */
	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.finish();
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		// not implement
	}

}
