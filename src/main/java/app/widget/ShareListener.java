/*
 * Marker type for a share listener; it declares no methods.
 */
package app.widget;

public abstract interface ShareListener {
}
