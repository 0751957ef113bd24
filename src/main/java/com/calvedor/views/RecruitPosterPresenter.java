/*
 * Loads recruit poster data by posting JSON to the lottery share-page endpoint. The reply is
 * parsed as RecruitPosterInfo through a GsonHolder keyed on data.
 */
package com.calvedor.views;

import com.xb.topnews.mvp.MvpPresenter;
import com.xb.topnews.net.bean.RecruitPosterInfo;

import http.HttpClient;
import app.image4.DispatchTask;
import app.image.GsonHolder;

public final class RecruitPosterPresenter extends MvpPresenter {

	public RecruitPosterPresenter() {
	}

	@Override
	public boolean isEmpty(Object obj) {
		RecruitPosterInfo data = (RecruitPosterInfo) obj;
		// Null data counts as empty, as does any page list for which ArrayHelpers.֏ returns true.
		return data == null || com.facebook.imageutils.ArrayHelpers.֏(data.getPageList());
	}

	@Override
	public void loadData() {
		DispatchTask task = new DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "sv-api-lottery", "/v3/lottery/share_page_info"));
		String url = (String) task.first;
		// The request body is the DispatchTask's JSON object, and its first element serves as the
		// URL.
		String data = task.toJsonObject().toString();
		// The presenter passes itself as the last argument, so the response comes back to it.
		HttpClient.postJson(url, data, new GsonHolder(RecruitPosterInfo.class, new String[]{"data"}), this);
	}
}
