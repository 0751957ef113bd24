package app.reward;

import androidx.fragment.app.FragmentActivity;

import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

/**
 * Keeps the most recently updated presenter in current, so static calls can reach it.
 */
public final class ReadSessionTracker extends ReadRewardPresenter {
    public static ReadSessionTracker current;

    public ReadSessionTracker(FragmentActivity activity, Channel channel,
                                 ReadSource readSource, News.ItemType newsType,
                                 long articleId, boolean t) {
        super(activity, channel, readSource, newsType, articleId, t);
    }

    /**
     * Does nothing when no session is current.
     */
    public static void resumeCurrent() {
        ReadRewardPresenter instance = current;
        if (instance != null) {
            instance.resumeTimer();
        }
    }

    /**
     * Ignored for ineligible sources and when no session is current.
     */
    public static void startReadSession(Channel channel, ReadSource readSource, News.ItemType newsType, long articleId) {
        if (!ReadRewardPresenter.isSourceEligible(readSource)) {
            return;
        }
        ReadRewardPresenter instance = current;
        if (instance != null) {
            instance.attachArticle(channel, readSource, newsType, articleId);
            // Reads current again rather than the local instance, so a concurrent reset of current
            // could make it differ.
            current.isResumed = true;
            if (current.windowHolder != null) {
                AdOverlayRegistry.find(current.secondary).show();
            }
        }
    }


    @Override
    public final void updateProgress() {
        super.updateProgress();
        // Any presenter that updates progress becomes the current one.
        current = this;
    }

    /**
     * Clears current even if another instance set it after this one.
     */
    public final void endSession(FragmentActivity activity) {
        release(activity);
        current = null;
    }
}
