/*
 * Empty marker interface; it declares no methods.
 */
package app.reward2;

public interface RewardCallback {
}
