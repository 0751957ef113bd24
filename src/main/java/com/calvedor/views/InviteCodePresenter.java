/*
 * Requests the invite code data as a JSON post and lets the presenter base class receive the
 * reply, which is parsed from its "data" field into InviteCodeInfo. isEmpty decides whether that
 * reply can be shown.
 */
package com.calvedor.views;

import com.xb.topnews.mvp.MvpPresenter;
import com.xb.topnews.net.bean.InviteCodeInfo;

import http.HttpClient;
import app.image4.DispatchTask;
import app.image.GsonHolder;

/**
 * Loads the invite code and its poster backgrounds for InviteCodeActivity.
 */
public final class InviteCodePresenter extends MvpPresenter {

	@Override
	public boolean isEmpty(Object obj) {
		// The cast assumes the object is the InviteCodeInfo that loadData asks for.
		InviteCodeInfo data = (InviteCodeInfo) obj;
		// Without a code or a background there is no poster to show.
		return data == null || data.getInviteCode() == null || com.facebook.imageutils.ArrayHelpers.֏(data.getImageList());
	}

	@Override
	public void loadData() {
		// The "sv-api-lottery" host and the invite-code path make the request URL, which is held
		// in task.first.
		DispatchTask task = new DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "sv-api-lottery", "/v3/lottery/invite_code_info"));
		String url = (String) task.first;
		String data = task.toJsonObject().toString();
		// The presenter itself is the callback, so success and failure are handled by
		// MvpPresenter.
		HttpClient.postJson(url, data, new GsonHolder(InviteCodeInfo.class, new String[]{"data"}), this);
	}
}
