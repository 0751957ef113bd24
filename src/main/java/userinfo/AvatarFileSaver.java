/*
 * RxJava Single source that writes the bitmap to the fixed file upload_avatar in the application's
 * external cache directory. It emits that file's absolute path, or the IOException if writing
 * fails.
 */
package userinfo;

import android.graphics.Bitmap;

import com.calvedor.app.NewsApplication;

import bitmap.BitmapFileUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;

public final class AvatarFileSaver implements SingleOnSubscribe {
    public final Bitmap bitmap;

    public AvatarFileSaver(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(SingleEmitter callback) {
        // The fixed name means every call targets the same path.
        File cacheFile = new File(NewsApplication.getInstance().getExternalCacheDir(), "upload_avatar");
        try {
            BitmapFileUtils.saveBitmap(bitmap, cacheFile);
            callback.onSuccess(cacheFile.getAbsolutePath());
        } catch (IOException e) {
            callback.onError(e);
        }
    }
}
