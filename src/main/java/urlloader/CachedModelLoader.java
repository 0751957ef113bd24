package urlloader;

import android.net.Uri;

import modelloader.ModelCache;
import modelloader.ModelLoader;

/**
 * Loads web URLs (http and https), keeping the keys made from them in the model cache that the
 * holder (a Dispatcher of kind 18) keeps.
 */
public final class CachedModelLoader implements ModelLoader {
    public final app.dispatch2.Dispatcher holder;

    public CachedModelLoader(app.dispatch2.Dispatcher holder) {
        this.holder = holder;
    }

    public ModelCache getCache() {
        Object target = holder == null ? null : holder.target;
        // Without a holder or a cache in it, loading still works but no keys are kept.
        return target instanceof ModelCache ? (ModelCache) target : null;
    }

    @Override
    public boolean handles(Object model) {
        String scheme = null;
        if (model instanceof Uri) {
            scheme = ((Uri) model).getScheme();
        } else if (model instanceof String) {
            scheme = Uri.parse((String) model).getScheme();
        }
        // The scheme must match exactly in lower case; null and any other model types are not
        // handled.
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /** The cached key of the model, made and kept on first use. */
    public Object keyFor(Object model) {
        ModelCache cache = getCache();
        if (cache == null) {
            // With no cache, each call makes a new key that is equal by string value.
            return String.valueOf(model);
        }
        Object key = cache.get(model);
        if (key == null) {
            // The key is the model's string form, so equal URLs share one key.
            key = String.valueOf(model);
            cache.put(model, key);
        }
        return key;
    }
}
