/*
 * A feed ad object used by style "4". It has typed asset fields tagged with EntityId 1, 2, 3, 5,
 * 8, 20, 21 and 23. The gif is the only asset it requires, and the text, tag, button, choices and
 * sponsor fields may be null.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

import app.annotation.EntityId;

@ToString
public class FlowGifAdObject extends AdObject {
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
    @EntityId(id = 5)
    private AdAsset.Gif gif;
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

    /**
     * Needs a gif with a non-empty url, for example url "" fails. Short-circuit evaluation means
     * the base check runs only after the gif passes.
     */
    @Override
    public boolean isStructAvalid() {
        return gif != null && !TextUtils.isEmpty(gif.getUrl()) && super.isStructAvalid();
    }
}
