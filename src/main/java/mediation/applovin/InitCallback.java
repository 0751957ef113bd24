/*
 * Declares the callback invoked with an SDK key once that key's initialization succeeds.
 */
package mediation.applovin;

public interface InitCallback {
    void onInitializeSuccess(String str);
}
