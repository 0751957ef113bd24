/*
 * Splash ad holding a set of images, treated as structurally valid only when there is at least one
 * image, every image has a non-empty URL, and the base ad check also passes.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class SplashImgAdObject extends AdObject {

    @EntityId(id = 4)
    @Getter
    private AdAsset.Images images;

    @Override
    public boolean isStructAvalid() {
        if (images == null) {
            return false;
        }
        AdAsset.Image[] imageArray = images.getImages();
        // A null array counts as zero images and fails.
        if ((imageArray == null ? 0 : imageArray.length) < 1) {
            return false;
        }

        for (AdAsset.Image image : images.getImages()) {
            if (TextUtils.isEmpty(image.getUrl())) {
                return false;
            }
        }

        return super.isStructAvalid();
    }

}
