package clicktracking;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the activity whose clickable views get click listeners; {@code DispatchTask} kind 1 scans
 * that activity's views on the main thread.
 */
public final class ViewScanner {
    /** The activity to scan, held weakly so a finished activity can be collected. */
    public final Reference<Activity> activityReference;

    public ViewScanner(Activity activity) {
        // get() returns null once the activity has been collected; a scan must then be skipped.
        this.activityReference = new WeakReference<>(activity);
    }
}
