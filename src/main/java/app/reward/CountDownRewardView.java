/*
 * A frame layout for the countdown reward badge that switches between an idle state, a progress
 * ring, a brief "+coins" pop-up and a finished or bonus icon. Its child views and the ring
 * drawable are public fields the constructor never sets, so they must all be assigned before any
 * show method or setProgress runs. Each show method sets the same group of views (progress bar,
 * bonus icon, done view and usually the bonus container), so whichever was called last decides
 * what is on screen. The progress ring is driven through the drawable's level.
 */
package app.reward;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.CountDownReward;

import controller.ControllerBuilder;
import app.image.DraweeFactory;
import imageloader.ImageController;
import app.reward2.RingProgressDrawable;

public final class CountDownRewardView extends FrameLayout {
    public ProgressBar progressBar;
    public SimpleDraweeView iconView;
    public SimpleDraweeView bonusIcon;
    public View bonusContainer;
    public TextView bonusText;
    public View doneView;
    public ImageView indicator;

    /**
     * True only after showProgress; every other show method puts it back to false.
     */
    public boolean loading;

    public RingProgressDrawable progressDrawable;

    public CountDownRewardView(Context context) {
        super(context);
    }

    /**
     * The level is the fraction times 100, truncated toward zero, so 0.375 gives level 37.
     */
    public void setProgress(float progress) {
        progressDrawable.setLevel((int)(progress * 100));
    }


    /**
     * Resets to the idle look: ring cleared, progress bar hidden, loading image in the main icon,
     * and no bonus badge or coin label.
     */
    public final void showLoading() {
        loading = false;
        progressBar.setVisibility(INVISIBLE);
        setProgress(0);
        iconView.setImageResource(R.mipmap.countdown_reward_loading);
        bonusIcon.setVisibility(INVISIBLE);
        doneView.setVisibility(VISIBLE);
        bonusContainer.setVisibility(INVISIBLE);
    }

    public final void showProgress() {
        loading = true;
        progressBar.setVisibility(VISIBLE);
        bonusIcon.setVisibility(INVISIBLE);
        doneView.setVisibility(VISIBLE);
    }

    /**
     * Resets like showLoading, then, for a positive amount, pops the label in and hides it again
     * later, so 15 shows "+15".
     */
    public final void showBonusAmount(int coins) {
        loading = false;
        progressBar.setVisibility(INVISIBLE);
        setProgress(0);
        iconView.setImageResource(R.mipmap.countdown_reward_loading);
        if (coins > 0) {
            bonusContainer.setVisibility(VISIBLE);
            String text = "+"+ coins;
            bonusText.setText(text);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(bonusText, "scaleX", 0, 1);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(bonusText, "scaleY", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(a1, a2);
            // The scale-up lasts 1 s and the hide is posted for 2 s, so the full-size label stays
            // up for about one second.
            set.setDuration(1000);
            set.start();
            bonusContainer.postDelayed(()-> bonusContainer.setVisibility(INVISIBLE), 2000);
        } else {
            bonusContainer.setVisibility(INVISIBLE);
        }
        bonusIcon.setVisibility(INVISIBLE);
        doneView.setVisibility(VISIBLE);
    }

    public final void showBonus(CountDownReward.Bonus bonus) {
        loading = false;
        progressBar.setVisibility(INVISIBLE);
        // Passing 100 sets level 10000, the top of the Android Drawable level range.
        setProgress(100);
        // Only an http or https icon URL takes this branch; a null bonus or any other icon string
        // falls through to the bundled image.
        if (bonus != null && URLUtil.isNetworkUrl(bonus.getIcon())) {
            Uri uri = Uri.parse(bonus.getIcon());
            ControllerBuilder builder = DraweeFactory.builderSupplier.get();
            builder.setUri(uri);
            builder.autoPlayAnimations = true;
            ImageController controller = builder.build();
            // This branch loads the bonus icon and leaves the coin label as it was.
            bonusIcon.setController(controller);
            bonusIcon.setVisibility(VISIBLE);
            doneView.setVisibility(INVISIBLE);
        } else {
            // bundled "done" image, loaded through a res:// URI
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.countdown_reward_done)).build();
            ControllerBuilder builder = DraweeFactory.builderSupplier.get();
            builder.setUri(uri);
            builder.autoPlayAnimations = true;
            ImageController controller = builder.build();
            iconView.setController(controller);
            bonusIcon.setVisibility(INVISIBLE);
            doneView.setVisibility(VISIBLE);
            bonusContainer.setVisibility(INVISIBLE);
        }
    }

}
