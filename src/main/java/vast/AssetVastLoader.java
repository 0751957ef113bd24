package vast;

import android.content.res.AssetManager;
import android.net.Uri;

import java.util.List;

import sources.UriSource;

/**
 * Loads file:///android_asset/ uris: the path after the asset folder is opened by the factory.
 */
public final class AssetVastLoader implements VastLoader {
    private static final String ASSET_FOLDER = "android_asset";
    public final AssetManager assetManager;
    public final ArticlePageState factory;

    public AssetVastLoader(AssetManager assetManager, ArticlePageState factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }

    public boolean handles(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // The isEmpty check guards get(0) for a uri with no path. The folder check keeps other
        // file uris out.
        return "file".equals(uri.getScheme()) && !segments.isEmpty() && ASSET_FOLDER.equals(segments.get(0));
    }

    public UriSource load(Uri uri) {
        String path = uri.toString().substring(("file:///" + ASSET_FOLDER + "/").length());
        return factory.loadAsset(assetManager, path);
    }
}
