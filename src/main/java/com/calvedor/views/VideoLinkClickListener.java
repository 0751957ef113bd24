package com.calvedor.views;

import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.News;

import app.advert.stat.ClickArea;
import app.advert.stat.ReadStatApi;

/**
 * A click on an ad video's action button: the read is reported (button area), then the advert's
 * link opens (trusted when the advert says so). Ads without an advert descriptor ignore it.
 */
public final class VideoLinkClickListener implements View.OnClickListener {
    public final VideoAdView videoView;

    public VideoLinkClickListener(VideoAdView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        VideoAdView view = this.videoView;
        // Without an advert descriptor there is no link or advert id, so the click does nothing,
        // not even the report.
        if (view.news == null || view.news.getAdvertDesc() == null) {
            return;
        }
        News.AdvertDesc advertDesc = view.news.getAdvertDesc();
        // The read is reported only when the view has a read source. The link opens regardless.
        if (view.readSource != null) {
            ReadStatApi.reportReadAdvert(view.channelId, view.news.getContentId(), advertDesc.getAdvertId(),
                    advertDesc.getGroupId(), view.news.getAlg(), view.readSource, ClickArea.BUTTON,
                    view.news.getClickId());
        }
        // Any trusted value above zero counts as trusted.
        AdEventHelper.openUrl(null, "", advertDesc.getLink(), advertDesc.getTrusted() > 0);
    }
}
