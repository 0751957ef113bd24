/*
 * Global layout callback that re-checks after each layout pass whether an impression-tracked view
 * is on screen. For type 0 it drives an ImpressionView. When visible, it starts the impression,
 * raises the visible ratio and calls pauseImpression; when not, it calls pauseImpression and then
 * endImpression. Any other type drives an ImpView through its own timer methods in the same order.
 */
package app.reward2;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.xb.topnews.ad.widget.ImpView;

public final class ImpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final int type;
	public final FrameLayout view;

	public ImpLayoutListener(FrameLayout view, int type) {
		super();
		this.type = type;
		this.view = view;
	}

	public final void onGlobalLayout() {
		boolean isViewableToUser;
		FrameLayout var3 = view;
		switch (type) {
			default: {
				int state = ImpView.IDLE;
				ImpView imp = (ImpView) var3;

				isViewableToUser = imp.isViewableToUser();

				if (isViewableToUser) {
					long startTime = imp.impStartTime;
					int sign = startTime < 0L ? -1 : startTime == 0L ? 0 : 1;
				}
				if (isViewableToUser) {
					imp.startImpressionTimer();
					imp.updateVisibleRatio();
					imp.checkImpressionTimer();
				} else {
					imp.checkImpressionTimer();
					imp.reportImpressionIfValid();
				}
			}
			break;
			case 0:
				// The view must be an ImpressionView when type is 0, or this cast throws
				// ClassCastException.
				ImpressionView imp2 = (ImpressionView) var3;

				isViewableToUser = imp2.isImpressionVisible();
				if (isViewableToUser && imp2.startTime == 0L) {
					int state = ImpressionView.DEFAULT_STATE;
				} else if (!isViewableToUser && imp2.startTime > 0L) {
					int state = ImpressionView.DEFAULT_STATE;
				}
				if (isViewableToUser) {
					imp2.startImpression();
					imp2.updateVisibleRatio();
					imp2.pauseImpression();
				} else {
					imp2.pauseImpression();
					imp2.endImpression();
				}
		}
	}
}
