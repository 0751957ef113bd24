package bitmap;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.thtopnews.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screen and picture helpers of the app's views: dp to pixels, saving a bitmap to a file or to the
 * gallery, and putting a window back from a full-screen player.
 */
public final class BitmapFileUtils {
    private BitmapFileUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. At density 1.5,
        // 10dp is 15.0 and gives 15; 3dp is 4.5 and gives 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Writes the bitmap to the file as a PNG. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The parent directory must exist before FileOutputStream can create the file.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored. A false result means the bitmap
            // was not written.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("bitmap not written: " + file);
            }
            out.flush();
        }
    }

    /**
     * Saves the bitmap under Pictures/&lt;app name&gt; and tells the media scanner of it; null when it
     * could not be written.
     */
    public static File saveToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The file is named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            saveBitmap(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Sent only after a successful write, so the scanner adds the picture to the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /** The window of the context's activity leaves full screen: flags and system bars back. */
    public static void restoreWindowFlags(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** A full-screen player closes: its window is put back (see restoreWindowFlags). */
    public static void clearCache(Context context) {
        restoreWindowFlags(context);
    }

    private static Activity findActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is checked before unwrapping. A context
        // that is not a wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
