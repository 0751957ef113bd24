/*
 * Builds the reading-reward popup once, in an AlertDialog with no padding, and handles every click
 * inside it in onClick. Close and background taps dismiss it, the help icon toggles the help text,
 * the receive button stops the guide animation and posts a reward request whose result goes to a
 * MultiCallback, and the tasks button opens the task tab. Every dismissal runs
 * RewardDialogDismissListener, which sets dismissed and clears animator.
 */
package app.reward2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callback.MultiCallback;
import analytics.events.StatEvent;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;
import stats.StatsDispatcher;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.CumulativeRewardBean;
import com.xb.topnews.net.bean.CumulativeRewardBonus;
import com.xb.topnews.statsevent.RewardedGuideClickStat;
import com.xb.topnews.statsevent.RewardedGuideCloseStat;
import com.xb.topnews.statsevent.RewardedGuideStat;

public final class ReadRewardDialog implements View.OnClickListener {
    /**
     * Starts true and is set true again on dismiss; no code here sets it false.
     */
    public boolean dismissed;
    public final TextView tipsScaleText;
    public final TextView receiveText;
    public final LayoutInflater inflater;
    public final FrameLayout contentFrame;
    public final AlertDialog alertDialog;
    public final LinearLayout scaleContainer;
    public final ProgressBar progressBar;
    public final TextView toastText;
    public final TextView helpText;
    public final ImageView guideIcon;
    public final TextView readTips1Text;
    public final FragmentActivity activity;
    public final View contentView;
    public CumulativeRewardBean rewardBean;
    public ObjectAnimator animator;

    public ReadRewardDialog(FragmentActivity activity) {
        dismissed = true;
        this.activity = activity;

        contentFrame = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Same service as Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        contentView = inflater.inflate(R.layout.article_read_rewarded, (ViewGroup) null);
        progressBar = contentView.findViewById(R.id.progress_bar);
        scaleContainer = contentView.findViewById(R.id.scale_container);
        readTips1Text = contentView.findViewById(R.id.read_rewarded_tips1_tv);
        receiveText = contentView.findViewById(R.id.receive_tv);
        receiveText.setOnClickListener(this);
        tipsScaleText = contentView.findViewById(R.id.tips_scale_tv);
        toastText = contentView.findViewById(R.id.toast_tv);
        guideIcon = contentView.findViewById(R.id.guide_icon);

        View readRewardedPopConstraintLayout = contentView.findViewById(R.id.read_rewarded_pop_constraintLayout);
        // Its id has no case in onClick, so its clicks are consumed and reach only the default
        // branch.
        readRewardedPopConstraintLayout.setOnClickListener(this);

        View readRewardedPopView = contentView.findViewById(R.id.read_rewarded_pop_c);
        readRewardedPopView.setOnClickListener(this);

        View closeView = contentView.findViewById(R.id.close_img);
        closeView.setOnClickListener(this);

        View tasksView = contentView.findViewById(R.id.totask_tv);
        tasksView.setOnClickListener(this);

        View helpImageView = contentView.findViewById(R.id.help_img);
        helpText = contentView.findViewById(R.id.help_tv);
        helpImageView.setOnClickListener(this);
        helpText.setOnClickListener(this);

        // Back presses and outside taps can also dismiss, and each dismissal runs the dismiss
        // listener.
        alertDialog = new AlertDialog.Builder(activity).setCancelable(true).setOnDismissListener(new RewardDialogDismissListener(this)).create();
        alertDialog.setView(contentView, 0, 0, 0, 0);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                // Dismissing also runs RewardDialogDismissListener, so a close tap sends both the
                // close and the exit statistic.
                alertDialog.dismiss();
                StatsDispatcher.dispatch(new StatEvent[]{
                        new RewardedGuideCloseStat(RewardedGuideStat.GuideLocation.ACCUMULATION_REWARDED_DIA)
                });
                return;
            case R.id.help_img:
                // Only GONE counts as hidden; VISIBLE and INVISIBLE both become GONE.
                int visibility = helpText.getVisibility();
                if (visibility == View.GONE) {
                    helpText.setVisibility(View.VISIBLE);
                    return;
                }
                helpText.setVisibility(View.GONE);
                return;
            case R.id.read_rewarded_pop_c:
                // A tap here first just hides open help text; the dialog is dismissed only by a
                // tap while help is not visible.
                if (helpText.getVisibility() == View.VISIBLE) {
                    helpText.setVisibility(View.GONE);
                    return;
                } else {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        return;
                    }
                    return;
                }
            case R.id.receive_tv:
                StatsDispatcher.dispatch(new StatEvent[]{
                        new RewardedGuideClickStat(RewardedGuideStat.GuideLocation.ACCUMULATION_REWARDED_DIA)
                });
                // The animation is cancelled but the field stays set; the dismiss listener clears
                // it later.
                Animator objectAnimator = animator;
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
                guideIcon.setVisibility(View.GONE);
                // The request result is handed to a MultiCallback bound to this dialog with code
                // 12.
                MultiCallback multiCallback = new MultiCallback(this, 12);
                String append = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/reading/progress/reward");
                DispatchTask task = new DispatchTask(append);

                // task.first is the address given to DispatchTask, the body is its JSON, and the
                // response goes through a GsonHolder for CumulativeRewardBonus with the key
                // "data".
                HttpClient.post((String) task.first, task.toJsonObject().toString(), new GsonHolder(CumulativeRewardBonus.class, new String[]{"data"}), multiCallback);
                return;
            case R.id.totask_tv:
                // Opens the in-app home link with the task tab selected; the dialog is not
                // dismissed here.
                AdEventHelper.openLink(activity, null, "xblocal://home?tab=task", true);
                return;
            default:
                return;
        }
    }
}
