package app.reward;

import android.app.Activity;

import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.CountDownReward;
import com.xb.topnews.net.bean.News.ItemType;

import java.util.ArrayList;
import java.util.LinkedList;

import app.advert.stat.ReadRewardApi;
import app.image.ResponseCallback;

/**
 * The reading-reward countdown shared by the reading screens of one kind (short-video detail, or
 * all others): which article is being read, the countdown towards the next bonus and its state,
 * and the reward windows ({@link #presenters}) that show it.
 * <p>
 * The first screen that attaches fetches the countdown configuration (length and next bonus) from
 * the reading-reward API; the countdown runs while a reading screen is in front and, once it has
 * run out, the bonus is received through the same API, which also answers with the next bonus.
 */
public final class AdOverlayRegistry {

    /**
     * One lazily created registry per kind, made under the class lock in getInstance.
     */
    private static AdOverlayRegistry articleRegistry;
    private static AdOverlayRegistry shortVideoRegistry;

    /** Whether this is the short-video detail registry. */
    public final boolean secondary;
    public final LinkedList<RewardHost> presenters = new LinkedList<>();
    /** The same list as {@link #presenters}. */
    public final LinkedList<RewardHost> trackers = presenters;

    public Activity activity;
    public Channel channel;
    public ReadSource readSource;
    public ItemType itemType;
    public long contentId;

    public RewardTimerState timerState = RewardTimerState.INIT;
    /** The bonus that the running countdown leads to. */
    public CountDownReward.Bonus bonus;
    public CountDownReward.Config config;
    public TickCountdown countdown;
    /** Until when a resumed countdown is held running (ms). */
    public long pauseUntil;
    /** Set when the user asked to receive the bonus. */
    public boolean rewardRequested;

    private AdOverlayRegistry(boolean secondary) {
        this.secondary = secondary;
    }

    public static synchronized AdOverlayRegistry getInstance(boolean shortVideoDetail) {
        if (shortVideoDetail) {
            if (shortVideoRegistry == null) {
                shortVideoRegistry = new AdOverlayRegistry(true);
            }
            return shortVideoRegistry;
        }
        if (articleRegistry == null) {
            articleRegistry = new AdOverlayRegistry(false);
        }
        return articleRegistry;
    }

    /**
     * obtain, find and get all return the same per-kind instance as getInstance.
     */
    public static AdOverlayRegistry obtain(boolean shortVideoDetail) {
        return getInstance(shortVideoDetail);
    }

    public static AdOverlayRegistry find(boolean shortVideoDetail) {
        return getInstance(shortVideoDetail);
    }

    public static AdOverlayRegistry get(boolean shortVideoDetail) {
        return getInstance(shortVideoDetail);
    }

    /** Binds the registry to the article being read; the first call fetches the configuration. */
    public void attach(Activity activity, Channel channel, ReadSource readSource, ItemType type, long contentId) {
        this.activity = activity;
        this.channel = channel;
        this.readSource = readSource;
        this.itemType = type;
        this.contentId = contentId;
        // Only INIT fetches the configuration. LOADING blocks a second fetch while one is pending,
        // and a failure returns to INIT so a later attach retries.
        if (timerState == RewardTimerState.INIT) {
            timerState = RewardTimerState.LOADING;
            request(null, new ConfigCallback());
        }
    }

    /** Starts or continues the countdown when it is configured and not running. */
    public void resumeCountdown() {
        if (countdown == null) {
            return;
        }
        // Only a ready or paused countdown starts. If start2 returns false the state is left
        // unchanged.
        if (timerState == RewardTimerState.READY || timerState == RewardTimerState.TIMER_PAUSE) {
            if (countdown.start2()) {
                timerState = RewardTimerState.TIMER_RUNNING;
            }
        }
    }

    /** The reading screen went to the background: the countdown stops where it is. */
    public void startCountdown() {
        if (countdown == null || timerState != RewardTimerState.TIMER_RUNNING) {
            return;
        }
        // Shares the countdown's lock with its timer, so a tick cannot run while the timer is
        // being stopped.
        synchronized (countdown.lock) {
            if (countdown.timer != null) {
                countdown.timer.cancel();
                countdown.timer = null;
            }
            // Adds the time since stopTime to elapsed, e.g. 3000 ms if stopTime was 3 s ago; 0
            // means there is nothing to add.
            if (countdown.stopTime > 0) {
                countdown.elapsed += System.currentTimeMillis() - countdown.stopTime;
            }
            countdown.stopTime = 0;
        }
        timerState = RewardTimerState.TIMER_PAUSE;
    }

    /** The user is reading again: the countdown runs for at least another 5 s. */
    public void resume() {
        pauseUntil = System.currentTimeMillis() + 5000;
        resumeCountdown();
    }

    public void show() {
        resume();
    }

    public void dismiss() {
        resume();
    }

