/*
 * Splash ad holding a GIF asset, valid only when the GIF and its URL are present and the base
 * check passes.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class SplashGifAdObject extends AdObject {

    @EntityId(id = 5)
    @Getter
    private AdAsset.Gif gif;

    @Override
    public boolean isStructAvalid() {
        return gif != null && !TextUtils.isEmpty(gif.getUrl()) && super.isStructAvalid();
    }
}
