/*
 * Wraps a view's click listener with one that logs each click after the original runs; the
 * original is read from the framework's private listener fields by reflection.
 */
package clicktracking;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Puts a tracking click listener on a view: it runs the view's own listener first, then records
 * the click (the view's text and the screen it was on).
 */
public final class ClickListenerAttacher implements View.OnClickListener {
    private static final String TAG = "ClickListenerAttacher";

    private final View.OnClickListener original;
    private final String activityName;

    private ClickListenerAttacher(View.OnClickListener original, String activityName) {
        this.original = original;
        this.activityName = activityName;
    }

    /** Attaches once per view; a view that already has the tracking listener is left as it is. */
    public static void attach(View view, View rootView, String activityName) {
        int key = System.identityHashCode(view);
        // Marked before reading the listener, so a view whose listener can't be read is still
        // skipped on every later call.
        if (!ClickListenerRegistry.attachedViews.add(key)) {
            return;
        }
        View.OnClickListener existing;
        try {
            existing = getExistingListener(view);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The view's own listener can't be read, so it is left untouched rather than replaced.
            return;
        }
        if (existing instanceof ClickListenerAttacher) {
            return;
        }
        // setOnClickListener makes a view clickable, so the old state is put back and a
        // non-clickable view stays so.
        boolean wasClickable = view.isClickable();
        view.setOnClickListener(new ClickListenerAttacher(existing, activityName));
        view.setClickable(wasClickable);
    }

    @Override
    public void onClick(View v) {
        // A view that had no listener just gets the log line.
        if (original != null) {
            original.onClick(v);
        }
        Log.d(TAG, "click on " + activityName + ": " + ViewTextUtils.getTextOf(v));
    }

    /** The view's current click listener, read from the framework's listener info; null if none. */
    private static View.OnClickListener getExistingListener(View view) throws ReflectiveOperationException {
        Field infoField = View.class.getDeclaredField("mListenerInfo");
        infoField.setAccessible(true);
        Object info = infoField.get(view);
        // The framework creates this info only once a listener of some kind is set, so null means
        // no click listener.
        if (info == null) {
            return null;
        }
        Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
        listenerField.setAccessible(true);
        return (View.OnClickListener) listenerField.get(info);
    }
}
