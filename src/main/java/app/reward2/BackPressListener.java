/*
 * Callback contract for objects that react to a back press.
 */
package app.reward2;

public abstract interface BackPressListener {
    public abstract void onBackPressed();
}
