/*
 * Routes a click on one part of an advert page to the matching static handler in
 * ShortVideoPlayFragment, passing the fragment, the advert details and the clicked view.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;

import com.xb.topnews.net.bean.News;

public final class AdvertClickListener implements View.OnClickListener {
    public final int kind;
    public final News.AdvertDesc advertDesc;
    public final ShortVideoPlayFragment fragment;

    public AdvertClickListener(ShortVideoPlayFragment shortVideoPlayFragment, News.AdvertDesc advertDesc, int i) {
        this.kind = i;
        this.fragment = shortVideoPlayFragment;
        this.advertDesc = advertDesc;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 is the link button and kind 1 the title; any other value falls through to the
        // whole ad container.
        switch (kind) {
            case 0:
                ShortVideoPlayFragment.adLinkButtonClick(fragment, advertDesc, view);
                return;
            case 1:
                ShortVideoPlayFragment.videoTitleClick(fragment, advertDesc, view);
                return;
            default:
                ShortVideoPlayFragment.adContainerClick(fragment, advertDesc, view);
                return;
        }
    }
}
