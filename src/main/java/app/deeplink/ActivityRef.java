/*
 * Holds a BaseActivity weakly so this holder does not keep it alive; get() may return null.
 */
package app.deeplink;

import com.calvedor.views.BaseActivity;

import java.lang.ref.WeakReference;

public final class ActivityRef {

	public final WeakReference<BaseActivity> activityRef;

	public ActivityRef(BaseActivity activity) {
		activityRef = new WeakReference<BaseActivity>(activity);
	}
}
