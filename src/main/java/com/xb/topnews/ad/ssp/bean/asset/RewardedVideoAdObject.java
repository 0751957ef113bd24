/*
 * Holds the parts of a rewarded video ad without an avatar: title, button, description, video and
 * a TimeCount asset, each with a getter, setter and EntityId number. Unlike the numbered rewarded
 * variants it does not declare Parcelable, and it keeps the inherited validity check.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import lombok.Getter;
import lombok.Setter;

import app.annotation.EntityId;

public class RewardedVideoAdObject extends AdObject {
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

	@EntityId(id = 6)
	@Getter
	@Setter
	private AdAsset.Video video;

	@EntityId(id = 22)
	@Getter
	@Setter
	private AdAsset.TimeCount timeCount;

	@Override
	public String toString() {
		return "RewardedVideoAdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ")";
	}
}
