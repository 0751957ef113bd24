package jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xb.topnews.webview.jsbridge.JSBridgeParseException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The bridge's reading side: finds the {@link JsApiMethod} methods of a provider by name, and
 * reads a page's message into a {@link JsCallMessage} whose answers go back to the page's
 * callback function.
 */
public final class JsInterfaceProcessor {

    /**
     * The provider's bridge methods by their script name (public methods taking a JsCallMessage);
     * each one's permission bits go into permissions under the same name.
     */
    public HashMap<String, Method> collectMethods(Class<?> providerClass, HashMap<String, Long> permissions) {
        HashMap<String, Method> methods = new HashMap<>();
        for (Method method : providerClass.getMethods()) {
            JsApiMethod api = method.getAnnotation(JsApiMethod.class);
            // an override without the annotation keeps the name its overridden method declares
            for (Class<?> c = method.getDeclaringClass().getSuperclass(); api == null && c != null; c = c.getSuperclass()) {
                try {
                    api = c.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(JsApiMethod.class);
                } catch (NoSuchMethodException e) {
                    break;
                }
            }
            Class<?>[] params = method.getParameterTypes();
            if (api != null && params.length == 1 && params[0] == JsCallMessage.class) {
                method.setAccessible(true);
                methods.put(api.name(), method);
                permissions.put(api.name(), api.permission());
            }
        }
        return methods;
    }

    /**
     * Reads {"method": name, "params": {...}, "callback": function}; params and callback may be
     * left out.
     */
    public JsCallMessage parse(Activity activity, WebView webView, String messageJson) throws JSBridgeParseException {
        try {
            JsonObject json = JsonParser.parseString(messageJson).getAsJsonObject();
            String method = json.get("method").getAsString();
            JsonElement params = json.get("params");
            String callback = json.has("callback") && !json.get("callback").isJsonNull()
                    ? json.get("callback").getAsString() : null;
            return new JsCallMessage(method, params != null && params.isJsonObject() ? params.getAsJsonObject() : null,
                    activity, new PageCallback(webView, callback));
        } catch (RuntimeException e) {
            throw new JSBridgeParseException();
        }
    }

    /**
     * Answers a page by calling its callback function with the answer's JSON, on the main thread;
     * without a callback function the page gets no answer. Once released, answers are dropped.
     */
    public static final class PageCallback implements ClickTracker {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private WeakReference<WebView> webViewRef;
        public final String function;

        public PageCallback(WebView webView, String function) {
            this.webViewRef = new WeakReference<>(webView);
            this.function = function;
        }

        @Override
        public void track(ClickEvent event) {
            WeakReference<WebView> ref = webViewRef;
            if (ref == null || TextUtils.isEmpty(function)) {
                return;
            }
            String script = "javascript:" + function + "(" + event.toJson() + ")";
            MAIN.post(() -> {
                WebView webView = ref.get();
                if (webView != null) {
                    webView.loadUrl(script);
                }
            });
        }

        @Override
        public void release() {
            webViewRef = null;
        }
    }
}
