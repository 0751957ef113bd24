// Stand-in for the Fyber offer wall: OfferWallActivity; ֏ is its loading dialog (decompiled name).
package com.fyber.ads.ofw;

import android.app.Activity;
import android.app.Dialog;

public class OfferWallActivity extends Activity {
    public Dialog ֏;
}
