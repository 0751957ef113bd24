/*
 * Routes a click in the comment editor by kind: kind 0 hides the editor with its animation, and
 * any other kind submits the comment.
 */
package app.comment;

import android.view.View;

import com.xb.topnews.views.comment.CommentEditorActivity;

public final class CommentEditorClickListener implements View.OnClickListener {

	public final CommentEditorActivity activity;
	public final int kind;

	public CommentEditorClickListener(CommentEditorActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch(kind) {
			case 0:
				int i = CommentEditorActivity.DEFAULT_ZERO;
				activity.hideWithAnimation();
				break;
			// Every nonzero kind lands here, so a new kind submits unless it gets its own case.
			default:
				int n = CommentEditorActivity.DEFAULT_ZERO;
				activity.submitComment();
				break;
		}
	}

}
