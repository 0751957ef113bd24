package callback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import app.config.AppSettings;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common headers to each request of its HTTP client. Kind 0: the app and device
 * (package, version, language, OS, model); kind 1: the user (uid and access token, when known).
 */
public final class ContextInterceptor implements Interceptor {
    /**
     * Any kind other than 0 takes the user branch below; there is no check for other values.
     */
    public final int kind;
    public Context context;

    public ContextInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (kind == 0) {
            // Without a context the package and app_version headers are left out; the other device
            // headers need none.
            if (context != null) {
                builder.header("package", context.getPackageName());
                builder.header("app_version", appVersion(context));
            }
            // header() replaces any value of the same name already on the request instead of
            // adding a second one.
            builder.header("lang", Locale.getDefault().toString());
            builder.header("os", "android");
            builder.header("os_version", String.valueOf(Build.VERSION.SDK_INT));
            // OkHttp rejects a null header value, so a missing model is sent as "".
            builder.header("device_model", Build.MODEL == null ? "" : Build.MODEL);
        } else {
            String uid = AppSettings.getUserId();
            // An empty or null uid or token is not sent, so a logged-out request carries neither
            // header.
            if (!TextUtils.isEmpty(uid)) {
                builder.header("uid", uid);
            }
            String token = AppSettings.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("access_token", token);
            }
        }
        return chain.proceed(builder.build());
    }

    private static String appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none; "" keeps the header value non-null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
