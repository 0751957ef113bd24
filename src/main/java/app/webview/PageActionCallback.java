/*
 * Turns the web view's page events into calls a screen implements: each default method under an
 * event name forwards to an abstract page method, so an implementer supplies closePage,
 * onPageLoadStarted, handleUrl, onPageContentVisible, onPageTitle, onPageRedirectedBeforeStart and
 * onPageLoadError. Some events go through two steps, such as onLoadFinished to onPageLoadFinished
 * to setProgressVisible and onVisibilityChanged, so overriding a middle method replaces everything
 * after it.
 */
package app.webview;

public interface PageActionCallback {
    /** Closes the page's screen (reached through onClose, when the page asks to close). */
    void closePage();

    /** A page started loading (reached through onLoadStarted); e.g. the close button is refreshed. */
    void onPageLoadStarted();

    /**
     * Reached through shouldOverrideUrl, which returns its result unchanged, so true means the
     * listener takes the url.
     */
    boolean handleUrl(String url);

    /** The page finished loading (the flag: it is the start page); see setProgressVisible / onVisibilityChanged. */
    default void onPageLoadFinished(boolean isStartPage) {
        setProgressVisible(isStartPage);
        onVisibilityChanged(isStartPage);
    }

    /**
     * No-op by default; onPageLoadFinished passes it isStartPage, so an override sees true only
     * when the start page finishes.
     */
    default void setProgressVisible(boolean visible) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    /** The page's content started showing (reached through onCommitVisible; the flag: it is the start page). */
    void onPageContentVisible(boolean isStartPage);

    /** The page's title arrived (reached through onTitleReceived). */
    void onPageTitle(String title);

    /** The start page redirected before it had loaded (reached through onRedirectBeforeStart). */
    void onPageRedirectedBeforeStart();

    /** Loading failed (reached through onLoadError). */
    void onPageLoadError(int errorCode, String description, String failingUrl);

    // The web view reports its page events under these names; each one goes to the method above
    // that stands for the same event.

    /** The page asked to close the web view. */
    default void onClose() {
        closePage();
    }

    /** A page started loading. */
    default void onLoadStarted() {
        onPageLoadStarted();
    }

    /** A page finished loading; the flag says whether it is the start page. */
    default void onLoadFinished(boolean isStartPage) {
        onPageLoadFinished(isStartPage);
    }

    /** A page's content started showing; the flag says whether it is the start page. */
    default void onCommitVisible(boolean isStartPage) {
        onPageContentVisible(isStartPage);
    }

    /**
     * A second entry to the same event: it goes through onCommitVisible, so an override there also
     * catches calls made here.
     */
    default void onPageCommitted(boolean isStartPage) {
        onCommitVisible(isStartPage);
    }

    /** Loading failed with this error code, description and failing address. */
    default void onLoadError(int errorCode, String description, String failingUrl) {
        onPageLoadError(errorCode, description, failingUrl);
    }

    /** Whether the listener takes care of this address instead of the web view. */
    default boolean shouldOverrideUrl(String url) {
        return handleUrl(url);
    }

    /** The start page redirected before it had loaded. */
    default void onRedirectBeforeStart() {
        onPageRedirectedBeforeStart();
    }

    /** A market (app store) link was opened outside the web view. */
    default void onMarketLinkOpened() {
    }

    /** The page's title arrived. */
    default void onTitleReceived(String title) {
        onPageTitle(title);
    }
}
