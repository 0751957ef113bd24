/*
 * An offerwall event under the key offerwall. Gson SerializedName annotations fix the JSON names,
 * so Action constants serialize as lowercase strings such as reward, and placementName serializes
 * as placement_name.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;

import app.storage.JsonEntity;

public class AnalyticsOfferwall extends JsonEntity {
	
	public enum Action {
		@SerializedName("loading")
		LOADING,
		@SerializedName("enter")
		ENTER,
		@SerializedName("browse")
		BROWSE,
		@SerializedName("reward")
		REWARD
	}

	@SerializedName("type")
	public int type;
	
	@SerializedName("placement_name")
	public String placementName;
	
	@SerializedName("action")
	public Action action;

	public AnalyticsOfferwall(int type, String placementName, Action action) {
		this.type = type;
		this.placementName = placementName;
		this.action = action;
	}

	@Override
	public String getKey() {
		return "offerwall";
	}
}
