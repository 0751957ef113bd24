package app.net.callback;

import http.callback.HttpCallback;

/**
 * The string-body network callback under the name that ReportingCallback extends.
 */
public abstract class LoginPlatform extends HttpCallback {
}
