/*
 * Turns swipes on a video player view into seeking, brightness or volume changes. A touch that
 * starts away from the screen edges and moves 80 pixels locks one mode: horizontal seeks, vertical
 * on the left half sets brightness, and vertical on the right half sets volume. Each move
 * recomputes the value from the start point and shows it on the VideoController panels, which
 * requires this view to be a VideoController. Lifting or cancelling applies a seek and hides the
 * panel. The periodic AyetTimerTask is cancelled when a horizontal drag starts and restarted after
 * a seek.
 */
package app.ui;

import com.xiao.nicevideoplayer.INiceVideoPlayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.offers.videoad.AyetTimerTask;
import app.util.BitmapFileUtils;
import app.widget.VideoController;

/**
 * Base controller view that handles touch gestures for seeking, brightness and volume.
 */

public abstract class VideoControlView extends FrameLayout implements View.OnTouchListener {

	public Context context;
	public INiceVideoPlayer player;
	public Timer timer;
	public AyetTimerTask task;

	public boolean seeking;
	public boolean edgeTouch;
	public float   downX;
	public float   downY;

	/**
	 * At most one of seeking, adjustingVolume and adjustingBrightness is set per gesture, and
	 * ACTION_DOWN clears them all, so a drag cannot switch mode midway.
	 */
	public boolean adjustingVolume;
	public boolean adjustingBrightness;
	public boolean seekEnabled;

	public int   startVolume;
	public float startBrightness;

	public long seekStart;
	public long seekTarget;


