/*
 * Static reports to the backend. Each builds its address with ApiUrlBuilder, fills the request
 * parameters and posts the built body with an EmptyResult parser and the given callback.
 */
package com.xb.topnews.net.api;

import com.xb.topnews.net.bean.EmptyResult;

import app.image.GsonHolder;
import http.HttpClient;
import request.RequestBuilder;

/**
 * App-level reports to the backend.
 */
public final class AppApi {
    private AppApi() {
    }

    /**
     * Reports whether the offerwall app of an offer was opened (open_result 1) or not (2); the
     * callback answers the request.
     */
    public static void reportOfferwallResult(int offerwallId, boolean opened, Object callback) {
        // The rec host key becomes the first host label, followed by the app suffix and the report
        // path.
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/v1/integral_wall/report_open_app");
        RequestBuilder request = new RequestBuilder(url);
        request.params.put("xb_offer_id", offerwallId);
        request.params.put("open_result", opened ? 1 : 2);
        HttpClient.post(request.url, request.build().toString(), new GsonHolder(EmptyResult.class), callback);
    }
}
