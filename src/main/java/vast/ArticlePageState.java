package vast;

import android.content.res.AssetManager;

import sources.UriSource;

/**
 * Opens the data source of an asset path.
 */
public interface ArticlePageState {
    UriSource loadAsset(AssetManager assetManager, String path);
}
