/*
 * Holds what every popup shares: the bean describing it, the AlertDialog it appears in, and a
 * dismissed flag. reportExpose stores the bean's task name on the popup manager, dispatches a show
 * statistic with the current tab, and posts the same name to an expose endpoint. adjustDialogWidth
 * resizes the content view and does nothing until dialog has been set.
 */
package app.reward2;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.common.AdCacheManager;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.statsevent.FirstPopShowStat;
import com.calvedor.views.FirstPopupManager;
import http.HttpClient;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

/**
 * 弹窗基类：只保存最基础的信息
 */
public abstract class BasePopup {
    /**
     * Null until assigned from outside; adjustDialogWidth does nothing while it is null.
     */
    public AlertDialog dialog;

    public final FirstPopupBean bean;
    /**
     * Set by dismiss and not cleared here; CountdownRunnable checks it to stop ticking.
     */
    public boolean dismissed = false;

    public BasePopup(FirstPopupBean bean) {
        this.bean = bean;
    }

    public void dismiss() {
        dismissed = true;
    }

    public final void reportExpose() {
        FirstPopupBean info = bean;
        // A null bean gives an empty task name instead of failing; that one name is stored,
        // reported and posted.
        String taskName = (info == null) ? "" : info.getTaskName();
        FirstPopupManager.getInstance().lastPopupTaskName = taskName;
        StatsDispatcher.dispatch(new StatEvent[]{new FirstPopShowStat(taskName, FirstPopupManager.getInstance().getCurrentTabName())});

        AdCacheManager cacheManager = new AdCacheManager(9);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "event", "/v1/popup/report/expose");
        DispatchTask task = new DispatchTask(url);
        task.putParam(taskName, "task_name");
        HttpClient.post((String) task.url, task.toJsonObject().toString(),
            new GsonHolder(EmptyResult.class), cacheManager);
    }

    /**
     * 按屏幕宽度调整弹窗内容的宽度
     *
     * @param view      弹窗内容
     * @param activity  用于获取显示尺寸的activity
     */
    public final void adjustDialogWidth(View view, Activity activity) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
                // Screen width minus 20dp per side, capped at 320dp: at density 2 on a 1080px
                // screen, 1080 - 80 = 1000 is capped to 640.
                lp.width = Math.min(
                        dialog.getContext().getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics()) * 2,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics())
                );
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);
            }
        }
    }
}
