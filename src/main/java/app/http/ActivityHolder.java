package app.http;

import android.app.Activity;

/**
 * Something that holds the activity it works for.
 */
public interface ActivityHolder {
    Activity getActivity();
}
