/*
 * Holds a published-comment row's views, found once when the row is inflated and kept as its tag,
 * so later binds skip findViewById.
 */
package com.xb.topnews.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.widget.FontTextView;

public final class PublishedCommentHolder {
    public AvatarView avatar;
    public TextView nickname;
    public TextView likeNum;
    public FontTextView content;
    public TextView date;
    public TextView replyNum;
    public TextView deleteView;
    public TextView shareView;
    public View articleView;
    public SimpleDraweeView articleImage;
    public FontTextView articleTitle;
    public View illegalView;
}
