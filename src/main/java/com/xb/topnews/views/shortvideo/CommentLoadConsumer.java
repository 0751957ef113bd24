/*
 * Applies one loaded page of comments to the comment panel once the chain in CommentLoadCallback
 * delivers. Both index values run the same steps. They append the wrapper's comments to the
 * panel's list, then call updateComments with the wrapper's page token and true. The comments come
 * from the held wrapper, not from the value passed to accept.
 */
package com.xb.topnews.views.shortvideo;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import functional.ValueConsumer;

import java.util.Arrays;

public final class CommentLoadConsumer implements ValueConsumer {
    public final int index;
    public final CommentLoadCallback owner;
    public final CommentWrapper wrapper;

    public CommentLoadConsumer(CommentLoadCallback owner, CommentWrapper wrapper, boolean firstPage, int index) {
        this.index = index;
        this.owner = owner;
        this.wrapper = wrapper;
    }

    @Override
    public final void accept(Object result) {
        switch (this.index) {
            case 0: {
                Comment[] mapped = (Comment[]) result;
                CommentPopupWindow panel = this.owner.commentPanel;
                panel.comments.addAll(Arrays.asList(this.wrapper.getComments()));
                // Appending first means updateComments already sees the grown list.
                CommentPopupWindow.updateComments(panel, this.wrapper.getPageToken(), true);
                return;
            }

            default: {
                CommentPopupWindow panel = this.owner.commentPanel;
                panel.comments.addAll(Arrays.asList(this.wrapper.getComments()));
                CommentPopupWindow.updateComments(panel, this.wrapper.getPageToken(), true);
                return;
            }
        }
    }
}
