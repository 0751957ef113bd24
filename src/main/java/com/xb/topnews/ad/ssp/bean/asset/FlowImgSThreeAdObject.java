/*
 * Holds the parts of a feed ad that needs at least three images, read through generated getters.
 * Its one rule sits in isStructAvalid, which checks the image set before it defers to the
 * inherited check.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;

import app.annotation.EntityId;

public class FlowImgSThreeAdObject extends AdObject {
	@EntityId(id = 1)
	@Getter
	private AdAsset.Text title;

	@EntityId(id = 2)
	@Getter
	private AdAsset.Tag tag;

	@EntityId(id = 3)
	@Getter
	private AdAsset.Button button;

	@EntityId(id = 4)
	@Getter
	private AdAsset.Images images;

	@EntityId(id = 8)
	@Getter
	private AdAsset.Text desc;

	@EntityId(id = 21)
	@Getter
	private AdAsset.AdChoices adchoices;

	@EntityId(id = 23)
	@Getter
	private AdAsset.Sponsor sponsor;

	@Override
	public boolean isStructAvalid() {
		// A null image set, a null array or fewer than three entries all fail at once; for
		// example, an ad with two images returns false.
		if (this.images == null || (this.images.getImages() == null ? 0 : this.images.getImages().length) < 3) {
			return false;
		}
		AdAsset.Image[] lst = this.images.getImages();
		// Every image, not only the first three, must have a non-empty URL, and a single empty one
		// rejects the whole ad.
		for (AdAsset.Image d : lst) {
			if (TextUtils.isEmpty(d.getUrl())) {
				return false;
			}
		}
		return super.isStructAvalid();
	}

	@Override
	public String toString() {
		return "FlowImgSThreeAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() +
				", button=" + this.getButton() + ", images=" + this.getImages() + ", desc=" + this.getDesc() + ", adchoices=" + this.getAdchoices() + ", sponsor=" + this.getSponsor() + ")";
	}
}
