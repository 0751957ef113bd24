/*
 * Receives a parsed VAST model, stores it in the holder's mVastModel and only then calls
 * addVideoViewToShow with the advert captured at construction, so the model is set before the view
 * is added.
 */
package com.xb.topnews.adapter.ad;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import ad.vast.VastCallback;
import vastmodel.VastModel;

public final class AdVastLoadCallback implements VastCallback {
    public final AdVastVideoViewHolder holder;

    public final SspAdvert advert;

    public AdVastLoadCallback(AdVastVideoViewHolder holder, SspAdvert advert) {
        this.holder = holder;
        this.advert = advert;
    }

    @Override
    public final void onResult(VastModel vastModel) {
        AdVastVideoViewHolder holder = this.holder;
        holder.mVastModel = vastModel;
        holder.addVideoViewToShow(advert);
    }
}
