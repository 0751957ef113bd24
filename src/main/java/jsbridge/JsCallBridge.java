package jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.AdHelper;
import com.xb.topnews.webview.jsbridge.JSBridgeParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import weblevel.WebLevelUtils;

/**
 * The JS bridge of a web view: runs the provider's {@link JsApiMethod} method that a page's
 * message names, when the page's url holds the method's permission bits (its host's flags,
 * AdHelper.getUrlFlags). An unknown name, or a method the page lacks the permission for, is
 * answered with code 10, a method that throws with code 11; a message that can't be read is
 * dropped.
 */
public final class JsCallBridge implements RequestHandler {
    public final Object provider;
    public final JsInterfaceProcessor processor;
    private final HashMap<String, Method> methods;
    private final HashMap<String, Long> permissions = new HashMap<>();

    public JsCallBridge(Object provider, JsInterfaceProcessor processor) {
        this.provider = provider;
        this.processor = processor;
        this.methods = processor.collectMethods(provider.getClass(), permissions);
    }

    @Override
    public void dispatchBridgeCall(Activity activity, WebView webView, String url, String messageJson) {
        JsCallMessage message;
        try {
            message = processor.parse(activity, webView, messageJson);
        } catch (JSBridgeParseException e) {
            e.printStackTrace();
            return;
        }
        Method method = methods.get(message.method);
        if (method == null
                || !WebLevelUtils.matchesLevel(AdHelper.getKeywordStatsInstance().getUrlFlags(url), permissions.get(message.method))) {
            message.tracker.track(new ClickEvent(10, "method not found.", null));
            return;
        }
        try {
            method.invoke(provider, message);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            e.printStackTrace();
            message.tracker.track(new ClickEvent(11, cause != null ? cause.getMessage() : null, null));
        }
    }

    public void handle(Activity activity, WebView webView, String url, String messageJson) {
        dispatchBridgeCall(activity, webView, url, messageJson);
    }
}
