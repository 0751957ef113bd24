// Stand-in for the LINE SDK: LineLoginApi. The login intent opens the stand-in sign-in screen
// (LineAuthenticationActivity), whose answer is the local stand-in LINE account.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {}

    /**
     * Config and params are ignored here, unlike LINE's SDK.
     */
    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class);
    }

    /** The result the sign-in screen returned; no data (closed without an answer) is a cancel. */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(LineAuthenticationActivity.EXTRA_SIGNED_IN, false)) {
            return LineLoginResult.success();
        }
        return LineLoginResult.canceled();
    }
}
