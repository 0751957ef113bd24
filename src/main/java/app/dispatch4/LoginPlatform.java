package app.dispatch4;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;

import app.advert.stat.ContentType;

/**
 * Parcel creator of the app's parcelable beans; kind picks the bean. Kind 9 reads a
 * {@link ShareContent} back in the order its writeToParcel writes it.
 */
@SuppressWarnings("rawtypes")
public final class LoginPlatform implements Parcelable.Creator {

    public final int kind;

    public LoginPlatform(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Every kind falls through to ShareContent.
        switch (kind) {
            case 9:
            default: {
                ShareContent content = new ShareContent();
                // -1 stands for a null share type; any other value is a ContentType ordinal. Reads
                // must match the writer's order field by field, since one skipped read shifts all
                // that follow.
                int type = source.readInt();
                content.shareType = type == -1 ? null : ContentType.values()[type];
                content.id = source.readLong();
                content.summary = source.readString();
                content.description = source.readString();
                content.title = source.readString();
                content.imageUrl = source.readString();
                // The class loader of News.ContentSpan lets the span's class be found.
                content.contentSpan = source.readParcelable(News.ContentSpan.class.getClassLoader());
                content.extra = source.readString();
                content.source = source.readInt();
                return content;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 9:
            default:
                return new ShareContent[size];
        }
    }
}
