/*
 * Opens the login screen for any matched link, ignoring the captured groups and marking the source
 * as the DEEPLINK login source.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;

import com.calvedor.views.LoginActivity;

public final class LoginDeeplinkHandler implements UrlIntentBuilder {

    @Override
    public final Intent buildIntent(Context context, String[] params) {
        LoginActivity.LoginSource paramValue = LoginActivity.LoginSource.DEEPLINK;
        return LoginActivity.createIntent(context,
                null,
                paramValue.paramValue);
    }
}
