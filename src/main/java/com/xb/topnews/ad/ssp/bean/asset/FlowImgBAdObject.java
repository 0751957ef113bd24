/*
 * A feed ad object used by style "3". It has the same text, tag, button, desc, social, choices and
 * sponsor assets as the gif style, but carries an image set tagged EntityId 4 in place of a gif.
 * Validity depends only on the images: at least one is required, each with a non-empty url, and
 * the other fields may be null.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class FlowImgBAdObject extends AdObject {
    @Getter
    @EntityId(id = 1)
    private AdAsset.Text title;
    @Getter
    @EntityId(id = 2)
    private AdAsset.Tag tag;
    @Getter
    @EntityId(id = 3)
    private AdAsset.Button button;
    @Getter
    @EntityId(id = 4)
    private AdAsset.Images images;
    @Getter
    @EntityId(id = 8)
    private AdAsset.Text desc;
    @Getter
    @EntityId(id = 20)
    private AdAsset.Text social;
    @Getter
    @EntityId(id = 21)
    private AdAsset.AdChoices adchoices;
    @Getter
    @EntityId(id = 23)
    private AdAsset.Sponsor sponsor;

    @Override
    public boolean isStructAvalid() {
        // A null holder, a null array or a length of 0 all fail before any image is looked at. For
        // example, two images where the second has an empty url fail in the loop.
        if (images == null || images.getImages() == null || images.getImages().length < 1) {
            return false;
        }
        // every image needs a url
        for (AdAsset.Image image : images.getImages()) {
            if (TextUtils.isEmpty(image.getUrl())) {
                return false;
            }
        }
        // Reached only when every image passed, so the base check is the final step.
        return super.isStructAvalid();
    }
}
