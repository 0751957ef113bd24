package loader;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;

/**
 * Loads an Android resource id by turning it into its android.resource:// uri and handing that to
 * the uri loader it wraps; other models are passed to the uri loader as they are.
 */
public final class ResourceUriLoader implements Loader {
    private final Resources resources;
    private final Loader uriLoader;

    public ResourceUriLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public Object load(Object model) throws IOException {
        if (model instanceof Integer) {
            Uri uri = getResourceUri((Integer) model);
            // An id that names no resource gives null, meaning not handled.
            return uri == null ? null : uriLoader.load(uri);
        }
        // Models that are not an Integer pass through unchanged.
        return uriLoader.load(model);
    }

    private Uri getResourceUri(int resId) {
        try {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(resId) + '/'
                    + resources.getResourceTypeName(resId) + '/'
                    + resources.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            // An unknown id is not an error here.
            return null;
        }
    }
}
