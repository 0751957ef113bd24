/*
 * Callback with a single no-argument onLoad method.
 */
package app.reward2;

public interface LoadCallback {
    void onLoad();
}
