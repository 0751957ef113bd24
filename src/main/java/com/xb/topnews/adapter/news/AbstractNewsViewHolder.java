/*
 * Abstract ad frame layout that carries a public news item and view, plus a full-screen
 * orientation hook that does nothing unless overridden.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.view.View;

import com.xb.topnews.adapter.ad.AdFrameLayout;
import com.xb.topnews.net.bean.News;

public abstract class AbstractNewsViewHolder extends AdFrameLayout {

    public News news;
    public View view;
    public AbstractNewsViewHolder(Context context) {
        super(context);
    }

    public void setFullScreenOrientation(int orientation) {}
}
