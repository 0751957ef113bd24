package ui;

import android.content.Context;

/**
 * Toasts for the login and list screens; the same one reused toast as ToastUtils.
 */
public final class UiTools implements app.image.ResponseCallback<Object> {
    private final Object target;
    private final int kind;

    private UiTools() {
        // kind 0 handles no result.
        this(null, 0);
    }

    /**
     * A login result handler for the target screen; kind 4 is LoginPhoneActivity's phone login.
     */
    public UiTools(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The login went through: the screen closes with RESULT_OK for the screen that opened it. */
    @Override
    public void onSuccess(Object result) {
        // Other kinds ignore the result; for kind 4 the target must be a BaseSwipBackActivity or
        // the cast throws.
        if (kind == 4) {
            com.calvedor.views.BaseSwipBackActivity activity = (com.calvedor.views.BaseSwipBackActivity) target;
            // The progress closes before finish, while the window is still there.
            activity.dismissProgressDialog();
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** The login failed: the progress closes and the server's message shows. */
    @Override
    public void onFailure(int code, String msg) {
        if (kind == 4) {
            com.calvedor.views.BaseSwipBackActivity activity = (com.calvedor.views.BaseSwipBackActivity) target;
            activity.dismissProgressDialog();
            // A null or empty msg shows no toast.
            showToast(activity, msg);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtils.showToast(context, text);
    }

    public static void showToast(Context context, int resId, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }
}
