package app.webview;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.config.AppSettings;
import jsbridge.ClickEvent;
import jsbridge.JsApiMethod;
import jsbridge.JsCallMessage;

/**
 * Base of the objects whose {@link JsApiMethod} methods a web page calls through the JS bridge;
 * holds the calls every page has.
 */
public abstract class WebBridgeApi {

    /** The page asks for a login code; by default it gets one at once. */
    @JsApiMethod(name = "openLoginCode")
    public void openLoginCode(JsCallMessage message) {
        // A subclass may override this to answer differently; the default hands the request
        // straight on.
        requestLoginCode(message);
    }

    /** Answers the page with the signed-in user's login token, or an error when nobody is signed in. */
    public void requestLoginCode(JsCallMessage message) {
        // A null message gets no reply at all.
        if (message == null) {
            return;
        }
        String token = AppSettings.getLoginToken();
        // A null or empty token answers error -1 "not login".
        if (TextUtils.isEmpty(token)) {
            message.tracker.track(ClickEvent.error(-1, "not login"));
            return;
        }
        JsonObject result = new JsonObject();
        // The token itself goes back under login_code.
        result.addProperty("login_code", token);
        message.tracker.track(ClickEvent.success(result));
    }
}
