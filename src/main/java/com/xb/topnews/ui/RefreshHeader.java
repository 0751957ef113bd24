/*
 * Drives a pull-to-refresh header's title label and progress view from the PtrUIHandler callbacks
 * of a PtrFrameLayout. Prepare shows the pull label, dragging across the refresh offset flips
 * between the pull and release labels, begin shows the progress view with the refreshing label,
 * and complete hides both before calling the RefreshCompleteListener. Rotation animations are
 * built from rotateAniTime and rebuilt whenever setRotateAniTime changes it.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * Pull-to-refresh header showing a title label and a progress view.
 */
public class RefreshHeader extends LinearLayout implements PtrUIHandler {

  public View progressView;
  public TextView titleView;

  public RotateAnimation rotateUpAnimation;
  public RotateAnimation rotateDownAnimation;

  /**
   * Duration in milliseconds for both rotations; changed through setRotateAniTime, which rebuilds
   * them.
   */
  public int rotateAniTime = 150;
  public RefreshCompleteListener refreshCompleteListener;

  public RefreshHeader(Context context) {
    super(context);
    init(null);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setRefreshCompleteListener(RefreshCompleteListener refreshCompleteListener) {
    this.refreshCompleteListener = refreshCompleteListener;
  }

  public void setRotateAniTime(int time) {
    // Zero or an unchanged time leaves the existing animations in place.
    if (time == rotateAniTime || time == 0) {
      return;
    }
    rotateAniTime = time;
    initAnimations();
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    stopAnimations();

    // Both views are hidden first; the listener is then told the refresh finished.
    progressView.setVisibility(View.INVISIBLE);
    titleView.setVisibility(View.INVISIBLE);

    if (this.refreshCompleteListener != null) {
      refreshCompleteListener.onComplete();
    }
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {
    progressView.setVisibility(View.INVISIBLE);
    titleView.setVisibility(View.VISIBLE);

    titleView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    stopAnimations();

    progressView.setVisibility(View.VISIBLE);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(R.string.pull_to_refresh_refreshing_label);
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {
    // Reset hides only the progress view; the title keeps its last visibility and text.
    resetView();
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    final int offsetToRefresh = frame.getOffsetToRefresh();
    final int currentPos = ptrIndicator.getCurrentPosY();
    final int lastPos = ptrIndicator.getLastPosY();

    // Switch the label when the header crosses the refresh offset while being dragged
    if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
      // With offsetToRefresh 100, a move from 105 to 95 crosses back above the offset and shows
      // the pull label; only a touch-driven move in PREPARE status switches it.
      if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
        showPullLabel(frame);
      }

    } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
      // A move from 95 to 105 crosses past the offset and shows the release label. A position
      // exactly at 100 matches neither branch, so the label changes on the next move beyond it.
      if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
        showReleaseLabel(frame);
      }
    }
  }

  public void init(AttributeSet attrs) {
    // Animations are built first; resetView must follow the inflate because it touches
    // progressView, which is null until then.
    initAnimations();

    View header = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_vertical, this);
    titleView = header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
    progressView = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

    resetView();
  }

  public final void initAnimations() {
    rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateUpAnimation.setInterpolator(new LinearInterpolator());
    rotateUpAnimation.setDuration(rotateAniTime);
    rotateUpAnimation.setFillAfter(true);

    rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateDownAnimation.setInterpolator(new LinearInterpolator());
    rotateDownAnimation.setDuration(rotateAniTime);
    rotateDownAnimation.setFillAfter(true);
  }

  public final void resetView() {
    stopAnimations();
    progressView.setVisibility(View.INVISIBLE);
  }

  public final void showPullLabel(PtrFrameLayout frame) {
    titleView.setVisibility(View.VISIBLE);

    titleView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
  }

  public final void showReleaseLabel(PtrFrameLayout frame) {
    titleView.setVisibility(View.VISIBLE);

    titleView.setText(R.string.pull_to_refresh_release_label);
  }

  public final void stopAnimations() {
  }

  public interface RefreshCompleteListener {

    void onComplete();
  }
}
