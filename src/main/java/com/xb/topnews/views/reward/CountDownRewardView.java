/*
 * Shows a reward widget: a ring progress indicator around an image, a "+value" gain label, and a
 * finished state that may swap in a remote image. The constructor calls initViews, which inflates
 * the layout and builds the ring drawable. Callers then drive it through states. startLoading sets
 * rewarding and shows the spinner; showLoading, showValueAnimation and showBonus each clear
 * rewarding and hide the spinner. Each state method makes contentView and bigImageView
 * alternatives, leaving one visible and the other invisible.
 */
package com.xb.topnews.views.reward;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.CountDownReward;

import progress.RingProgressDrawable;

import imagefactory.DraweeControllerFactory;

import imageloader.ImageController;

public class CountDownRewardView extends FrameLayout {

    public View contentView;
    public SimpleDraweeView imageView;
    public View valueContainer;
    public TextView valueText;
    public ImageView progressIcon;
    public ProgressBar progressBar;
    public RingProgressDrawable progressDrawable;
    public SimpleDraweeView bigImageView;

    /**
     * True from startLoading until the next call to showLoading, showValueAnimation or showBonus;
     * read back only through isRewarding.
     */
    public boolean rewarding = false;

    public CountDownRewardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Multiplies progress by 100 to get the drawable level, so showBonus passing 100 sets level
     * 10000 and 42.5 would set 4250.
     */
    public void setProgress(float progress) {
        progressDrawable.setLevel((int) (progress * 100));
    }

    public final void initViews() {
        inflate(getContext(), R.layout.layout_reward_redpacket_window, this);
        contentView = findViewById(com.appsflyer.R.id.content);
        imageView = findViewById(R.id.sdv_image);
        valueContainer = findViewById(R.id.value_container);
        valueText = findViewById(R.id.tv_value);
        progressIcon = findViewById(R.id.iv_progress);
        progressBar = findViewById(R.id.progressBar);
        bigImageView = findViewById(R.id.sdv_big_image);


        imageView.setImageResource(R.mipmap.countdown_reward_loading);

        // Must exist before setProgress is called, which is why it is created here in initViews,
        // run from the constructor.
        progressDrawable = new RingProgressDrawable();
        progressDrawable.setStartColor(getResources().getColor(R.color.reward_progressbar_cor2));
        progressDrawable.setEndColor(getResources().getColor(R.color.reward_progressbar_cor1));
        // The ring is 49 dp across with a 3 dp stroke, converted to pixels for the screen density;
        // at density 2.0 that is 98 px and 6 px.
        progressDrawable.setDiameter((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics()));
        progressDrawable.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        progressIcon.setImageDrawable(progressDrawable);
        // Starts in the loading look, with the large image hidden and the normal content shown.
        bigImageView.setVisibility(INVISIBLE);
        contentView.setVisibility(VISIBLE);
    }

    public boolean isRewarding() {
        return rewarding;
    }


    public void showBonus(final Boolean b, CountDownReward.Bonus bonus) {
        rewarding = false;
        progressBar.setVisibility(INVISIBLE);
        setProgress(100);
	
         //如何广告有值且是网络类型，则显示图片广告，否则显示默认的
        if (bonus != null && URLUtil.isNetworkUrl(bonus.getIcon())){
            Uri uri = Uri.parse(bonus.getIcon());
            // The remote icon loads into the large image with animations playing automatically,
            // and the normal content is hidden behind it.
            ImageController controller = DraweeControllerFactory.newControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            // 显示自定义广告
            bigImageView.setController(controller);
            bigImageView.setVisibility(VISIBLE);
            contentView.setVisibility(INVISIBLE);

        }else{
             // Builds a res: URI whose path is the numeric resource id, so the bundled image loads
             // through the same controller path and its animation can autoplay.
             Uri showUri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.countdown_reward_done)).build();
            ImageController controller2 = DraweeControllerFactory.newControllerBuilder()
                    .setUri(showUri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller2);
            bigImageView.setVisibility(INVISIBLE);
            contentView.setVisibility(VISIBLE);
            valueContainer.setVisibility(INVISIBLE);

        }
    }

    public void showLoading() {
        rewarding = false;
        progressBar.setVisibility(INVISIBLE);
        setProgress(0);
	imageView.setImageResource(R.mipmap.countdown_reward_loading);
        bigImageView.setVisibility(INVISIBLE);
        contentView.setVisibility(VISIBLE);
        valueContainer.setVisibility(INVISIBLE);
    }

    public void startLoading() {
        rewarding = true;
        progressBar.setVisibility(VISIBLE);
        bigImageView.setVisibility(INVISIBLE);
        contentView.setVisibility(VISIBLE);
    }

    public void showValueAnimation(int value) {
        rewarding = false;
        progressBar.setVisibility(INVISIBLE);
        setProgress(0);
        imageView.setImageResource(R.mipmap.countdown_reward_loading);
        // Zero or negative values show no label, only the reset ring and loading image.
        if (value > 0) {
            valueContainer.setVisibility(VISIBLE);
            valueText.setText("+" + value);
            // Scales the text from nothing to full size on both axes together over 1000 ms.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(valueText, "scaleX", 0, 1);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(valueText, "scaleY", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleXAnimator, scaleYAnimator);
            set.setDuration(1000);
            set.start();
            // Hides the label 2000 ms after this call, about one second after the scale animation
            // ends.
            valueContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    valueContainer.setVisibility(INVISIBLE);
                }
            }, 2000);
        } else {
            valueContainer.setVisibility(INVISIBLE);
        }
        bigImageView.setVisibility(INVISIBLE);
        contentView.setVisibility(VISIBLE);
    }
}
