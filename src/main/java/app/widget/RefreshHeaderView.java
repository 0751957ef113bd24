/*
 * Pull-to-refresh header that shows an arrow and a status label as a RefreshLayout moves through
 * its states. Preparing shows the pull hint, and a drag across the refresh offset switches between
 * the pull and release hints. Refreshing shows the arrow and the refreshing label. Completion
 * hides both and lets the listener's fragment show a pending toast and reset its refresh flags.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gesture.GestureState;
import com.thtopnews.app.R;
import com.calvedor.views.BaseNewsFragment;
import com.calvedor.views.NewsFragmentHelper;
import ui.layoutparams.RefreshLayout;
import ui.layoutparams.RefreshUiHandler;

public final class RefreshHeaderView extends LinearLayout implements RefreshUiHandler {

    public View arrowView;
    public TextView statusText;

    public RotateAnimation rotateUpAnimation;
    public RotateAnimation rotateDownAnimation;
    public int rotateDuration;

    public RefreshCompleteListener refreshListener;

    public RefreshHeaderView(Context context) {
        super(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setRefreshCompleteListener(RefreshCompleteListener listener) {
        refreshListener = listener;
    }

    public void setRotateAniTime(int duration) {
        // A zero or unchanged duration is ignored, so the animations are rebuilt only when the
        // value changes to something non-zero.
        if (duration == rotateDuration || (duration == 0)) {
            return;
        }
        rotateDuration = duration;
        buildAnimations();
    }

    @Override
    public final void onReset(RefreshLayout layout) {
        arrowView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onRefreshComplete(RefreshLayout layout) {
        arrowView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        if (refreshListener != null) {
            // The listener is expected to be a NewsFragmentHelper; its fragment holds the toast
            // text and the refresh flags.
            BaseNewsFragment fragment = ((NewsFragmentHelper) refreshListener).fragment;
            // A pending toast is shown only while the fragment is added, and is then cleared so it
            // appears once; the two flags below are reset either way.
            if (fragment.mToastText != null && fragment.isAdded()) {
                fragment.showToastHeader(fragment.mToastText, fragment.autoRefresh);
                fragment.mToastText = null;
            }
            fragment.autoRefresh = false;
            fragment.clickRefreshButton = false;
        }
    }

    @Override
    public final void onRefreshBegin(RefreshLayout layout) {
        arrowView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public final void onRefreshPrepare(RefreshLayout layout) {
        arrowView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
    }

    @Override
    public final void onPositionChange(RefreshLayout indicator, boolean isTouching, byte mode, GestureState currentPos) {
        // The gesture state's index and count are read as the current and previous offsets.
        final int currentY = currentPos.index;
        final int lastY = currentPos.count;
        final int offsetToRefresh = indicator.getOffsetToRefresh();
        // Only a crossing of the refresh offset changes the label. With offset 100, moving from
        // 105 to 95 shows the pull hint, 95 to 105 shows the release hint, and 100 to 100 does
        // nothing; each also needs a touch and mode 2.
        if (currentY < offsetToRefresh && lastY >= offsetToRefresh) {
            if (isTouching && mode == 2) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
            }
        } else if (currentY > offsetToRefresh && lastY <= offsetToRefresh) {
            if (isTouching && mode == 2) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.pull_to_refresh_release_label);
            }
        }
    }

    /**
     * Both animations turn about the view's own centre at a linear rate, up from 0 to -180 degrees
     * and down from -180 back to 0, and setFillAfter keeps the final angle once they end.
     */
    public final void buildAnimations() {
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }
}
