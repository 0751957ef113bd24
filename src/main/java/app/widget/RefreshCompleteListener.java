/*
 * Marker type for a refresh-complete listener; RefreshHeaderView casts it to NewsFragmentHelper.
 */
package app.widget;

public abstract interface RefreshCompleteListener {
}
