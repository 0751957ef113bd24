/*
 * Runs on each dismissal of the reading-reward dialog, whatever caused it: it marks the owning
 * dialog dismissed, cancels and drops its guide animator, and sends one exit statistic.
 */
package app.reward2;

import android.animation.Animator;
import android.content.DialogInterface;

import analytics.events.StatEvent;
import stats.StatsDispatcher;
import com.xb.topnews.statsevent.RewardedGuideExitStat;
import com.xb.topnews.statsevent.RewardedGuideStat;

public final class RewardDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ReadRewardDialog owner;

    public RewardDialogDismissListener(ReadRewardDialog materialDialog) {
        this.owner = materialDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ReadRewardDialog rewardDialog = owner;
        rewardDialog.dismissed = true;
        Animator objectAnimator = rewardDialog.animator;
        // The null check covers dismissals when no animator was set; clearing the field means a
        // later dismissal finds nothing to cancel.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            rewardDialog.animator = null;
        }
        StatsDispatcher.dispatch(new StatEvent[]{
                new RewardedGuideExitStat(RewardedGuideStat.GuideLocation.ACCUMULATION_REWARDED_DIA)
        });
    }
}
