package callback;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Result of a Facebook share dialog. kind 18: the share of a published comment from
 * PersonalTrendsActivity, whose result is only logged.
 */
public final class ShareCallback implements FacebookCallback<Object> {
    private static final String TAG = "ShareCallback";

    public final int kind;

    public ShareCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // Success and cancel are only logged; nothing is retried and the user is not told.
        Log.d(TAG, "share succeeded, kind " + kind);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "share canceled, kind " + kind);
    }

    @Override
    public void onError(FacebookException error) {
        // The error goes along so its stack trace ends up in the log.
        Log.w(TAG, "share failed, kind " + kind, error);
    }
}
