/*
 * Holds the parts of an interstitial ad, both a video and an image set plus a TimeCount asset,
 * with getters and setters. It adds no validity rule, so the inherited isStructAvalid decides
 * alone.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import lombok.Getter;
import lombok.Setter;

import app.annotation.EntityId;

public class InterstitialAdObject extends AdObject {
	@EntityId(id = 1)
	@Getter
	@Setter
	private AdAsset.Text title;

	@EntityId(id = 3)
	@Getter
	@Setter
	private AdAsset.Button button;

	@EntityId(id = 8)
	@Getter
	@Setter
	private AdAsset.Text desc;

	/**
	 * Fields are declared out of EntityId order; toString follows declaration order, not the
	 * numbers.
	 */
	@EntityId(id = 6)
	@Getter
	@Setter
	private AdAsset.Video video;

	@EntityId(id = 22)
	@Getter
	@Setter
	private AdAsset.TimeCount timeCount;

	@EntityId(id = 4)
	@Getter
	@Setter
	private AdAsset.Images images;


	@Override
	public String toString() {
		return "InterstitialAdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ", images=" + this.getImages() + ")";
	}
}
