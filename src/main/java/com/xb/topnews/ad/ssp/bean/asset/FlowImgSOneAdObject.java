/*
 * Holds the parts of a feed ad with one image: title, tag, button, image set, description,
 * ad-choices mark and sponsor, each tagged with an EntityId number. It adds no validity rule, so
 * the inherited isStructAvalid applies unchanged.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import lombok.Getter;

import app.annotation.EntityId;

public class FlowImgSOneAdObject extends AdObject {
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
	public String toString() {
		// Prints through the generated getters, so an absent asset shows as null.
		return "FlowImgSOneAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", images=" + this.getImages() + ", desc=" + this.getDesc() + ", adchoices=" + this.getAdchoices() + ", sponsor=" + this.getSponsor() + ")";
	}
}
