/*
 * Holds the parts of a feed video ad, read through generated getters. isStructAvalid requires a
 * video with a non-empty URL and then defers to the inherited check.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;

import app.annotation.EntityId;

public class FlowVideoAdObject extends AdObject {
	@EntityId(id = 1)
	@Getter
	private AdAsset.Text title;

	@EntityId(id = 2)
	@Getter
	private AdAsset.Tag tag;

	@EntityId(id = 3)
	@Getter
	private AdAsset.Button button;

	@EntityId(id = 6)
	@Getter
	private AdAsset.Video video;

	@EntityId(id = 8)
	@Getter
	private AdAsset.Text desc;

	@EntityId(id = 20)
	@Getter
	private AdAsset.Text social;

	@EntityId(id = 21)
	@Getter
	private AdAsset.AdChoices adchoices;

	@EntityId(id = 23)
	@Getter
	private AdAsset.Sponsor sponsor;

	@Override
	public boolean isStructAvalid() {
		// A missing video, or one whose URL is null or empty, returns false without consulting the
		// parent, so the inherited check runs only for ads that have a video URL.
		if (this.video == null || TextUtils.isEmpty(this.video.getUrl())) {
			return false;
		}
		return super.isStructAvalid();
	}

	@Override
	public String toString() {
		return "FlowVideoAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", video=" + this.getVideo() + ", desc=" + this.getDesc() + ", social=" + this.getSocial() + ", adchoices=" + this.getAdchoices() +", sponsor=" + this.getSponsor() + ")";
	}
}
