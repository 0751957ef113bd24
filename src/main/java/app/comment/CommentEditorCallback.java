/*
 * Reports a comment post's outcome: ids and comment on success, cache key on failure.
 */
package app.comment;

import com.xb.topnews.net.bean.Comment;

public interface CommentEditorCallback {

    void onCommentPostSuccess(long itemId, long refId, Comment comment);

    void onCommentPostFail(String cacheKey);
}
