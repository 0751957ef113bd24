/*
 * Callback for comment, like and delete taps on a comment row, each naming the comment by group
 * and child position; like also passes the tapped view.
 */
package com.xb.topnews.adapter;

import android.view.View;

public interface CommentActionListener2 {

    void onCommentClick(int groupPosition, int childPosition);

    void onLikeClick(int groupPosition, View view, int childPosition);

    void onDeleteClick(int groupPosition, int childPosition);

}
