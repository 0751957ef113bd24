/*
 * Routes GestureDetector callbacks to one of four hosts, chosen by mode. Mode 0 drives the scroll
 * of an AdVideoMoveLinearLayout. Mode 1 forwards long presses to a LongClickHost's listener. Mode
 * 2 turns double and confirmed single taps on a DoLikeAnimConstraintLayout into like and click
 * events, and mode 3 sends tap positions from an ArticleWebView to the article page. The one
 * target object is cast to the type its mode expects, so a mismatched pair throws
 * ClassCastException on the first matching gesture, and callbacks a mode does not handle fall
 * through to the superclass.
 */
package com.xb.topnews.views.article;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import viewholder.LongClickHost;
import app.webview.ArticleWebView;
import app.webview.BridgeTarget;

import com.xb.topnews.widget.DoLikeAnimConstraintLayout;

public final class ArticleGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    /**
     * Host of the gesture; its required type depends on mode and is fixed for the listener's
     * lifetime.
     */
    public final Object target;
    /**
     * Any value other than 0 to 3 leaves every callback at the superclass default.
     */
    public final int mode;

    public ArticleGestureListener(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (mode) {
            case 2:
                {
                DoLikeAnimConstraintLayout view = (DoLikeAnimConstraintLayout) target;

                // The animation runs before the like is posted, so it plays even when no click
                // listener is set; returning true consumes the double tap.
                view.doDoubleTapAnimation(motionEvent);
                if (view.mClickEventListener != null) {
                    view.mClickEventListener.postLike();
                }
                return true;
            }
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        switch (mode) {
            case 1:
                super.onLongPress(motionEvent);
                LongClickHost host = (LongClickHost) target;

                View.OnLongClickListener onLongClickListener = host.longClickListener;
                if (onLongClickListener != null) {
                    View view = host.getView();

                    onLongClickListener.onLongClick(view);
                }

                return;

            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        switch (mode) {
            case 0:
                int defaultMode = AdVideoMoveLinearLayout.DEFAULT_MODE;
                AdVideoMoveLinearLayout linearLayout = (AdVideoMoveLinearLayout) target;

                // Runs on each scroll event before the scroll position is compared with the video
                // height below.
                linearLayout.syncWebParentHeight();
                // While any part of the video is still on screen (scrollY below its height) the
                // container itself absorbs the drag; e.g. height 600, scrollY 300, distanceY 40
                // gives scrollY 340.
                if (linearLayout.videoView.getHeight() > linearLayout.getScrollY()) {
                    linearLayout.scrollBy(0, (int) distanceY);
                    // Clamp at the top: from scrollY 20 a distanceY of -50 would leave -30, which
                    // is reset to 0.
                    if (linearLayout.getScrollY() < 0) {
                        linearLayout.setScrollY(0);
                    }
                } else if (distanceY < 0 && !linearLayout.webView.canScrollVertically(-1)) {
                    linearLayout.scrollBy(0, (int) distanceY);
                    if (linearLayout.getScrollY() < 0) {
                        linearLayout.setScrollY(0);
                    }
                }
                // Returns the superclass result, so the scroll is not reported as consumed and the
                // web view still receives it.
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
            default:
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (mode) {
            case 2:
                {
                DoLikeAnimConstraintLayout view = (DoLikeAnimConstraintLayout) target;

                // GestureDetector calls this only after the double-tap timeout passes without a
                // second tap, so a double tap posts a like without also posting a click.
                if (view.mClickEventListener != null) {
                    view.mClickEventListener.postClick();
                }

                return true;
            }
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (mode) {
            case 3:
                {
                float scale;
                float touchX;
                boolean debug = ArticleWebView.sDebug;
                motionEvent.getX();
                motionEvent.getY();
                BridgeTarget bridgeTarget = ((ArticleWebView) target).clickListener;
                // With no click listener nothing is sent to the page.
                if (bridgeTarget != null) {
                    // pass the tap position in dp to the page, and report an ad click when it hits the native ad area
                    AdVideoHolderRef adVideoHolderRef = (AdVideoHolderRef) bridgeTarget;
                    NewsDetailActivity newsDetailActivity = adVideoHolderRef.activity;
                    touchX = motionEvent.getX();
                    Resources resources = newsDetailActivity.getResources();
                    scale = resources.getDisplayMetrics().density;
                    // Pixels are divided by screen density and truncated to get dp; e.g. density
                    // 2.0 and a tap at (301, 500) px sends acceptClickPosition(150,250).
                    int clickX = (int) (touchX / scale);
                    Resources resources2 = newsDetailActivity.getResources();
                    float density = resources2.getDisplayMetrics().density;
                    int clickY = (int) (motionEvent.getY() / density);
                    WebView webView = newsDetailActivity.mNewsWebView;
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:acceptClickPosition(");
                    builder.append(clickX);
                    builder.append(",");
                    builder.append(clickY);
                    builder.append(")");
                    webView.loadUrl(builder.toString());
                    // The ad hit test uses the raw pixel coordinates, not the dp values sent
                    // above, with inclusive edges, and runs only when reportClickEnabled is set.
                    if (newsDetailActivity.reportClickEnabled && newsDetailActivity.mNativeAdX <= touchX && touchX <= newsDetailActivity.mNativeAdX + newsDetailActivity.mNativeAdWidth && newsDetailActivity.mNativeAdY <= motionEvent.getY() && motionEvent.getY() <= newsDetailActivity.mNativeAdY + newsDetailActivity.mNativeAdHeight) {
                        WebView webView2 = newsDetailActivity.mNewsWebView;
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("javascript:resolveAdClick(");
                        builder2.append(true);
                        builder2.append(")");
                        webView2.loadUrl(builder2.toString());
                    }
                }
                // The superclass result is returned even after the page calls, so the tap is not
                // consumed.
                return super.onSingleTapUp(motionEvent);
            }
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
