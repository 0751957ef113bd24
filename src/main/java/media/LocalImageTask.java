package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import reactive.Emitter;
import reactive.OnSubscribe;

/**
 * Source of one local image: rawUri (a content/file uri or a plain path) decoded to a Bitmap and
 * emitted. kind 27: the image picked as the new avatar.
 */
public final class LocalImageTask implements OnSubscribe {
    public final String rawUri;
    public final int kind;
    public final Context context;
    public final boolean flag;

    public LocalImageTask(String rawUri, int kind, Context context, boolean flag) {
        this.rawUri = rawUri;
        this.kind = kind;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void subscribe(Emitter emitter) throws Exception {
        Uri uri = Uri.parse(rawUri);
        Bitmap bitmap;
        if (TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme())) {
            // A string with no scheme is a plain path and is used as given; a file uri gives its
            // path.
            String path = uri.getScheme() == null ? rawUri : uri.getPath();
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            // Other schemes go through the content resolver, and the stream is closed after
            // decoding.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        // A missing or non-image source decodes to null and ends the stream with an error.
        if (bitmap == null) {
            emitter.onError(new FileNotFoundException("no image at " + rawUri));
            return;
        }
        emitter.onNext(bitmap);
        emitter.onComplete();
    }
}
