package offlineweb;

import com.xb.topnews.webview.offline.OfflineConfig;

import java.io.File;

/**
 * Checks offline-web assets against the files copied from the app's assets into the offline root.
 */
public final class OfflineAssets {
    private OfflineAssets() {
    }

    /**
     * True when the asset's file lies under the offline root and was replaced after the asset was
     * last updated; the asset's response time is then cleared so that it is fetched again.
     */
    public static boolean needsReset(String rootPath, OfflineConfig.AssetConfig asset) {
        if (rootPath == null || asset == null || asset.getPath() == null) {
            return false;
        }
        File file = new File(asset.getPath());
        File root = new File(rootPath);
        // Files are checked against the root's parent directory, so files beside the root also
        // count. A root without a parent is compared with itself.
        String parent = root.getParentFile() != null ? root.getParentFile().getAbsolutePath() : root.getAbsolutePath();
        if (!file.getAbsolutePath().startsWith(parent) || !file.exists()) {
            return false;
        }
        if (file.lastModified() > asset.getUpdateTime()) {
            // This changes the asset it was given, not a copy.
            asset.setResponseTime(0L);
            return true;
        }
        return false;
    }
}
