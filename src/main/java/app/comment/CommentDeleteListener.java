package app.comment;

/**
 * Raised when the user asks to delete a comment.
 */
public interface CommentDeleteListener {
    /**
     * Notify to delete comment
     *
     * @param id the ID of comment to delete
     */
    void onDeleteCommentClicked(long id);
}
