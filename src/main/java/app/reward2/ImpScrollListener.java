/*
 * Scroll-changed callback that re-checks the tracked view's visibility each time the view tree
 * scrolls, using the same steps as ImpLayoutListener. Type 0 drives an ImpressionView through
 * start, ratio update and pauseImpression while visible, or pauseImpression and endImpression when
 * hidden. Other types drive an ImpView through its timer methods in the same order.
 */
package app.reward2;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.xb.topnews.ad.widget.ImpView;

public final class ImpScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	public final int type;
	public final FrameLayout view;

	public ImpScrollListener(FrameLayout view, int type) {
		super();
		this.type = type;
		this.view = view;
	}

	public final void onScrollChanged() {
		boolean isViewableToUser;
		switch (type) {
			case 0: {
				// The view must be an ImpressionView whenever type is 0, or this cast throws.
				ImpressionView imp2 = (ImpressionView) view;
				isViewableToUser = imp2.isImpressionVisible();

				if (isViewableToUser) {
					long startTime = imp2.startTime;
					int sign = startTime < 0L ? -1 : startTime == 0L ? 0 : 1;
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
			break;
			default: {
				ImpView imp = (ImpView) view;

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
		}
	}
}
