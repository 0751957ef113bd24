package mapper;

import android.content.Context;
import android.content.Intent;

import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.views.pelrilin.PelriLinActivity;

import java.io.File;

import bitmap.BitmapFileUtils;
import deeplink2.UrlIntentBuilder;
import io.reactivex.functions.Function;

import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

/**
 * A stream source whose kind says what it loads. Kind 3: the user's video channels from the
 * channel cache (an empty array when none are cached), for the short video tab.
 */
public final class ResultMapper implements PlayerPosition, Function<Object, Object>, UrlIntentBuilder {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(ResolveCallback emitter) {
        Channel[] channels = ArticleCacheUtil.getMyChannels(NewsApplication.getInstance(), true);
        // The emitter must be a RedirectResult, or the cast fails.
        RedirectResult result = (RedirectResult) emitter;
        // With no cached channels an empty array is set, never null.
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
        // The file is written only when the stream is subscribed, on the thread it runs on.
        return io.reactivex.Observable.fromCallable(() -> {
            // The file name is fixed, so each pick overwrites the last saved avatar.
            File file = new File(NewsApplication.getInstance().getExternalCacheDir(), "upload_avatar");
            BitmapFileUtils.saveBitmap(bitmap, file);
            return (Object) file.getAbsolutePath();
        });
    }

    /**
     * Deep links: kind 6 opens the second page of the home mini entries; kind 5 (the follow link)
     * opens no screen, the web page's client acts on it.
     */
    @Override
    public Intent buildIntent(Context context, String[] params) {
        if (kind == 6) {
            return new Intent(context, PelriLinActivity.class);
        }
        // Every kind but 6, the follow link among them, opens no screen.
        return null;
    }
}
