/*
 * Holds the parts of a short-video item: title, a second text named like, description, tag,
 * button, video and icon, with getters and setters. isStructAvalid demands a video URL before it
 * defers to the inherited check.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;

import app.annotation.EntityId;

public class ShortVideoObject extends AdObject {
	@EntityId(id = 1)
	@Getter
	@Setter
	private AdAsset.Text title;

	@EntityId(id = 11)
	@Getter
	@Setter
	private AdAsset.Text like;

	@EntityId(id = 8)
	@Getter
	@Setter
	private AdAsset.Text desc;

	@EntityId(id = 2)
	@Getter
	@Setter
	private AdAsset.Tag tag;

	@EntityId(id = 3)
	@Getter
	@Setter
	private AdAsset.Button button;

	@EntityId(id = 6)
	@Getter
	@Setter
	private AdAsset.Video video;

	@EntityId(id = 17)
	@Getter
	@Setter
	private AdAsset.Icon icon;

	@Override
	public boolean isStructAvalid() {
		// Same rule as FlowVideoAdObject: a null video, or a null or empty URL, fails before the
		// parent check runs.
		if (this.video == null || TextUtils.isEmpty(this.video.getUrl())) {
			return false;
		}
		return super.isStructAvalid();
	}

	@Override
	public String toString() {
		return "ShortVideoObject(title=" + this.getTitle() + ", like=" + this.getLike() + ", desc=" + this.getDesc() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", video=" + this.getVideo() + ", icon=" + this.getIcon() + ")";
	}
}
