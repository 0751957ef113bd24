/*
 * Enumerates two event sources: mobile install and custom app events.
 */
package app.dispatch3;

public enum AppEventSource {
    MOBILE_INSTALL_EVENT,
    CUSTOM_APP_EVENTS
}
