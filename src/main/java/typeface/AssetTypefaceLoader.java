package typeface;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

import fontrequest.FontRequest;

/**
 * Loads typefaces from the "fonts" folder of the app's assets, keeping each one loaded.
 */
public final class AssetTypefaceLoader implements TypefaceLoader {
    public static final String FONT_DIR = "fonts";

    public final AssetManager assetManager;
    public final FontRequestFactory requestFactory;
    private final HashMap<String, Typeface> loaded = new HashMap<>();

    public AssetTypefaceLoader(AssetManager assetManager, FontRequestFactory requestFactory) {
        this.assetManager = assetManager;
        this.requestFactory = requestFactory;
    }

    @Override
    public synchronized Typeface load(String fontName) {
        if (fontName == null) {
            return null;
        }
        // containsKey, not a null check on get, so a font that failed (cached as null) is not
        // tried again.
        if (loaded.containsKey(fontName)) {
            return loaded.get(fontName);
        }
        // A new request is made on each miss. A null request or a failed resolve is cached as null
        // for good.
        FontRequest request = requestFactory.createFontRequest(assetManager, FONT_DIR);
        Typeface typeface = request == null ? null : request.resolve(fontName);
        loaded.put(fontName, typeface);
        return typeface;
    }
}
