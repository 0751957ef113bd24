package utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when the app holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        // Only checks the current grant; it never asks the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer to a permission request: the permission and whether it was granted.
     */
    public static final class PermissionResult {
        public final String name;
        /**
         * False means the user denied the permission; the name says which permission it was.
         */
        public final boolean granted;

        public PermissionResult(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
        }
    }
}
