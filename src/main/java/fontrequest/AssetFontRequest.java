package fontrequest;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;

/**
 * Finds fonts in a folder of the app's assets: "name", "name.ttf" or "name.otf".
 */
public final class AssetFontRequest implements FontRequest {
    public final AssetManager assetManager;
    public final String dir;
    public final int kind;

    public AssetFontRequest(AssetManager assetManager, String dir, int kind) {
        this.assetManager = assetManager;
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public Typeface resolve(String fontName) {
        if (assetManager == null || fontName == null) {
            return null;
        }
        String prefix = dir == null || dir.isEmpty() ? "" : dir + "/";
        for (String candidate : new String[]{fontName, fontName + ".ttf", fontName + ".otf"}) {
            String path = prefix + candidate;
            try {
                assetManager.open(path).close();
            } catch (IOException e) {
                continue;
            }
            try {
                return Typeface.createFromAsset(assetManager, path);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
