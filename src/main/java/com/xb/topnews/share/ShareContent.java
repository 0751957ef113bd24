/*
 * A Parcelable description of something to share, such as an article's type, id, text fields,
 * image URL, content span, extra string and source. Three constructors fill different subsets: the
 * span constructor fixes id at 0 and summary at null, and no constructor sets imageUrl or source.
 * writeToParcel writes nine values in a fixed order that the CREATOR must read back in the same
 * order. errorCode is not parcelled.
 */
package com.xb.topnews.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.net.bean.News;

import app.dispatch4.LoginPlatform;

import app.advert.stat.ContentType;

public class ShareContent implements Parcelable {
    /**
     * 分享类型
     */
    public ContentType shareType;
    /**
     * news id
     */
    public long id;

    /**
     * 新闻简介
     */
    public String summary;
    /**
     * 新闻内容
     */
    public String description;
    /**
     * 新闻标题
     */
    public String title;
    /**
     * 新闻图片
     */
    public String imageUrl;

    public News.ContentSpan contentSpan;

    public String extra;

    public int source;

    /** Set when a share of this content fails, e.g. 1002 when no share dialog can show it; 0 otherwise. */
    public int errorCode;



    /**
     * Leaves imageUrl, extra, source and errorCode at their defaults.
     */
    public ShareContent(ContentType shareType, long id, String summary, String title, String description) {
        this.shareType = shareType;
        this.id = id;
        this.summary = summary;
        this.description = description;
        this.title = title;
        this.contentSpan = null;
    }

    public ShareContent(ContentType shareType, long id, String summary, String title, String description, String extra) {
        this.shareType = shareType;
        this.id = id;
        this.summary = summary;
        this.description = description;
        this.title = title;
        this.contentSpan = null;
        this.extra = extra;
    }

    /**
     * Meant for content described by a span rather than an id.
     */
    public ShareContent(ContentType shareType, String title, String desc, News.ContentSpan spaninfo) {
        this.shareType = shareType;
        this.id = 0;
        this.summary = null;
        this.title = title;
        this.description = desc;
        this.contentSpan = spaninfo;
    }

    public ShareContent() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1, so the reader must map -1 back to null rather than index
        // the enum with it.
        dest.writeInt(this.shareType == null ? -1 : this.shareType.ordinal());
        dest.writeLong(this.id);
        dest.writeString(this.summary);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        // The span is written as a nested Parcelable and may be null.
        dest.writeParcelable(this.contentSpan, flags);
        dest.writeString(this.extra);
        dest.writeInt(this.source);
    }



    /**
     * Unparcelling is done by a LoginPlatform built with 9.
     */
    public static final Parcelable.Creator<ShareContent> CREATOR = new LoginPlatform(9);

    public int getErrorCode() {
        return errorCode;
    }
}
