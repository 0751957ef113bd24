/*
 * Common contract for ad types: a single call that starts loading.
 */
package ads.callbacks;

public interface AdLoader {
    void load();
}
