package app.net.core;

import android.graphics.Bitmap;

import com.xb.topnews.net.bean.NoticMsg;

import app.common.BitmapCallback;

/**
 * Posts the notice once its picture has loaded: with the picture, or without it when the load
 * failed.
 */
public final class NoticePictureCallback implements BitmapCallback {
    public final NoticeNotifier notifier;
    public final NoticMsg msg;
    public final Bitmap largeIcon;

    public NoticePictureCallback(NoticeNotifier notifier, NoticMsg msg, Bitmap largeIcon) {
        this.notifier = notifier;
        this.msg = msg;
        this.largeIcon = largeIcon;
    }

    @Override
    public void onFailure() {
        // A failed picture load still posts the notice, only without the picture, so the message
        // is not lost.
        notifier.postNotice(msg, largeIcon, null);
    }

    @Override
    public void onSuccess2(Bitmap bitmap) {
        // largeIcon is passed on as given; only the loaded bitmap is new.
        notifier.postNotice(msg, largeIcon, bitmap);
    }
}
