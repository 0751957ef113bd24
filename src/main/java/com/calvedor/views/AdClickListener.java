package com.calvedor.views;

import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.News;

public final class AdClickListener implements View.OnClickListener {
    public final VideoAdView videoView;

    public AdClickListener(VideoAdView videoAdView) {
        this.videoView = videoAdView;
    }

    @Override
    public final void onClick(View view) {
        VideoAdView videoAdView = this.videoView;
        // Ads without an advert descriptor ignore the click. The read is reported before the link
        // opens, and a trusted value above 0 opens it as trusted.
        if (videoAdView.news.getAdvertDesc() != null) {
            String advertId = videoAdView.news.getAdvertDesc().getAdvertId();
            String groupId = videoAdView.news.getAdvertDesc().getGroupId();
            AdvertStat.ReadStatApi.reportReadAdvert(videoAdView.sourceName, videoAdView.news.getContentId(), advertId, groupId, videoAdView.news.getAlg(), videoAdView.reportSource, AdvertStat.ClickArea.PLAY_DONE_BUTTON, videoAdView.news.getClickId());
            News.AdvertDesc advertDesc = videoAdView.news.getAdvertDesc();
            AdEventHelper.openUrl(null, "", advertDesc.getLink(), advertDesc.getTrusted() > 0);
        }
    }
}
