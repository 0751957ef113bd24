/*
 * Carries one entry of a novel's chapter list (time string, chapter index and title) as a
 * Parcelable, so arrays of these can be parcelled inside NovelChapterWrapper. equals and hashCode
 * compare all three fields, and null strings are handled.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelChapter implements Parcelable {
    private String time;
    private int chapterIndex;
    private String title;
    /**
     * The field order time, chapterIndex, title must match writeToParcel exactly.
     */
    public NovelChapter(Parcel in) {
        time = in.readString();
        chapterIndex = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(chapterIndex);
        dest.writeString(title);
    }
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelChapter))
            return false;
        NovelChapter other = (NovelChapter)o;
        if (!other.canEqual((Object)this))
            return false;
        // chapterIndex is compared first, then the two strings with null-safe checks where two
        // nulls count as equal.
        if (getChapterIndex() != other.getChapterIndex())
            return false;
        Object this$time = getTime(), other$time = other.getTime();
        if ((this$time == null) ? (other$time != null) : !this$time.equals(other$time))
            return false;
        Object this$title = getTitle(), other$title = other.getTitle();
        return !((this$title == null) ? (other$title != null) : !this$title.equals(other$title));
    }

    public boolean canEqual(Object other) { return other instanceof NovelChapter; }

    @Override
    public int hashCode() {
        // Example: chapterIndex 3 with time and title both null gives 1*59+3 = 62, then 62*59+43 =
        // 3701, then 3701*59+43 = 218402.
        int result = 1;
        result = result * 59 + getChapterIndex();
        Object $time = getTime();
        result = result * 59 + (($time == null) ? 43 : $time.hashCode());
        Object $title = getTitle();
        return result * 59 + (($title == null) ? 43 : $title.hashCode());
    }

    @Override
    public String toString() {
        return "NovelChapter(time=" + getTime() + ", chapterIndex=" + getChapterIndex() + ", title=" + getTitle() + ")";
    }

    public String getTime() {
        return this.time;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * NovelChapterWrapper's createTypedArray uses this to rebuild each array element.
     */
    public static final Creator<NovelChapter> CREATOR = new Creator<NovelChapter>() {
        @Override
        public NovelChapter createFromParcel(Parcel in) {
            return new NovelChapter(in);
        }

        @Override
        public NovelChapter[] newArray(int size) {
            return new NovelChapter[size];
        }
    };
}
