package ui;

import android.content.Context;

/**
 * Toasts for the login and list screens; the same one reused toast as ToastUtils.
 */
public final class UiTools {
    private UiTools() {
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtils.showToast(context, text);
    }

    public static void showToast(Context context, int resId, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }
}
