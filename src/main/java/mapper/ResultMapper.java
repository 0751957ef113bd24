package mapper;

import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;

import java.io.File;

import bitmap.BitmapFileUtils;
import io.reactivex.functions.Function;

import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

/**
 * A stream source whose kind says what it loads. Kind 3: the user's video channels from the
 * channel cache (an empty array when none are cached), for the short video tab.
 */
public final class ResultMapper implements PlayerPosition, Function<Object, Object> {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(ResolveCallback emitter) {
        Channel[] channels = ArticleCacheUtil.getMyChannels(NewsApplication.getInstance(), true);
        RedirectResult result = (RedirectResult) emitter;
        result.setChannels(channels != null ? channels : new Channel[0]);
        result.finish();
    }

    /**
     * Kind 14: a picked avatar Bitmap to the stream that writes it to the "upload_avatar" cache
     * file and emits the file's path.
     */
    @Override
    public Object apply(Object value) {
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) value;
        return io.reactivex.Observable.fromCallable(() -> {
            File file = new File(NewsApplication.getInstance().getExternalCacheDir(), "upload_avatar");
            BitmapFileUtils.saveBitmap(bitmap, file);
            return (Object) file.getAbsolutePath();
        });
    }
}
