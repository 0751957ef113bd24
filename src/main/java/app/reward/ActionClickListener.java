/*
 * Routes a click to one action chosen by actionType, casting target and host to what that action
 * needs. The actions are the login dialog, the first-popup task dialogs, the check-in popup, the
 * rewarded-video interrupt dialog and a QuickPopup. Each listener is bound to one action when it
 * is built, so a type paired with the wrong objects fails with a ClassCastException at click time.
 * Most branches end by logging an analytics event or a FirstPopClickStat after the action itself.
 */
package app.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;
import com.xb.topnews.statsevent.FirstPopClickStat;
import com.calvedor.views.FirstPopupManager;
import com.calvedor.views.SignQueryCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import razerdp.widget.QuickPopup;

import subscriber.CheckSubscriber;
import app.dispatch.TypedCallback;
import analytics.events.StatEvent;
import http.HttpClient;
import app.image.CommonUtils;
import response.NetworkCallbacks;
import app.media.Dispatcher;
import request.RequestBuilder;
import app.reward2.BasePopup;
import app.reward2.CheckinPopup;
import app.reward2.CountdownPopup;
import app.reward2.PopupDialogHandler;
import stats.StatsDispatcher;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Dispatch key for onClick: 0 is login confirm, 1 to 3 are popup task links, 4 is check-in and
     * 5 is the video interrupt dialog; any other value takes the QuickPopup path.
     */
    public final int actionType;
    /**
     * Untyped on purpose: target and host mean different things per actionType, e.g. for 4 target
     * is a CheckinPopup and host the Activity.
     */
    public final Object target;
    public final Object host;

    public ActionClickListener(int actionType, Object target, Object host) {
        this.actionType = actionType;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        switch (actionType) {
            case 0: {
                // login dialog confirm button
                Dialog dialog = (AlertDialog) host;
                // The dialog is cancelled before the callback runs, so the callback finds it
                // already closed; 1 is passed as the callback's which argument.
                dialog.cancel();
                // A holder without a callback is allowed; the click then only logs the confirm
                // event.
                LoginClickListener callback = ((ClickCallbackHolder) target).callback;
                if (callback != null) {
                    callback.onClick(dialog, 1);
                }
                CommonUtils.logAnalyticsEvent("receive_reward_login_sure");
                break;
            }
            case 1: {
                // CountdownPopup click
                BasePopup handler = (CountdownPopup) target;
                FirstPopupBean popupInfo = handler.bean;
                // The link is opened and the popup dismissed only when the bean, its task param
                // and a non-empty URL all exist; otherwise the popup stays open but the stat below
                // is still sent.
                if (popupInfo != null && popupInfo.getTaskParam() != null && !TextUtils.isEmpty(popupInfo.getTaskParam().getUrl())) {
                    AdEventHelper.openUrl((Activity) host, "", popupInfo.getTaskParam().getUrl(), true);
                    handler.dialog.dismiss();
                }
                // taskName falls back to the empty string when the popup has no bean, so a stat is
                // sent on every click.
                String taskName = handler.bean != null ? handler.bean.getTaskName() : "";
                String tabName = FirstPopupManager.getInstance().getCurrentTabName();
                StatsDispatcher.dispatch(new StatEvent[]{new FirstPopClickStat(taskName, tabName)});
                break;
            }
            case 2: {
                // PopupDialogHandler click
                BasePopup handler = (PopupDialogHandler) target;
                FirstPopupBean popupInfo = handler.bean;
                // Same guarded open-and-dismiss as case 1, with target cast to PopupDialogHandler.
                if (popupInfo != null && popupInfo.getTaskParam() != null && !TextUtils.isEmpty(popupInfo.getTaskParam().getUrl())) {
                    AdEventHelper.openUrl((Activity) host, "", popupInfo.getTaskParam().getUrl(), true);
                    handler.dialog.dismiss();
                }
                String taskName = handler.bean != null ? handler.bean.getTaskName() : "";
                String tabName = FirstPopupManager.getInstance().getCurrentTabName();
                StatsDispatcher.dispatch(new StatEvent[]{new FirstPopClickStat(taskName, tabName)});
                break;
            }
            case 3: {
                // PopupDialogHandler click
                BasePopup handler = (PopupDialogHandler) target;
                FirstPopupBean popupInfo = handler.bean;
                // Same steps as case 2.
                if (popupInfo != null && popupInfo.getTaskParam() != null && !TextUtils.isEmpty(popupInfo.getTaskParam().getUrl())) {
                    AdEventHelper.openUrl((Activity) host, "", popupInfo.getTaskParam().getUrl(), true);
                    handler.dialog.dismiss();
                }
                String taskName = handler.bean != null ? handler.bean.getTaskName() : "";
                String tabName = FirstPopupManager.getInstance().getCurrentTabName();
                StatsDispatcher.dispatch(new StatEvent[]{new FirstPopClickStat(taskName, tabName)});
                break;
            }
            case 4: {
                // CheckinPopup click
                final CheckinPopup handler = (CheckinPopup) target;
                // Already checked in today: the tap can only add a calendar reminder, no reward
                // request is made.
                if (handler.info.isTodayCheckined()) {
                    // The stored time defaults to 0, so with nothing saved the check below passes;
                    // elapsed is turned into seconds and compared with 90 days, 7,776,000 seconds.
                    long lastTime = Dispatcher.getLongPreference("key.calendarevent.time", 0L);
                    long elapsed = System.currentTimeMillis() - lastTime;
                    elapsed = elapsed / 1000;
                    if (elapsed >= 90 * 24 * 60 * 60) {
                        Activity activity = (Activity) host;
                        // The event text is app name + calendar_event_title + personal_coin_unit;
                        // the other text is app name + calendar_del_event_title.
                        String calendarName = activity.getResources().getString(R.string.app_name);
                        StringBuilder calendarNameBuilder = new StringBuilder(calendarName);
                        calendarNameBuilder.append(activity.getResources().getString(R.string.calendar_event_title));
                        calendarNameBuilder.append(activity.getResources().getString(R.string.personal_coin_unit));
                        String appName = activity.getResources().getString(R.string.app_name);
                        StringBuilder appNameBuilder = new StringBuilder(appName);
                        appNameBuilder.append(activity.getResources().getString(R.string.calendar_del_event_title));

                        // Tomorrow is now plus 86,400,000 ms (24 hours); only its yyyy-MM-dd part
                        // is used below.
                        long tomorrow = System.currentTimeMillis() + 86400000L;
                        Date tomorrowDate = new Date(tomorrow);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String tomorrowStr = formatter.format(tomorrowDate);

                        // The date part, the text before the space, goes to TextConcat.ބ with the
                        // suffix " 09-00-00", whose hyphens match the HH-mm-ss pattern of
                        // sdfStart.
                        String dateStart = android.support.v4.media.TextConcat.ބ(new StringBuilder(), tomorrowStr.split(" ")[0],
                                " 09-00-00");

                        String dateEnd = android.support.v4.media.TextConcat.ބ(new StringBuilder(), tomorrowStr.split(" ")[0],
                                " 10-00-00");

                        long start;
                        SimpleDateFormat sdfStart = new SimpleDateFormat("yy-MM-dd HH-mm-ss");
                        Date startDate = new Date();
                        // On a ParseException the error is only printed and startDate keeps its
                        // initial value, so start becomes the current time rather than tomorrow
                        // morning.
                        try {
                            startDate = sdfStart.parse(dateStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        start = startDate.getTime();

                        long end;
                        SimpleDateFormat sdfEnd = new SimpleDateFormat("yy-MM-dd HH-mm-ss");
                        Date endDate = new Date();
                        try {
                            // Same fallback for the end: a failed parse leaves end at the current
                            // time.
                            endDate = sdfEnd.parse(dateEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        end = endDate.getTime();

                        // CheckSubscriber.instance is created on first use and reused by later
                        // taps.
                        if (CheckSubscriber.instance == null) {
                            CheckSubscriber.instance = new CheckSubscriber(18);
                        }
                        // appNameBuilder is passed first and calendarNameBuilder twice, along with
                        // the start and end times, 90, and a TypedCallback built from the popup
                        // and activity.
                        CheckSubscriber.instance.addCalendarEvent(
                                activity,
                                appNameBuilder.toString(),
                                calendarNameBuilder.toString(),
                                calendarNameBuilder.toString(),
                                start,
                                end,
                                90,
                                new TypedCallback(14, handler, activity)
                        );
                    }
                } else {
                    // request the check-in reward
                    FirstPopupManager manager = FirstPopupManager.getInstance();
                    // Not yet checked in: the request goes to the task host's
                    // /v1/tasks/checkin/reward path. NetworkCallbacks is given SignQueryBean.class
                    // and the key data, and the response is handed to a SignQueryCallback bound to
                    // the FirstPopupManager.
                    SignQueryCallback callback = new SignQueryCallback(manager);
                    String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task",
                            "/v1/tasks/checkin/reward");
                    RequestBuilder request = new RequestBuilder(url);
                    String requestUrl = (String) request.url;
                    String params = request.buildParams().toString();
                    Object defaultParser = NetworkCallbacks.instance;
                    HttpClient.request(requestUrl, params, new NetworkCallbacks(SignQueryBean.class, new String[]{"data"}),
                            callback);
                }
                // Sent for both check-in branches, including when no calendar event is added.
                String taskName = handler.bean != null ? handler.bean.getTaskName() : "";
                String tabName = FirstPopupManager.getInstance().getCurrentTabName();
                StatsDispatcher.dispatch(new StatEvent[]{new FirstPopClickStat(taskName, tabName)});
                break;
            }
            case 5: {
                // SspVideoShowActivity interrupt dialog
                ((Dialog) host).dismiss();
                Intent intent = new Intent();
                SspVideoShowActivity act = (SspVideoShowActivity) target;
                intent.putExtra("extra.iscompleted", act.isCompletion);
                intent.putExtra("extra.isshow", act.isShow);
                act.setResult(Activity.RESULT_OK, intent);
                // The pre-increment stores the new count, e.g. a saved 2 becomes 3.
                int interruptTimes = Dispatcher.getIntPreference("rewardedvideo.interrupt.times", 0);
                Dispatcher.putIntPreference("rewardedvideo.interrupt.times", ++interruptTimes);
                // setResult has already run, so the result is in place when finishInterrupted is
                // handed the activity.
                SspVideoShowActivity.finishInterrupted(act);
                break;
            }
            default: {
                // QuickPopup click
                Pair pair = (Pair) host;
                if (pair.first != null) {
                    ((View.OnClickListener) pair.first).onClick(v);
                }
                ((QuickPopup) target).dismiss();
                break;
            }
        }
    }
}
