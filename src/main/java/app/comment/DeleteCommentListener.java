/*
 * Dialog button handler that deletes one comment by id and list position, forwarding to a
 * CommentDetailActivity for kind 0 or to a ReplyListFragment for any other kind.
 */
package app.comment;

import android.content.DialogInterface;

import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.ReplyListFragment;

public final class DeleteCommentListener implements DialogInterface.OnClickListener {

	public final Object target;
	public final long commentId;
	public final int groupPosition;
	public final int childPosition;
	public final int kind;

	/**
	 * The positions come before commentId here, while deleteComment takes commentId first.
	 */
	public DeleteCommentListener(Object target, int parentPos, int childPos, long commentId, int kind) {
		this.kind = kind;
		this.target = target;
		this.commentId = commentId;
		this.groupPosition = parentPos;
		this.childPosition = childPos;
	}

	@Override
	public final void onClick(DialogInterface dialog, int d) {
		switch(kind) {
			case 0:
				((CommentDetailActivity) target).deleteComment(commentId, groupPosition, childPosition);
				break;
			default:
				((ReplyListFragment) target).deleteComment(commentId, groupPosition, childPosition);
				break;
		}
	}

}
