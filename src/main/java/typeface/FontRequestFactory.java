package typeface;

import android.content.res.AssetManager;

import fontrequest.FontRequest;

/**
 * Makes the request that finds fonts in an asset folder.
 */
public interface FontRequestFactory {
    /**
     * The loader accepts a null request and then treats the font as missing.
     */
    FontRequest createFontRequest(AssetManager assetManager, String dir);
}
