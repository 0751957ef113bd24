/*
 * Records one piece of text shown as a topic: the text, its link, its start and length within a
 * string, and an attached span object. isChanged tests whether that range of a given string still
 * holds the same text, and checkAndChange shifts the start after an edit. Only the text, link,
 * start and length go into a parcel.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Data;

/**
 * 某段文本以话题的形式显示
 */

@Data
public class TopicDisplay implements Parcelable {
    private String spanText;
    private News.ContentSpanLink spanLink;
    private int startIndex;
    private int length;
    /**
     * Transient and never written, so an instance built by TopicDisplay(Parcel) has a null span.
     * Lombok's equals and hashCode also ignore it.
     */
    private transient Object span;

    public TopicDisplay(String spanText, News.ContentSpanLink spanLink, int startIndex, int length, Object span) {
        this.spanText = spanText;
        this.spanLink = spanLink;
        this.startIndex = startIndex;
        this.length = length;
        this.span = span;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spanText);
        // Read back with ContentSpanLink's class loader so the nested object can be rebuilt.
        dest.writeParcelable(this.spanLink, flags);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.length);
    }

    public TopicDisplay(Parcel in) {
        this.spanText = in.readString();
        this.spanLink = in.readParcelable(News.ContentSpanLink.class.getClassLoader());
        this.startIndex = in.readInt();
        this.length = in.readInt();
    }

    public static final Creator<TopicDisplay> CREATOR = new Creator<TopicDisplay>() {
        @Override
        public TopicDisplay createFromParcel(Parcel source) {
            return new TopicDisplay(source);
        }

        @Override
        public TopicDisplay[] newArray(int size) {
            return new TopicDisplay[size];
        }
    };

    /**
     * Example: spanText "#tag" at start 2 with length 4 in "ab#tag" gives substring(2,6) "#tag"
     * and returns false. In "ab#ta" the sum 2+4=6 exceeds 5, so it returns true before substring
     * could throw.
     */
    public boolean isChanged(String item) {
        if (startIndex < 0) {
            return true;
        }
        if (startIndex >= item.length()) {
            return true;
        }
        if (startIndex + length > item.length()) {
            return true;
        }
        return !TextUtils.equals(spanText, item.substring(startIndex, startIndex + length));
    }

    /**
     * Uses <=, so an edit exactly at the span's start moves it: with startIndex 5, start 5 and
     * offset 3 give 8, but start 6 leaves it at 5.
     */
    public void checkAndChange(int start, int offset) {
        if (start <= this.startIndex) {
            this.startIndex += offset;
        }
    }
}
