package com.xb.topnews.views.article;

import android.view.View;

/**
 * The article click listener under the name the text editor dialog uses: each click goes to an
 * {@link ArticleClickListener} of the same kind (kind 0 opens the detail entry link, kind 1 goes
 * to the event logger, any other kind, such as the editor's root view with kind 5, only consumes
 * the click so that it does not reach what lies below).
 */
public final class NewsActionListener implements View.OnClickListener {
    private final ArticleClickListener delegate;

    public NewsActionListener(int kind) {
        // The delegate is built once, and every click goes to it.
        this.delegate = new ArticleClickListener(kind);
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
    }
}
