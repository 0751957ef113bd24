/*
 * Dialog button handler on the history screen: mode 0 removes the entries selected in the adapter,
 * and any other mode removes the whole history. Both paths show a progress dialog through the
 * presenter's view, then POST to an interaction endpoint and hand the reply to a callback bound to
 * the presenter.
 */
package personalpages;

import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.views.personal.HistoryActivity;

import api.ResponseParser;
import app.dispatch5.CallbackDispatcher;
import http.HttpClient;
import request.RequestTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class HistoryDeleteDialogListener implements DialogInterface.OnClickListener {

    public final int             mode;
    public final HistoryActivity activity;

    public HistoryDeleteDialogListener(HistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                removeHistorySelections();
                break;
            default:
                clearHistories();
                break;
        }
    }

    private void removeHistorySelections() {
        // 删除自己选择的历史数据
        HistoryPresenter historyPresenter = (HistoryPresenter) activity.presenter;
        Set<Long> selections = activity.mAdapter.getSelections();
        // Copies the selected ids in set iteration order, so selections {7, 9} are sent as
        // content_ids [7, 9] and an empty set as [].
        long[] ids = new long[selections.size()];
        Iterator<Long> iterator = selections.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ids[index] = iterator.next().longValue();
            index++;
        }
        ((HistoryView) historyPresenter.getView()).showProgressDialog("", false);
        // The reply callback keeps both the presenter and the selection set.
        RequestTask callback = new RequestTask(5, historyPresenter, selections);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction",
                "/v1/article/history_list/remove");
        RequestTask request = new RequestTask(url);
        JsonElement element = ResponseParser.GSON.toJsonTree(ids);
        ((HashMap) request.params).put("content_ids", element);
        HttpClient.post((String) request.url, request.buildBody().toString(), new ResponseParser(EmptyResult.class), callback);
    }

    private void clearHistories() {
        // 删除所有的用户历史数据
        HistoryPresenter historyPresenter = (HistoryPresenter) activity.presenter;
        ((HistoryView) historyPresenter.getView()).showProgressDialog("", false);
        CallbackDispatcher callback = new CallbackDispatcher(historyPresenter, 21);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction",
                "/v1/article/history_list/remove_all");
        RequestTask request = new RequestTask(url);
        // The remove-all request carries no parameters, and its reply goes to a CallbackDispatcher
        // bound to the presenter.
        HttpClient.post((String) request.url, request.buildBody().toString(), new ResponseParser(EmptyResult.class), callback);
    }
}
