package app.dispatch3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.file.FileUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import app.common.BitmapCallback;

/**
 * Small image and view helpers: loading a remote picture as a Bitmap through the Fresco image
 * pipeline (delivered on the main thread, a copy the caller may keep), creating folders, finding
 * an activity's content view, and re-applying a themed background when the day/night theme
 * changes.
 */
public final class ImageLoader {

    /** The last key handed to {@link #store}. */
    private static volatile String storedKey;

    private ImageLoader() {
    }

    /**
     * Loads url and hands the decoded bitmap to callback on the main thread; width and height,
     * when both are positive, let the pipeline decode a smaller image.
     */
    public static void load(Context context, String url, int width, int height, final BitmapCallback callback) {
        // A null or empty url fails at once without touching the pipeline.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            // Both sizes must be positive; otherwise the image is decoded at full size.
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            ImageRequest request = builder.build();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, context);
            // The UI-thread executor delivers results on the main thread, so callbacks may touch
            // views.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (callback == null) {
                        return;
                    }
                    // The pipeline releases its bitmap after this callback returns, so the caller
                    // gets its own copy.
                    Bitmap copy = null;
                    if (bitmap != null) {
                        try {
                            copy = Bitmap.createBitmap(bitmap);
                        } catch (Exception ignored) {
                        }
                    }
                    // copy is null when the pipeline gave no bitmap or copying threw.
                    callback.onSuccess2(copy);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            // The pipeline is not initialised (or the url is not usable): report a failure.
            if (callback != null) {
                // Only exceptions thrown while building or submitting the request end here; later
                // failures arrive through onFailureImpl.
                callback.onFailure();
            }
        }
    }

    /**
     * Same as load.
     */
    public static void loadImage(Context context, String url, int width, int height, BitmapCallback callback) {
        load(context, url, width, height, callback);
    }

    /**
     * Same as load; the callback still receives a Bitmap.
     */
    public static void loadDrawable(Context context, String url, int width, int height, BitmapCallback callback) {
        load(context, url, width, height, callback);
    }

    /** Creates dir and its parents; an existing plain file in its place is replaced. */
    public static void mkdirs(File dir) throws FileUtils.CreateDirectoryException {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return;
            }
            // A plain file in the folder's place is deleted first; if that fails, the error
            // carries the delete failure.
            if (!dir.delete()) {
                throw new FileUtils.CreateDirectoryException(dir.getAbsolutePath(),
                        new FileUtils.FileDeleteException(dir.getAbsolutePath()));
            }
        }
        // mkdirs also returns false when the folder was made meanwhile, so an existing directory
        // counts as success.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new FileUtils.CreateDirectoryException(dir.getAbsolutePath());
        }
    }

    /** The content view of activity, or null when there is no activity or window. */
    public static View findRootView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // Falls back to the decor view when there is no content view.
        return content != null ? content : decor;
    }

    /**
     * The theme attribute that attribute attr of the view's XML refers to ("?attr/..."), or -1
     * when attr is absent or holds a plain value.
     */
    public static int resolveBackgroundAttr(AttributeSet attrs, int attr) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) != attr) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            // Only a value of "?" followed by a decimal id counts; "?0" or a non-numeric id gives
            // -1.
            if (value != null && value.startsWith("?")) {
                try {
                    int id = Integer.parseInt(value.substring(1));
                    return id != 0 ? id : -1;
                } catch (NumberFormatException ignored) {
                    return -1;
                }
            }
            // The attribute was found but holds a plain value; later entries are not looked at.
            return -1;
        }
        return -1;
    }

    /** Resolves attrId in theme and sets the colour or drawable it names as view's background. */
    public static void applyThemeBackground(View view, Resources.Theme theme, int attrId) {
        // -1 is what resolveBackgroundAttr returns when there is no theme attribute.
        if (view == null || theme == null || attrId == -1) {
            return;
        }
        TypedValue value = new TypedValue();
        // Passing true follows references down to the final value.
        if (!theme.resolveAttribute(attrId, value, true)) {
            return;
        }
        // Colours are set directly; any other value needs a resource id to be loaded as a
        // drawable.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            view.setBackgroundColor(value.data);
        } else if (value.resourceId != 0) {
            // Loaded with theme, so attributes inside the drawable resolve in the current theme.
            Drawable drawable = view.getResources().getDrawable(value.resourceId, theme);
            view.setBackground(drawable);
        }
    }

    /** The key of a signed payload. */
    public static String keyFor(String payload) {
        // A null payload gives an empty key; otherwise the key is the payload itself.
        return payload == null ? "" : payload;
    }

    /** Remembers the key of the last signed payload. */
    public static void store(String key) {
        // Only the latest key is kept; each call replaces the one before.
        storedKey = key;
    }
}
