package app.reward;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

/**
 * Keeps the most recently updated presenter in current, so static calls can reach it.
 */
public final class ReadSessionTracker extends ReadRewardPresenter {
    public static ReadSessionTracker current;

    /**
     * The registry key of this tracker's screen (true on the short-video detail screen), as
     * AdOverlayRegistry.getInstance takes it; the same value as secondary.
     */
    public final boolean context = secondary;

    /** Whether the reward float window is meant to be on screen. */
    public boolean showing;

    /** The reward float window a video screen detaches before it opens the player. */
    public FloatWindowState floatWindow;

    /** The screen the float window is attached to. */
    public Object host;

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


    /** The player stopped (completed, paused or failed): the current session's countdown stops. */
    public static void endReadSession() {
        pauseTracking();
    }

    /** The same as endReadSession: a feed video stopped, so the current countdown stops. */
    public static void endSession() {
        endReadSession();
    }

    /** The same as endReadSession: the feed screen lets go of its video, so the countdown stops. */
    public static void release() {
        endReadSession();
    }

    /**
     * A feed video left its place in the page (full screen) or went away: the current session's
     * reward float window is taken off the screen.
     */
    public static void detachFloatWindow() {
        ReadRewardPresenter rrp = current;
        if (rrp != null) {
            AdOverlayRegistry.get(rrp.secondary).presenters.remove(rrp);
            rrp.showRequested = false;
            FloatWindowState floatWindow = rrp.windowHolder;
            if (floatWindow != null) {
                WindowManager windowManager = floatWindow.windowManager;
                if (windowManager != null) {
                    try {
                        windowManager.removeViewImmediate(floatWindow.floatView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    floatWindow.layoutParams = null;
                    floatWindow.windowManager = null;
                }
                rrp.windowHolder = null;
            }
            rrp.rewardView = null;
        }
    }

    /** A feed video is back in its place: the current session's float window is bound to it again. */
    public static void attachFloatWindow(Channel channel, ReadSource readSource, News.ItemType newsType, long articleId) {
        if (ReadRewardPresenter.isSourceEligible(readSource) && current != null) {
            current.attachArticle(channel, readSource, newsType, articleId);
        }
    }

    /** Playback paused (e.g. buffering): the current session's countdown stops where it is. */
    public static void pauseTracking() {
        ReadRewardPresenter instance = current;
        if (instance != null) {
            AdOverlayRegistry.getInstance(instance.secondary).startCountdown();
        }
    }

    /** The screen is back: this session counts again and its countdown continues. */
    public final void resumeTracking() {
        isResumed = true;
        AdOverlayRegistry.getInstance(secondary).resumeCountdown();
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
