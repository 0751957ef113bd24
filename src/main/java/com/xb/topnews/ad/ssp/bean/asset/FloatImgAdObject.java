/*
 * An ad object used by style "26" that carries only an image set, tagged EntityId 4. It is valid
 * only when at least one image exists and every image has a non-empty url.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class FloatImgAdObject extends AdObject {
    @Getter
    @EntityId(id = 4)
    private AdAsset.Images images;//  图片组合

    @Override
    public boolean isStructAvalid() {
        // An array of length 0 fails here, before the loop, which on its own would pass an empty
        // array.
        if (images == null || images.getImages() == null || images.getImages().length < 1) {
            return false;
        }
        // every image needs a url
        for (AdAsset.Image image : images.getImages()) {
            if (TextUtils.isEmpty(image.getUrl())) {
                return false;
            }
        }
        return super.isStructAvalid();
    }
}
