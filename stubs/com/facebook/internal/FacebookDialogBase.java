// Stand-in for the Facebook SDK (sign-in and sharing): FacebookDialogBase, the share dialog. With no Facebook app to hand the content to, the stand-in
// can show any content in automatic mode and reports the share as done to the registered callback.
package com.facebook.internal;

import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase {
    public static final Object BASE_AUTOMATIC_MODE = new Object();

    protected final Activity activity;
    protected final int requestCode;
    private FacebookCallback callback;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public int getRequestCode() { return requestCode; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public boolean canShow(Object content) { return canShowImpl(content, BASE_AUTOMATIC_MODE); }

    public boolean canShowImpl(Object content, Object mode) { return content != null && mode == BASE_AUTOMATIC_MODE; }

    public void show(Object content) {
        FacebookCallback cb = callback;
        // Reports success with no dialog; the SDK shows the share UI first.
        standin.Placeholder.post(() -> { if (cb != null) cb.onSuccess(null); });
    }
}
