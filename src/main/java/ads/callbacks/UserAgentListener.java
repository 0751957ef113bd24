/*
 * Callback that receives a user-agent string once one is available.
 */
package ads.callbacks;

public interface UserAgentListener {
    void onUserAgentAvailable(String userAgent);
}
