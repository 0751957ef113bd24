package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.common.BitmapCallback;
import app.dispatch3.ImageLoader;

/**
 * Loads a remote picture as a Bitmap, decoded at the given size, and tells whether the image
 * pipeline already holds it (in memory or on disk).
 */
public final class BitmapLoader {

    /** Receives the loaded bitmap, or a failure. */
    public interface Callback {
        void onFail();

        void onSuccess(Bitmap bitmap);
    }

    private BitmapLoader() {
    }

    public static boolean hasCache(String url, int width, int height) {
        // An empty URL counts as not cached, and no request is built.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizes only when both sizes are positive; otherwise the full-size image is checked.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // The memory cache is checked first; the disk check is synchronous and may touch storage,
        // so avoid the main thread.
        return pipeline.isInBitmapMemoryCache(request) || pipeline.isInDiskCacheSync(request);
    }

    public static void load(Context context, String url, int width, int height, final Callback callback) {
        // Passes results through to callback, which must not be null.
        ImageLoader.load(context, url, width, height, new BitmapCallback() {
            @Override
            public void onFailure() {
                callback.onFail();
            }

            @Override
            public void onSuccess2(Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }
        });
    }
}