    /** Receives the bonus the finished countdown led to. */
    public void rewardAction() {
        // Only a finished countdown can be received; repeated calls while REWARD_RECEIVEING do
        // nothing.
        if (timerState != RewardTimerState.TIMER_FINISHED) {
            return;
        }
        timerState = RewardTimerState.REWARD_RECEIVEING;
        for (ReadRewardPresenter presenter : presenters()) {
            if (presenter.rewardView != null) {
                presenter.rewardView.showProgress();
            }
        }
        request(bonus, new RewardCallback());
    }

    private void request(CountDownReward.Bonus toReceive, ResponseCallback<Object> callback) {
        // Lap time is in seconds. The configuration fetch sends zeros; only a bonus request sends
        // the seconds and 1f.
        int readSeconds = config != null ? config.getLapTime() : 0;
        ReadRewardApi.requestReadReward(channel, readSource, contentId, itemType,
                null,
                toReceive != null ? toReceive.getParams() : null,
                config != null ? config.getAutoReceive() : null,
                toReceive != null ? readSeconds : 0,
                toReceive != null ? 1f : 0f,
                0,
                0,
                callback);
    }

    /** Takes the countdown length and the next bonus from an answer, and gets ready to count. */
    private void applyAnswer(CountDownReward reward) {
        if (reward.getConfig() != null) {
            config = reward.getConfig();
        }
        bonus = reward.getNextBonus();
        // Example: a lap time of 30 gives 30000 ms. No length or no next bonus leaves no countdown
        // and returns to INIT, so the next attach fetches again.
        long lapMillis = config != null ? config.getLapTime() * 1000L : 0L;
        if (lapMillis <= 0 || bonus == null) {
            countdown = null;
            timerState = RewardTimerState.INIT;
            return;
        }
        countdown = new Countdown(lapMillis);
        timerState = RewardTimerState.READY;
    }

    /**
     * Works on a copy holding only ReadRewardPresenter entries, so callbacks may change presenters
     * while it is iterated.
     */
    private ArrayList<ReadRewardPresenter> presenters() {
        ArrayList<ReadRewardPresenter> list = new ArrayList<>();
        for (RewardHost host : presenters) {
            if (host instanceof ReadRewardPresenter) {
                list.add((ReadRewardPresenter) host);
            }
        }
        return list;
    }

    /** Shows the windows that were asked for and starts counting where a screen is in front. */
    private void showWindows() {
        for (ReadRewardPresenter presenter : presenters()) {
            if (presenter.showRequested && !presenter.isShowing()) {
                presenter.showRewardWindow();
            } else if (presenter.isShowing() && presenter.isResumed) {
                resumeCountdown();
            }
        }
    }

    private final class Countdown extends TickCountdown {
        Countdown(long millisInFuture) {
            super(millisInFuture);
        }

        @Override
        public void onTick(long millisInFuture, long elapsed) {
            // Example: 15000 of 30000 ms gives 50f; a zero length gives 0.
            float progress = millisInFuture > 0 ? elapsed * 100f / millisInFuture : 0f;
            for (ReadRewardPresenter presenter : presenters()) {
                if (presenter.rewardView != null) {
                    presenter.rewardView.setProgress(progress);
                }
            }
        }

        @Override
        public void onFinish() {
            timerState = RewardTimerState.TIMER_FINISHED;
            for (ReadRewardPresenter presenter : presenters()) {
                if (presenter.rewardView != null) {
                    presenter.rewardView.setProgress(100f);
                    presenter.rewardView.showBonus(bonus);
                }
            }
            // Receives at once unless the configuration explicitly says FALSE; a null setting
            // counts as automatic.
            if (rewardRequested || config == null || !Boolean.FALSE.equals(config.getAutoReceive())) {
                rewardAction();
            }
        }
    }

    private final class ConfigCallback implements ResponseCallback<Object> {
        @Override
        public void onSuccess(Object result) {
            applyAnswer((CountDownReward) result);
            showWindows();
        }

        @Override
        public void onFailure(int code, String msg) {
            // Back to INIT so the next attach requests the configuration again.
            timerState = RewardTimerState.INIT;
        }
    }

    private final class RewardCallback implements ResponseCallback<Object> {
        @Override
        public void onSuccess(Object result) {
            CountDownReward reward = (CountDownReward) result;
            rewardRequested = false;
            CountDownReward.Bonus received = reward.getBonus();
            for (ReadRewardPresenter presenter : presenters()) {
                presenter.onRewardReceived(Boolean.TRUE, received, 0, null, null);
            }
            // The reward answer also carries the next bonus, so the countdown becomes READY again.
            applyAnswer(reward);
            showWindows();
        }

        @Override
        public void onFailure(int code, String msg) {
            rewardRequested = false;
            // Back to TIMER_FINISHED so rewardAction can try again.
            timerState = RewardTimerState.TIMER_FINISHED;
            String value = bonus != null ? String.valueOf(bonus.getDisplayValue()) : null;
            for (ReadRewardPresenter presenter : presenters()) {
                presenter.onRewardReceived(Boolean.FALSE, bonus, code, msg, value);
            }
        }
    }
}
