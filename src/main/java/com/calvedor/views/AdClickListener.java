package com.calvedor.views;

import android.view.View;

import com.calvedor.app.AdEventHelper;
import app.advert.stat.ClickArea;
import app.advert.stat.ReadStatApi;
import com.xb.topnews.net.bean.News;

public final class AdClickListener implements View.OnClickListener {
    public final VideoAdView videoView;

    /** The news list whose item clicks this listener takes (the list's item listener), or null. */
    public BaseNewsFragment fragment;

    public AdClickListener(VideoAdView videoAdView) {
        this.videoView = videoAdView;
    }

    /** The item click listener of a news list: a click on an item opens its news. */
    public AdClickListener(BaseNewsFragment fragment) {
        this.videoView = null;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment != null) {
            // An item view carries its news as its tag.
            if (view.getTag() instanceof News) {
                fragment.onCoverClicked((News) view.getTag(), false);
            }
            return;
        }
        VideoAdView videoAdView = this.videoView;
        // Ads without an advert descriptor ignore the click. The read is reported before the link
        // opens, and a trusted value above 0 opens it as trusted.
        if (videoAdView.news.getAdvertDesc() != null) {
            String advertId = videoAdView.news.getAdvertDesc().getAdvertId();
            String groupId = videoAdView.news.getAdvertDesc().getGroupId();
            ReadStatApi.reportReadAdvert(videoAdView.sourceName, videoAdView.news.getContentId(), advertId, groupId, videoAdView.news.getAlg(), videoAdView.reportSource, ClickArea.PLAY_DONE_BUTTON, videoAdView.news.getClickId());
            News.AdvertDesc advertDesc = videoAdView.news.getAdvertDesc();
            AdEventHelper.openUrl(null, "", advertDesc.getLink(), advertDesc.getTrusted() > 0);
        }
    }
}
