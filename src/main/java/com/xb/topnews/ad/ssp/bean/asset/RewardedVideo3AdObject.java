/*
 * Holds the parts of a rewarded video ad: title, button, description, video, a TimeCount asset and
 * an Icon kept as adAvatar, each with a getter, setter and EntityId number. With no isStructAvalid
 * override, the inherited check alone decides validity.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

import app.annotation.EntityId;

public class RewardedVideo3AdObject extends AdObject implements Parcelable {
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

	/**
	 * Uses EntityId 17, the same number ShortVideoObject gives its icon.
	 */
	@EntityId(id = 17)
	@Getter
	@Setter
	private AdAsset.Icon adAvatar;

	@Override
	public String toString() {
		return "RewardedVideo3AdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ", adAvatar=" + this.getAdAvatar() + ")";
	}
}
