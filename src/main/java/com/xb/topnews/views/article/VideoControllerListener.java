/*
 * Connects the video controller's callbacks to VideoPlayerFragment. Refresh releases any in-stream
 * ad controller and fetches a new in-stream advert. Share and controller-visibility events go to
 * the fullscreen listener when one is set. A link click on an advert item reports an advert read
 * from the play-done button and then opens the advert's link.
 */
package com.xb.topnews.views.article;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.News;

import app.advert.stat.AdvertReadSource;
import app.advert.stat.ClickArea;
import app.advert.stat.ReadStatApi;
import app.widget.NewsCardListener;

public final class VideoControllerListener implements NewsCardListener {
    public final VideoPlayerFragment fragment;

    public VideoControllerListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (fragment.mInstreamAdController != null) {
            fragment.mInstreamAdController.release();
        }

        fragment.fetchInstreamAdvert();

    }

    @Override
    public final void onShareClicked() {
        if (fragment.mOnFullscreenListener != null) {
            fragment.mOnFullscreenListener.onShareClicked();
        }
    }

    @Override
    public final void onShowController(boolean show) {
        if (fragment.mOnFullscreenListener != null) {
            fragment.mOnFullscreenListener.onShowController(show);
        }
    }

    @Override
    public final void onLinkClicked() {
        News.AdvertDesc advertDesc = null;
        if (fragment.mNews != null) {
            advertDesc = fragment.mNews.getAdvertDesc();
        }

        // advertDesc is non-null only when mNews is, so the mNews calls below always have an item.
        // A getTrusted() value above 0 is passed as true.
        if (advertDesc != null) {
            String advertId = advertDesc.getAdvertId();
            String groupId = advertDesc.getGroupId();
            ReadStatApi.reportReadAdvert(null, fragment.mContentId, advertId, groupId,
                    fragment.mNews.getAlg(), AdvertReadSource.UNKNOW, ClickArea.PLAY_DONE_BUTTON,
                    fragment.mNews.getClickId());

            AdEventHelper.openLink(null, "", advertDesc.getLink(), advertDesc.getTrusted() > 0);
        }
    }
}
