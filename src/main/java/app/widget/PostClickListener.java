package app.widget;

import android.view.View;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.ui.TextEditorDialog;

/**
 * Click listener shared by three views; {@link #kind} says whose:
 * 1 a news item of a {@link RecommendListView} (hands the item's News tag to its click listener),
 * 2 the close button of a {@link NoInterestDialog} (dismisses it),
 * 3 the post button of a {@link TextEditorDialog} (posts the text).
 */
public final class PostClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public PostClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // How owner is cast depends on kind; a mismatch throws ClassCastException.
        switch (kind) {
            case 1: {
                RecommendListView listView = (RecommendListView) owner;
                Object tag = view.getTag();
                // Views without a News tag, or a list without a listener, ignore the click.
                if (listView.newsClickListener != null && tag instanceof News) {
                    listView.newsClickListener.onNewsClick((News) tag);
                }
                break;
            }
            case 2: {
                NoInterestDialog dialog = (NoInterestDialog) owner;
                // The dialog may not have been created yet.
                if (dialog.dialog != null) {
                    dialog.dialog.dismiss();
                }
                break;
            }
            // Every kind other than 1 and 2 lands here, so owner must then be a TextEditorDialog.
            default:
                ((TextEditorDialog) owner).startPostContent();
                break;
        }
    }
}
