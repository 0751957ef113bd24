/*
 * Notified when an impression starts and when a reported impression ends.
 */
package app.reward2;

public interface ImpListener {
    void onImpressionStart();
    void onImpressionEnd();
}
