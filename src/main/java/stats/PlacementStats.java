package stats;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.PlacementAdFrequencyControl;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;

/**
 * The load statistics of one placement of one ad name: the frequency control (error counts and
 * the wait they impose) plus the load count and the times of the last load and the last error.
 */
public final class PlacementStats extends PlacementAdFrequencyControl {
    private int mLoadCount;
    private long mLastLoadTime;
    private long mLastErrorTime;

    @Override
    public synchronized void recordAdError(FrequencyControlItem[] items, int errorCode) {
        // Errors count as loads too, so the load count is every attempt, successful or not.
        mLoadCount++;
        mLastLoadTime = System.currentTimeMillis();
        mLastErrorTime = mLastLoadTime;
        // The counters change before the frequency control does, and both happen under this
        // object's lock.
        super.recordAdError(items, errorCode);
    }

    @Override
    public synchronized void recordAdSuccess() {
        mLoadCount++;
        mLastLoadTime = System.currentTimeMillis();
        // A success clears the last error time, so a later snapshot shows no error from before it.
        mLastErrorTime = 0L;
        super.recordAdSuccess();
    }

    /**
     * A snapshot of the placement. While an error wait is running, blockedTime and
     * lastErrorTimeMs carry the start of the wait and the last error time; once it has passed
     * both are 0, so the placement may load again.
     */
    public synchronized ShortVideoFeedLoader current() {
        ShortVideoFeedLoader state = new ShortVideoFeedLoader();
        // Both the time left and the wait itself must be positive; a zero wait never blocks, even
        // with time left.
        boolean blocked = getLeftWaitTime() > 0L && mWaitTime > 0;
        state.blockedTime = blocked ? mStartTime : 0L;
        state.lastErrorTimeMs = blocked ? mLastErrorTime : 0L;
        state.loadCount = mLoadCount;
        state.lastLoadTime = mLastLoadTime;
        return state;
    }

    public ShortVideoFeedLoader currentStats() {
        return current();
    }
}
