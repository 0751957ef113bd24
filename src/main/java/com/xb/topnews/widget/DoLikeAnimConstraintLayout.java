/*
 * A ConstraintLayout that takes every touch and feeds it to a GestureDetector built with an
 * ArticleGestureListener for this layout. doDoubleTapAnimation adds a 300 px square like icon at a
 * touch point, plays one AnimatorSet of overlapping scale, alpha, rotation and rise animators, and
 * gives the layout and icon to a LikeAnimationListener. Each helper builds one ObjectAnimator with
 * a duration and start delay, but their argument orders differ.
 */
package com.xb.topnews.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.thtopnews.app.R;
import com.xb.topnews.views.article.ArticleGestureListener;

import java.util.Random;

import bitmap.BitmapFileUtils;

import app.reward2.ClickLikeListener;

import app.reward2.IdentityInterpolator;

import anim.LikeAnimationListener;

public class DoLikeAnimConstraintLayout extends ConstraintLayout {
	/**
	 * Tilt angles in degrees; nextInt(4) picks only from the first four, -30, -20, 0 or 20.
	 */
	private float[] num = {-30, -20, 0, 20, 30};
	private Context mContext;
	private boolean showAnim;
	private long clickTIme;
	private boolean mDetached;

	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here.
	 */
	private GestureDetector detector = new GestureDetector(getContext(), new ArticleGestureListener(this, 2));

	public DoLikeAnimConstraintLayout(Context context) {
		super(context);
		mContext = context;
	}

	public DoLikeAnimConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public DoLikeAnimConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	public final void doDoubleTapAnimation(MotionEvent e) {
		int mDuration = 100;
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(300, 300);
		params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
		params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		// Subtracting half the 300 px size centers the icon on the tap horizontally; e.g. a tap at
		// x 500 gives leftMargin 350.
		params.leftMargin = (int) (e.getX() - 150);
		// E.g. a tap at y 800 with dpToPx returning 90 gives topMargin 800 - 320 = 480, so the
		// icon sits above the touch point.
		params.topMargin = (int) (e.getY() - (BitmapFileUtils.dpToPx(mContext, 30) + 230));
		final ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.mipmap.shortvideo_like_ic4);
		imageView.setLayoutParams(params);
		addView(imageView);
		AnimatorSet set = new AnimatorSet();
		// Timeline: 0-100 ms scale 2 to 0.9 and fade in, 150-200 ms settle to scale 1, 400-700 ms
		// fade out, 400-1100 ms grow to 3x, 400-1200 ms rise 600 px; the set ends at 1200 ms,
		// after the icon is already invisible.
		set.play(
			scaleAni(imageView, "scaleX", 2f, 0.9f, mDuration, 0))
			.with(scaleAni(imageView, "scaleY", 2f, 0.9f, mDuration, 0))
			.with(rotation(imageView, 0, 0, num[new Random().nextInt(4)]))
			.with(alphaAni(imageView, 0, 1, mDuration, 0))
			.with(scaleAni(imageView, "scaleX", 0.9f, 1f, 50, 150))
			.with(scaleAni(imageView, "scaleY", 0.9f, 1f, 50, 150))
			.with(translationY(imageView, 0, -600f, 800, 400))
			.with(alphaAni(imageView, 1, 0, 300, 400))
			.with(scaleAni(imageView, "scaleX", 1f, 3f, 700, 400))
			.with(scaleAni(imageView, "scaleY", 1f, 3f, 700, 400));
		set.start();
		set.addListener(new LikeAnimationListener(this, imageView));
	}

	/**
	 * Arguments are view, from, duration, to, delay, unlike translationY.
	 */
	private ObjectAnimator translationX(View targe, float f, long l, float f2, long l2) {
		ObjectAnimator explosion = ObjectAnimator.ofFloat(targe, "translationX", f, f2);
		explosion.setStartDelay(l2);
		explosion.setDuration(l);
		explosion.setInterpolator(new LinearInterpolator());
		return explosion;
	}

	private ObjectAnimator translationY(View targe, float f, float f2, long l, long l2) {
		ObjectAnimator explosion = ObjectAnimator.ofFloat(targe, "translationY", f, f2);
		explosion.setInterpolator(new LinearInterpolator());
		explosion.setStartDelay(l2);
		explosion.setDuration(l);
		return explosion;
	}

	/**
	 * Duration and delay come before the values; with one value the animator starts from the
	 * view's current rotation, and a zero duration applies the tilt at once.
	 */
	private ObjectAnimator rotation(View targe, long l, long l2, float... f) {
		ObjectAnimator rotation = ObjectAnimator.ofFloat(targe, "rotation", f);
		rotation.setDuration(l);
		rotation.setStartDelay(l2);
		rotation.setInterpolator(new IdentityInterpolator());
		return rotation;
	}

	private ObjectAnimator scaleAni(View targe, String s, float f, Float f2, long l, long l2) {
		ObjectAnimator explosion = ObjectAnimator.ofFloat(targe, s, f, f2);
		explosion.setInterpolator(new LinearInterpolator());
		explosion.setStartDelay(l2);
		explosion.setDuration(l);
		return explosion;
	}

	private ObjectAnimator alphaAni(View targe, float f, float f2, long l, long l2) {
		ObjectAnimator explosion = ObjectAnimator.ofFloat(targe, "alpha", f, f2);
		explosion.setInterpolator(new LinearInterpolator());
		explosion.setDuration(l);
		explosion.setStartDelay(l2);
		return explosion;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims each touch sequence, so later moves and ups keep reaching the
		// detector and the parent's onTouchEvent is not called for them.
		detector.onTouchEvent(event);
		return true;
	}

	public ClickLikeListener mClickEventListener;

	public void setClickEventListener(ClickLikeListener mClickEventListener) {
		this.mClickEventListener = mClickEventListener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mDetached = false;
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mDetached = true;
	}
}
