package dataload;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Loads an Android resource id: it turns the id into its android.resource URI and hands that to
 * the next loader.
 */
public final class ResourceIdLoader implements DataLoader {
    public final Resources resources;
    public final DataLoader uriLoader;

    public ResourceIdLoader(Resources resources, DataLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof Integer;
    }

    /** The URI of the resource id, or null when there is no such resource. */
    public Uri getResourceUri(Integer id) {
        try {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(id) + '/'
                    + resources.getResourceTypeName(id) + '/'
                    + resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            // An id with no matching resource gives null, which load passes on as null.
            return null;
        }
    }

    @Override
    public Object load(Object model) {
        // This cast holds only because handles admits Integer models alone.
        Uri uri = getResourceUri((Integer) model);
        return uri == null ? null : uriLoader.load(uri);
    }
}