	public VideoControlView(Context context) {
		super(context);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		if (!((NiceVideoPlayer) player).ԫ()) {
			return false;
		}

		// No gestures while the player is in one of these states
		NiceVideoPlayer nicePlayer = (NiceVideoPlayer) player;
		int state = nicePlayer.֏;
		if (state == 0 || state == -1
				|| state == 1
				|| state == 2
				|| nicePlayer.Ԫ()) {
			VideoController controller = (VideoController) this;
			controller.changePositionPanel.setVisibility(View.GONE);
			controller.brightnessPanel.setVisibility(View.GONE);
			controller.volumePanel.setVisibility(View.GONE);
			return false;
		}

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				downX = x;
				downY = y;
				seeking = false;
				adjustingVolume = false;
				adjustingBrightness = false;

				int W = getResources().getDisplayMetrics().widthPixels;
				int H = getResources().getDisplayMetrics().heightPixels;

				// Edge means the outer tenth of the display: on 1080 by 1920, x below 108 or above
				// 972, or y below 192 or above 1728.
				edgeTouch = x < W / 10 || x > W * 9 / 10 || y < H / 10 || y > H * 9 / 10;

				break;

			case MotionEvent.ACTION_MOVE:

				float deltaX = x - downX;
				float deltaY = y - downY;
				float offsetX = Math.abs(deltaX);
				float offsetY = Math.abs(deltaY);

				if (!edgeTouch && !seeking && !adjustingVolume && !adjustingBrightness) {
					// With seekEnabled false, a horizontal drag still cancels the timer and
					// records seekStart, but no mode locks, so later moves test again.
					if (offsetX >= 80) {

						cancelTimer();

						if (seekEnabled) {
							seeking = true;
						}

						seekStart = player.getCurrentPosition();


					} else if (offsetY >= 80) {
						if (downX < getWidth() * 0.5f) {

							startBrightness = BitmapFileUtils.getActivity(context).getWindow().getAttributes().screenBrightness;
							adjustingBrightness = true;

						} else {

							startVolume = player.getVolume();
							adjustingVolume = true;
						}
					}
				}

				if (seeking) {
					long duration = player.getDuration();
					// The full view width maps to the whole duration: duration 100000, width 1000
					// and deltaX 250 add 25000 to a seekStart of 30000, giving 55000 before
					// clamping to 0..duration.
					float seekSize = (float) duration * deltaX / getWidth();
					long newSeek = (long) ((float) seekStart + seekSize);

					seekTarget = Math.max(0, Math.min(duration, newSeek));
					int percent = (int) ((float) seekTarget * 100 / (float) duration);

					VideoController controller = (VideoController) this;
					controller.changePositionPanel.setVisibility(View.VISIBLE);
					// The shown time is rebuilt from the whole percent, so a target of 55500 in
					// 100000 shows 55000; a duration of 0 yields a NaN percent, which casts to 0.
					long position = (long) (duration * percent / 100f);
					controller.changePositionTime.setText(BitmapFileUtils.formatDuration(position));
					controller.changePositionProgress.setProgress(percent);
					controller.seekBar.setProgress(percent);
					controller.positionText.setText(BitmapFileUtils.formatDuration(position));
				}

				if (adjustingBrightness) {

					// Screen y grows downward, so the sign flips to make an upward swipe raise the
					// value.
					deltaY = -deltaY;

					// A third of the view height spans the whole 0..1 range: height 1000 and a 200
					// pixel upward swipe add 0.6.
					float deltaBrightness = deltaY * 3 / getHeight();
					float newBrightness = startBrightness + deltaBrightness;

					newBrightness = Math.max(0, Math.min(newBrightness, 1));

					// Set screen brightness
					WindowManager.LayoutParams lp = BitmapFileUtils.getActivity(context).getWindow().getAttributes();
					lp.screenBrightness = newBrightness;

					BitmapFileUtils.getActivity(context).getWindow().setAttributes(lp);

					VideoController controller = (VideoController) this;
					controller.brightnessPanel.setVisibility(View.VISIBLE);
					controller.brightnessProgress.setProgress((int) (newBrightness * 100f));
				}

				if (adjustingVolume) {

					deltaY = -deltaY;

					int maxVolume = player.getMaxVolume();
					// This uses the same one-third-height scale in volume steps, truncated toward
					// zero: maxVolume 15, height 1000 and a 200 pixel swipe add 9.
					int deltaVolume = (int) ((float) maxVolume * deltaY * 3 / getHeight());
					int newVolume = startVolume + deltaVolume;

					newVolume = Math.max(0, Math.min(maxVolume, newVolume));
					player.setVolume(newVolume);

					int percent = (int) ((float) newVolume * 100f / (float) maxVolume);
					VideoController controller = (VideoController) this;
					controller.volumePanel.setVisibility(View.VISIBLE);
					controller.volumeProgress.setProgress(percent);

				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (seeking) {

					IMediaPlayer mediaPlayer = ((NiceVideoPlayer) player).ނ;
					if (mediaPlayer != null) {
						mediaPlayer.seekTo(seekTarget);
					}
					((VideoController) this).changePositionPanel.setVisibility(View.GONE);
					startTimer();

					return true;
				}

				if (adjustingBrightness) {

					((VideoController) this).brightnessPanel.setVisibility(View.GONE);
					return true;
				}

				if (adjustingVolume) {

					((VideoController) this).volumePanel.setVisibility(View.GONE);
					return true;

				}

				return false;
		}
		return false;
	}


    /* Call this before using this view */

	public void setNiceVideoPlayer(INiceVideoPlayer arg) {

		// onTouch casts player to NiceVideoPlayer, so any other INiceVideoPlayer type fails there.
		player = arg;
	}

	public abstract void setImage(@DrawableRes int resId);


	public abstract void setLenght(long duration);

	public abstract void setTitle(String title);

	public abstract void setProgress(int position);

	public abstract void setBufferProgress(int bufferPercentage);

	public abstract void resetControls();

	public abstract void showControls();

	public final void cancelTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public final void startTimer() {
		// A cancelled java.util.Timer or TimerTask cannot be scheduled again, so each start
		// discards both and builds fresh ones; the task runs at once, then every 1000 ms.
		cancelTimer();

		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new AyetTimerTask(this, 4);
		}

		timer.schedule(task, 0, 1000);
	}
}
