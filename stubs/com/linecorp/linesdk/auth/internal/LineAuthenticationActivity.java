// Stand-in for the LINE SDK: LineAuthenticationActivity, the sign-in screen. It answers at once with
// the local stand-in LINE account (LineLoginApi.getLoginResultFromIntent reads the answer).
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    public static final String EXTRA_SIGNED_IN = "standin.line.signed_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGNED_IN, true));
        finish();
    }
}
