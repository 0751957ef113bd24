/*
 * Operations on one ad: query load state and availability, load, show, destroy.
 */
package ads.loader;

public interface AdProvider {
    boolean isLoaded();

    boolean isAvailable();

    void loadAd();

    void show();

    void destroy();
}
