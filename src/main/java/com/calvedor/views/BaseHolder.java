package com.calvedor.views;

import com.xb.topnews.net.bean.NoInterestReason;

import app.advert.stat.CommentApi;
import app.widget.NoInterestDialog;
import app.widget.NoInterestListener;

/**
 * Callback whose kind picks its role; kind 0 answers the "not interested" dialog of a feed
 * (target: the BaseNewsFragment, id: the article, extra: the dialog): the article leaves the feed
 * and the reasons go to the backend.
 */
public final class BaseHolder implements NoInterestListener {
    public final Object target;
    public final long id;
    public final Object extra;
    public final int kind;

    public BaseHolder(Object target, long id, Object extra, int kind) {
        this.target = target;
        this.id = id;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void onReasonsSelected(NoInterestReason[] reasons) {
        if (kind != 0) {
            return;
        }
        BaseNewsFragment fragment = (BaseNewsFragment) target;
        fragment.deleteArticles(new long[]{id});
        CommentApi.markNoInterest(id, reasons);
        NoInterestDialog dialog = (NoInterestDialog) extra;
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        dialog.activity = null;
    }
}
