package app.widget;

/**
 * Listener for taps on the pictures of a news list row; every call has a do-nothing default, so a
 * list that ignores picture taps passes an empty implementation.
 */
public interface ActionCallback {
}
