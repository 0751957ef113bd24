/*
 * Splash ad holding a video asset, valid only when the video and its URL are present and the base
 * ad check also passes.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class SplashVideoAdObject extends AdObject {

    @EntityId(id = 6)
    @Getter
    private AdAsset.Video video;

    @Override
    public boolean isStructAvalid() {
        return video != null && !TextUtils.isEmpty(video.getUrl()) && super.isStructAvalid();
    }

}
