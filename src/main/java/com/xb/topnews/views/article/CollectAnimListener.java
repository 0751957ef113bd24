package com.xb.topnews.views.article;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import com.xb.topnews.net.bean.News;

/**
 * Sits on the shrink half of the collect icon's flip animation: when the icon has shrunk to
 * nothing, the article's row is rebound, so the icon grows back in its new collected state. The
 * host is a TrendNewsActivity, a VideoFeedsActivity or a news list (BaseNewsFragment).
 */
public final class CollectAnimListener extends AnimatorListenerAdapter {
    public final Object activity;
    public final News news;

    public CollectAnimListener(Object activity, News news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With any other host, nothing is rebound.
        if (activity instanceof TrendNewsActivity) {
            ((TrendNewsActivity) activity).changeArticleViewHolder(news);
        } else if (activity instanceof VideoFeedsActivity) {
            ((VideoFeedsActivity) activity).changeArticleViewHolder(news);
        } else if (activity instanceof com.calvedor.views.BaseNewsFragment) {
            ((com.calvedor.views.BaseNewsFragment) activity).changeArticleViewHolder(news);
        }
    }
}
