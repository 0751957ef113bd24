/*
 * Paged presenter for a hot list of News items ranked by rankType. loadData marks a refresh, skips
 * the request when no view is attached or a load is already running, and otherwise shows loading
 * and requests page 1. loadHotList builds a JSON POST and parses its data field into News[], with
 * this presenter as the callback. onResume copies newer article and author state from DataCenter
 * into the loaded items and redraws the view.
 */
package com.xb.topnews.views.article;

import com.calvedor.app.DataCenter;
import com.calvedor.app.OperatorInfo;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.mvp.MvpPagedPresenter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;

import app.ads.AdHelper;
import adconfig.AdConfigManager;
import api.ResponseParser;
import http.HttpClient;
import request.RequestBuilder;

import java.util.HashMap;

public final class HotListPresenter extends MvpPagedPresenter {

    /**
     * Sent as rank_type on every page request.
     */
    public String rankType;

    @Override
    public boolean isEmpty(Object result) {
        return result == null || com.facebook.imageutils.ArrayHelpers.֏((News[]) result);
    }

    @Override
    public void loadData() {
        // Set before the guards, so it stays true even when the load is skipped.
        isRefresh = true;
        if (!isViewAttached()) {
            return;
        }
        // Set just below to drop overlapping calls; this class never clears it.
        if (loading) {
            return;
        }
        loading = true;
        MvpLoadMoreView view = (MvpLoadMoreView)getView();
        view.showLoading();
        loadHotList(1);
    }

    /**
     * Each request asks for 10 items; loadData always passes page 1.
     */
    public void loadHotList(final int page) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/v1/hot_list");
        RequestBuilder task = new RequestBuilder(url);
        ((HashMap) task.params).put("rank_type", rankType);
        ((HashMap) task.params).put("page", page);
        ((HashMap) task.params).put("limit", 10);
        // make sure the ad helper is set up before the SDK cache is read
        AdHelper.getInstance();
        // putOptional takes the value first and the key second, the reverse order of the
        // params.put calls.
        task.putOptional(AdConfigManager.getInstance().getSdkCache("feeds"), "sdk_cache");
        ((HashMap) task.params).put("operator_id", OperatorInfo.operatorId);
        task.putOptional(OperatorInfo.operatorName, "operator_name");
        String requestUrl = (String) task.url;
        String body = task.toJson().toString();
        HttpClient.post(requestUrl, body, new ResponseParser(News[].class, new String[]{"data"}), this);
    }

    @Override
    public Object mergeData(Object result1, Object result2) {
        // If either side is null, the other is returned unchanged, so two nulls give null.
        if (result1 == null) {
            return result2;
        }
        if (result2 == null) {
            return result1;
        }
        return (News[])com.facebook.imageutils.ArrayHelpers.ހ((News[]) result1, (News[]) result2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // First pass: each loaded item whose id is in the DataCenter cache gets updateTo with the
        // cached copy. The view is reset once if any item matched; the pass is skipped when the
        // cache is empty or nothing is loaded.
        if (DataCenter.getInstance().cachedNews.size() > 0 && data != null) {
            boolean changed = false;
            for (News n:(News[]) data) {
                News news2 = DataCenter.getInstance().getNewsById(n.getContentId());
                if (news2 != null) {
                    n.updateTo(news2);
                    changed = true;
                }
            }
            if (changed) {
                MvpLoadMoreView view = (MvpLoadMoreView)getView();
                view.setData(data);
            }
        }

        // Second pass does the same for authors by user id and runs even when the news cache is
        // empty, so one resume can set the view data twice.
        if (data != null) {
            boolean changed = false;
            for (News n:(News[]) data) {
                User author = n.getAuthor();
                if (author != null) {
                    User dataAuthor = DataCenter.getInstance().getUserById(author.getId());
                    if (dataAuthor != null) {
                        author.updateTo(dataAuthor);
                        changed = true;
                    }
                }
            }
            if (changed) {
                MvpLoadMoreView view = (MvpLoadMoreView)getView();
                view.setData(data);
            }
        }
    }
}
