/*
 * Holds the parts of a feed video ad described by a VAST tag, with setters so the fields can be
 * filled after construction. isStructAvalid requires the VAST tag text before it defers to the
 * inherited check.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;

import app.annotation.EntityId;

public class FlowVastVideoAdObject extends AdObject {
	@EntityId(id = 1)
	@Getter
	@Setter
	private AdAsset.Text title;

	@EntityId(id = 2)
	@Getter
	@Setter
	private AdAsset.Tag tag;

	@EntityId(id = 3)
	@Getter
	@Setter
	private AdAsset.Button button;

	@EntityId(id = 8)
	@Getter
	@Setter
	private AdAsset.Text desc;

	@EntityId(id = 19)
	@Getter
	@Setter
	private AdAsset.Vast vast;

	@EntityId(id = 20)
	@Getter
	@Setter
	private AdAsset.Text social;

	@EntityId(id = 21)
	@Getter
	@Setter
	private AdAsset.AdChoices adchoices;

	@EntityId(id = 23)
	@Getter
	@Setter
	private AdAsset.Sponsor sponsor;

	/**
	 * Carries no EntityId number and is not part of the validity check; it is filled through its
	 * setter.
	 */
	@Getter
	@Setter
	private String vastVideoUrl;

	@Override
	public boolean isStructAvalid() {
		// TextUtils.isEmpty treats null and a zero-length tag alike, so both fail before the
		// parent check runs.
		if (this.vast == null || TextUtils.isEmpty(this.vast.getVasttag())) {
			return false;
		}
		return super.isStructAvalid();
	}

	@Override
	public String toString() {
		return "FlowVastVideoAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", vast=" + this.getVast() + ", social=" + this.getSocial() + ", adchoices=" + this.getAdchoices() + ", sponsor=" + this.getSponsor() + ", vastVideoUrl=" + this.getVastVideoUrl() + ")";
	}
}
