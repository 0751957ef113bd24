package review;

import android.content.Context;
import android.content.pm.PackageManager;

import playcore.PlayLogger;
import playcore.ServiceConnector;

/**
 * The client of the Play Store's in-app review service. connection is null when the Play Store app
 * is not installed, so a review request then fails at once.
 */
public final class ReviewClient {
    /**
     * One logger shared by all clients, under the ReviewService tag.
     */
    public static final PlayLogger LOGGER = new PlayLogger("ReviewService");

    public final Context context;
    public final String packageName;
    public final ServiceConnector connection;

    public ReviewClient(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        // Null when the Play Store is absent; every use of connection must check for null first.
        connection = isPlayStoreInstalled(context) ? new ServiceConnector("ReviewService", LOGGER) : null;
    }

    private static boolean isPlayStoreInstalled(Context context) {
        try {
            // Flags 0: only whether the package exists matters; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
