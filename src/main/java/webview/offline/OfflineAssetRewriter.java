/*
 * Moves an offline asset's configured path into another directory while keeping its file name.
 * Returns true only when the path was actually changed.
 */
package webview.offline;

import android.support.v4.media.TextConcat;
import android.text.TextUtils;

import com.xb.topnews.webview.offline.OfflineConfig;

import java.io.File;

public abstract class OfflineAssetRewriter {

    public static boolean rewriteAssetPath(String newDirectoryPath, OfflineConfig.AssetConfig assetConfig) {
        if (assetConfig == null) {
            return false;
        }
        String assetPath = assetConfig.getPath();
        if (TextUtils.isEmpty(assetPath)) {
            return false;
        }
        // For example, "a/b/c.js" moved to "x" becomes "x" + separator + "c.js". A path with no
        // '/', or one already in "x", is left as is and false is returned.
        int lastSeparatorIndex = assetPath.lastIndexOf("/");
        if (lastSeparatorIndex < 0) {
            return false;
        }
        String currentDirectoryPath = assetPath.substring(0, lastSeparatorIndex);
        if (TextUtils.equals(currentDirectoryPath, newDirectoryPath)) {
            return false;
        }
        String fileName = assetPath.substring(lastSeparatorIndex + 1);
        assetConfig.setPath(TextConcat.މ(newDirectoryPath).append(File.separator).append(fileName).toString());
        return true;
    }
}
