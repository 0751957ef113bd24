package hosts;

import android.net.Uri;
import android.text.TextUtils;

import app.account.UserApi;

/**
 * The app's own web host: the domain that registration hands out (as a host name, without a
 * scheme or path). Empty until registration has given one.
 */
public final class HostConfig {
    private HostConfig() {
    }

    public static String getDefaultHost() {
        String domain = UserApi.getInstance().getDomain();
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        if (domain.contains("://")) {
            String host = Uri.parse(domain).getHost();
            return host == null ? "" : host;
        }
        int slash = domain.indexOf('/');
        return slash < 0 ? domain : domain.substring(0, slash);
    }
}
