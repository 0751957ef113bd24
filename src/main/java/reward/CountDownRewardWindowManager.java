package reward;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import app.reward.ReadSessionTracker;

/**
 * The reading-reward countdown of a news list screen: a read session (app.reward.ReadSessionTracker)
 * that the screen resumes, pauses, hides and ends with its own life cycle, and whose floating
 * reward window it shows on request.
 */
public final class CountDownRewardWindowManager {
    public final ReadSessionTracker session;

    public CountDownRewardWindowManager(FragmentActivity activity, Channel channel, ReadSource readSource,
            News.ItemType itemType, long articleId, boolean shortVideoDetail) {
        this.session = new ReadSessionTracker(activity, channel, readSource, itemType, articleId, shortVideoDetail);
    }

    /** The screen is back: the countdown continues and a window asked for before is shown again. */
    public void resume() {
        session.resumeTracking();
        // Only a window that was asked for and is not already showing is shown, so resume doesn't
        // show it twice.
        if (session.showRequested && !session.isShowing()) {
            session.showRewardWindow();
        }
    }

    /** The screen paused: the countdown stops where it is. */
    public void pause() {
        session.resumeTimer();
    }

    /** The screen is hidden: the floating window goes away (resume brings it back). */
    public void hide(Activity activity) {
        // showRequested is saved across release and put back, so a later resume shows the window
        // again if it was asked for.
        boolean requested = session.showRequested;
        session.release(activity);
        session.showRequested = requested;
    }

    /** The screen is gone: the session ends. */
    public void destroy(FragmentActivity activity) {
        // Ends the session for good; use a new manager for a new screen.
        session.endSession(activity);
    }

    /** Shows the floating reward window. */
    public void showRewardWindow() {
        session.showRewardWindow();
    }
}
