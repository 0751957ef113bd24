/*
 * Handles a button of NoticNewsActivity's notice dialog, with the action fixed by the kind given
 * at construction. Kind 0 builds a push statistics record for the activity's current notice, marks
 * it as a removal with the network type, foreground state and message id, and dispatches it. Any
 * other kind records a click on that notice instead.
 */
package com.calvedor.views;

import android.content.DialogInterface;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.statsevent.PushStat;

import network.NetworkUtil;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class NoticNewsDialogClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Chosen by the creator, with 0 meaning a removal report and any other value meaning click
	 * tracking. The which argument of onClick is never read.
	 */
	public final int kind;
	public final NoticNewsActivity activity;

	public NoticNewsDialogClickListener(NoticNewsActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				// Report that the push message was removed
				NoticMsg notice = activity.notice;
				PushStat.PushEventInfo info = new PushStat.PushEventInfo(notice.getSource());
				info.network = NetworkUtil.getNetworkType(activity);
				info.action = PushStat.PushAction.REMOVE;
				// Foreground state is read at click time, so the record reflects the app's state
				// when the user acted.
				info.appOpened = NewsApplication.getInstance().isAppInForground();
				info.msgId = notice.getMsgId();
				StatsDispatcher.dispatch(new StatEvent[]{new PushStat(info)});
				break;
			default:
				AdEventHelper.trackNoticClick(activity, activity.notice, null,false);
				break;
		}
	}
}
