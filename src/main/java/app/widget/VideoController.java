package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.Locale;

import app.ui.VideoControlView;

/**
 * The controls over a news video player: cover image, top bar (title), bottom bar (play/pause,
 * position, seek bar, duration, speed, link and share), the replay button, and the panels that
 * the touch gestures of {@link VideoControlView} show while seeking or changing brightness or
 * volume. The top and bottom bars hide again three seconds after they were shown while playing.
 */
public class VideoController extends VideoControlView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Bars shown while playing hide after 3000 ms.
     */
    private static final long HIDE_DELAY_MS = 3000L;

    /** The player this controller drives (the same as {@link #player}). */
    public INiceVideoPlayer mediaPlayer;
    public NewsCardListener listener;
    /**
     * Set only by onStateChanged and resetPlayState; isPlaying and the hide timer read this, not
     * the player.
     */
    public int playState = NiceVideoPlayer.STATE_IDLE;
    public float speed = 1f;
    /** Whether a tap on the link button is reported. */
    public boolean linkEnabled;
    /** Whether the video plays inside its detail page. */
    public boolean inDetailPage;
    /**
     * Mirrors both bars' visibility, so a tap toggles them from this flag.
     */
    public boolean topBottomVisible;

    public final ImageView coverView;
    public final View controlsView;
    public final LinearLayout topBar;
    public final TextView titleText;
    public final LinearLayout bottomBar;
    public final TextView playButton;
    public final TextView positionText;
    public final SeekBar seekBar;
    public final TextView durationText;
    public final TextView speedLabel;
    public final TextView linkButton;
    public final TextView shareButton;
    public final TextView replayView;
    public final ProgressBar loadingView;

    public final LinearLayout changePositionPanel;
    public final TextView changePositionTime;
    public final ProgressBar changePositionProgress;
    public final LinearLayout brightnessPanel;
    public final ProgressBar brightnessProgress;
    public final LinearLayout volumePanel;
    public final ProgressBar volumeProgress;

    /**
     * Main-looper handler, so hideBars runs on the UI thread; each path removes it before posting
     * again, keeping at most one queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideBars = new Runnable() {
        @Override
        public void run() {
            setTopBottomVisible(false);
        }
    };

    public VideoController(Context context) {
        super(context);
        this.context = context;
        this.seekEnabled = true;

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children added later draw above earlier ones: cover at the bottom, then the bars,
        // replay, spinner and gesture panels on top.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout controls = new FrameLayout(context);
        controlsView = controls;
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        // Black at alpha 0x66 (about 40%) behind the white text.
        topBar.setBackgroundColor(0x66000000);
        topBar.setPadding(dp(12), dp(8), dp(12), dp(8));
        titleText = text(context, 16);
        // Width 0 with weight 1: the title takes the bar's remaining width.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        controls.addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        playButton = text(context, 14);
        playButton.setText("\u25B6");
        bottomBar.addView(playButton);
        positionText = text(context, 12);
        positionText.setText(formatTime(0));
        bottomBar.addView(positionText);
        seekBar = new SeekBar(context);
        // Progress is a percentage of the duration, 0–100.
        seekBar.setMax(100);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = text(context, 12);
        durationText.setText(formatTime(0));
        bottomBar.addView(durationText);
        speedLabel = text(context, 12);
        speedLabel.setPadding(dp(8), 0, dp(8), 0);
        bottomBar.addView(speedLabel);
        linkButton = text(context, 12);
        // Hidden until setLinkVisibility shows it.
        linkButton.setVisibility(View.GONE);
        bottomBar.addView(linkButton);
        shareButton = text(context, 12);
        shareButton.setText("\u2197");
        shareButton.setPadding(dp(8), 0, 0, 0);
        bottomBar.addView(shareButton);
        controls.addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        replayView = text(context, 16);
        replayView.setText("\u21BB");
        replayView.setVisibility(View.GONE);
        // Added to this view, not to controls, so hiding the bars leaves it visible.
        addView(replayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        changePositionPanel = panel(context);
        changePositionTime = text(context, 14);
        changePositionPanel.addView(changePositionTime);
        changePositionProgress = bar(context);
        changePositionPanel.addView(changePositionProgress, new LinearLayout.LayoutParams(dp(100), LayoutParams.WRAP_CONTENT));
        addView(changePositionPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        brightnessPanel = panel(context);
        brightnessProgress = bar(context);
        brightnessPanel.addView(brightnessProgress, new LinearLayout.LayoutParams(dp(100), LayoutParams.WRAP_CONTENT));
        addView(brightnessPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        volumePanel = panel(context);
        volumeProgress = bar(context);
        volumePanel.addView(volumeProgress, new LinearLayout.LayoutParams(dp(100), LayoutParams.WRAP_CONTENT));
        addView(volumePanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the refresh before the player restarts.
                if (listener != null) {
                    listener.onRefresh();
                }
                if (player != null) {
                    player.restart();
                }
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless linkEnabled.
                if (linkEnabled && listener != null) {
                    listener.onLinkClicked();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopBottomVisible(!topBottomVisible);
            }
        });
        // Touches go to the gesture handling of VideoControlView.
        setOnTouchListener(this);
        // Starts hidden; listener is still null here, so nothing is reported.
        setTopBottomVisible(false);
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer player) {
        super.setNiceVideoPlayer(player);
        this.mediaPlayer = player;
    }

    /** A tap on the player: shows or hides the top and bottom bars. */
    public void onClick(View v) {
        setTopBottomVisible(!topBottomVisible);
    }

    public void setOnPlayerControllerListener(NewsCardListener listener) {
        this.listener = listener;
    }

    public void setLinkText(String text) {
        linkButton.setText(text);
    }

    public void setLinkVisibility(int visibility) {
        linkButton.setVisibility(visibility);
    }

    public void setShareVisibility(int visibility) {
        shareButton.setVisibility(visibility);
    }

    /** Shows the player's state (one of the NiceVideoPlayer STATE_ values). */
    public void setPlayState(int state) {
        onPlayStateChanged(state);
    }

    public void onPlayStateChanged(int state) {
        onStateChanged(state);
    }

    /** Updates the controls for a new player state. */
    public void onStateChanged(int state) {
        // Stored before the switch, so startTimer and scheduleHide see the new state.
        this.playState = state;
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                coverView.setVisibility(View.GONE);
                replayView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                startTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                coverView.setVisibility(View.GONE);
                replayView.setVisibility(View.GONE);
                // While buffering the spinner stays on top of the playing video.
                loadingView.setVisibility(state == NiceVideoPlayer.STATE_PLAYING ? View.GONE : View.VISIBLE);
                playButton.setText("\u275A\u275A");
                startTimer();
                // Restarts the 3 s countdown; if the bars are already hidden, the hide only tells
                // the listener false.
                scheduleHide();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                loadingView.setVisibility(state == NiceVideoPlayer.STATE_PAUSED ? View.GONE : View.VISIBLE);
                playButton.setText("\u25B6");
                // While paused the bars stay until tapped.
                handler.removeCallbacks(hideBars);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                // Progress and position keep their last values; only the timer and pending hide
                // stop.
                stop();
                loadingView.setVisibility(View.GONE);
                playButton.setText("\u25B6");
                replayView.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_ERROR:
                stop();
                // On error the play button keeps whatever it showed.
                loadingView.setVisibility(View.GONE);
                replayView.setVisibility(View.VISIBLE);
                break;
            // Idle and any other state reset the controls fully.
            default:
                stop();
                resetPlayState();
                break;
        }
    }

    /** Stops the progress updates. */
    public void stop() {
        // Leaves visibility and progress as they are.
        cancelTimer();
        handler.removeCallbacks(hideBars);
    }

    /** Back to the state before playing: cover shown, progress at 0. */
    public void resetPlayState() {
        cancelTimer();
        handler.removeCallbacks(hideBars);
        playState = NiceVideoPlayer.STATE_IDLE;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText(formatTime(0));
        durationText.setText(formatTime(0));
        playButton.setText("\u25B6");
        coverView.setVisibility(View.VISIBLE);
        replayView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        changePositionPanel.setVisibility(View.GONE);
        brightnessPanel.setVisibility(View.GONE);
        volumePanel.setVisibility(View.GONE);
        // Also tells the listener false.
        setTopBottomVisible(false);
    }

    /** Reads position and duration from the player into the bottom bar (once a second while playing). */
    public void onProgressUpdate() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        // Multiplies before dividing to keep precision: 45000 of 180000 ms gives 25. An unknown
        // duration (≤ 0) shows 0.
        seekBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
    }

    public void setTopBottomVisible(boolean visible) {
        this.topBottomVisible = visible;
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Any pending hide is dropped first, so showing again restarts the countdown.
        handler.removeCallbacks(hideBars);
        if (visible) {
            scheduleHide();
        }
        if (listener != null) {
            // The listener hears true only when the bars are shown while playing.
            listener.onShowController(visible && isPlaying());
        }
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        coverView.setImageResource(resId);
    }

    @Override
    public void setLenght(long duration) {
        durationText.setText(formatTime(duration));
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setProgress(int position) {
        // Expects a percentage, matching the seek bar's max of 100.
        seekBar.setProgress(position);
    }

    @Override
    public void setBufferProgress(int bufferPercentage) {
        seekBar.setSecondaryProgress(bufferPercentage);
    }

    @Override
    public void resetControls() {
        resetPlayState();
    }

    @Override
    public void showControls() {
        setTopBottomVisible(true);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            // Only previews the target time while dragging: 50 of 240000 ms shows "02:00". The
            // seek happens on release.
            positionText.setText(formatTime(player.getDuration() * progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Keeps the bars up while the user drags.
        handler.removeCallbacks(hideBars);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (player != null) {
            // A paused player is restarted before seeking.
            if (player.isPaused()) {
                player.restart();
            }
            // Turns the percentage back into milliseconds: 25 of 180000 gives 45000.
            player.seekTo(player.getDuration() * bar.getProgress() / 100);
        }
        scheduleHide();
    }

    private boolean isPlaying() {
        return playState == NiceVideoPlayer.STATE_PLAYING || playState == NiceVideoPlayer.STATE_BUFFERING_PLAYING;
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        // Decides from playState, so it follows the last state reported, not the player's own.
        if (isPlaying()) {
            player.pause();
        } else if (player.isPaused()) {
            player.restart();
        } else {
            player.start();
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideBars);
        // Posts only while playing; paused or stopped players keep their bars.
        if (isPlaying()) {
            handler.postDelayed(hideBars, HIDE_DELAY_MS);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.75 gives 33.5, then 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // An int size here is taken as sp.
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0x99000000);
        panel.setPadding(dp(12), dp(12), dp(12), dp(12));
        panel.setVisibility(View.GONE);
        return panel;
    }

    private static ProgressBar bar(Context context) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        return bar;
    }

    private static String formatTime(long millis) {
        // Negative times show as 0 and milliseconds are truncated: 65000 gives "01:05", 3725000
        // gives "1:02:05". Locale.US keeps ASCII digits.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
