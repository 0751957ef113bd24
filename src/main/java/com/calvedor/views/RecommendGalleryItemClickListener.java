/*
 * Handles taps on the recommendation gallery by looking up the tapped position in the fragment's
 * news list. Advertised items that are not videos are reported as ad clicks, and the screen stays
 * open. All other items are reported as ordinary news clicks, after which the host activity
 * closes.
 */
package com.calvedor.views;

import android.view.View;
import android.widget.AdapterView;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;

import app.advert.stat.AdvertReadSource;

public final class RecommendGalleryItemClickListener implements AdapterView.OnItemClickListener {

    public final RecommendGalleryFragment fragment;

    public RecommendGalleryItemClickListener(RecommendGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendGalleryFragment fragment = this.fragment;
        News news = (News) fragment.mNewses.get(position);
        // A video item that has an advert description falls through to the news branch, so tapping
        // it also closes the screen.
        if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
            AdEventHelper.trackAdNewsClick(news, null, AdvertReadSource.RECOMMEND);
        } else {
            AdEventHelper.trackNewsClick(news, null, StatisticsAPI.ReadSource.RECOMMEND);
            // Passing zero for both the enter and exit animations clears the pending transition
            // just before the activity finishes.
            fragment.getActivity().overridePendingTransition(0, 0);
            fragment.getActivity().finish();
        }
    }
}
