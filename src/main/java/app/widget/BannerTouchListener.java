/*
 * Shared touch listener whose type picks the host: 0 feeds a PinnedBannerView's gesture detector,
 * and any other value stops a VideoController's parent from intercepting the gesture.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class BannerTouchListener implements View.OnTouchListener
{
		public final FrameLayout host;

		public final int type;

		public BannerTouchListener(FrameLayout layout, int type)
		{
				this.type = type;
				host = layout;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
				switch (type)
				{
						case 0:
						{
								return ((PinnedBannerView) host).gestureDetector.onTouchEvent(event);
						}
						default:
						{
								((VideoController) host).getParent().requestDisallowInterceptTouchEvent(true);
								// Returning false lets the touched view handle the event itself.
								return false;
						}
				}
		}
}
