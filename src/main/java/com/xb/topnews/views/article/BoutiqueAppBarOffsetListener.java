/*
 * Switches the boutique toolbar's look depending on whether the app bar is fully collapsed.
 */
package com.xb.topnews.views.article;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.thtopnews.app.R;

import app.http.StatusBarUtils;

public final class BoutiqueAppBarOffsetListener implements com.google.android.material.appbar.AppBarOffsetListener {

    public final BoutiqueNewsActivity activity;

    public BoutiqueAppBarOffsetListener(BoutiqueNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Ϳ(AppBarLayout appBarLayout, int verticalOffset) {
        // The result is zero only when the bar is fully collapsed. With a scroll range of 300, an
        // offset of -300 gives 0 and shows the light back icon, dark status bar mode and the
        // title. An offset of -120 gives -180 and restores the normal icon with the title hidden.
        verticalOffset = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            StatusBarUtils.setStatusBarDarkMode(activity, true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            activity.tvToolbarBoutiqueTitle.setVisibility(View.VISIBLE);
        }
        else {
            StatusBarUtils.setStatusBarDarkMode(activity, false);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            activity.tvToolbarBoutiqueTitle.setVisibility(View.GONE);
        }
    }
}
