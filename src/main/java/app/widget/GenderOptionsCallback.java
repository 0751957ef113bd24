package app.widget;

/**
 * Receives the gender picked in the gender options dialog; the dialog hands the pick to the
 * screen that implements this.
 */
public interface GenderOptionsCallback {
}
