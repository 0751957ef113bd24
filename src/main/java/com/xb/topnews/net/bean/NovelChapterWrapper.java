/*
 * Bundles a novel's chapter count, its updating-or-complete state and the array of NovelChapter
 * entries, and parcels them together. writeToParcel writes the two ints and then the typed array,
 * and the Parcel constructor reads them back in the same order through NovelChapter.CREATOR.
 * equals and hashCode compare the array element by element rather than by reference.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class NovelChapterWrapper implements Parcelable {
    public static final int NOVEL_UPDAING = 0;
    public static final int NOVEL_COMPLETE = 1;
    private int chapterNum;//章节数
    private int isUpdating;//0:更新中；1:完结
    private NovelChapter[] list;

    public NovelChapterWrapper(Parcel in) {
        chapterNum = in.readInt();
        isUpdating = in.readInt();
        // createTypedArray reads a length and then each element through NovelChapter.CREATOR. A
        // null array written by writeTypedArray comes back as null.
        list = in.createTypedArray(NovelChapter.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chapterNum);
        dest.writeInt(isUpdating);
        // flags is passed on to each NovelChapter's writeToParcel.
        dest.writeTypedArray(list, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelChapterWrapper))
            return false;
        NovelChapterWrapper other = (NovelChapterWrapper)o;
        if (!other.canEqual((Object)this))
            return false;
        if (getChapterNum() != other.getChapterNum())
            return false;
        if (getIsUpdating() != other.getIsUpdating())
            return false;
        // deepEquals compares chapters with NovelChapter.equals. Two null lists are equal, but a
        // null list and an empty one are not.
        return Arrays.deepEquals(getList(), other.getList());
    }

    public boolean canEqual(Object other) { return other instanceof NovelChapterWrapper; }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + getChapterNum();
        result = result * 59 + getIsUpdating();
        // deepHashCode hashes element by element to match the deepEquals check in equals, and a
        // null list contributes 0.
        return result * 59 + Arrays.deepHashCode(getList());
    }

    @Override
    public String toString() {
        return "NovelChapterWrapper(chapterNum=" + getChapterNum() + ", isUpdating=" + getIsUpdating() + ", list=" + Arrays.deepToString(getList()) + ")";
    }

    public int getChapterNum() {
        return this.chapterNum;
    }

    public int getIsUpdating() {
        return this.isUpdating;
    }

    /**
     * Returns the stored array itself, so changes made through it change this wrapper.
     */
    public NovelChapter[] getList() {
        return this.list;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setIsUpdating(int isUpdating) {
        this.isUpdating = isUpdating;
    }

    public void setList(NovelChapter[] list) {
        this.list = list;
    }

    public static final Creator<NovelChapterWrapper> CREATOR = new Creator<NovelChapterWrapper>() {
        @Override
        public NovelChapterWrapper createFromParcel(Parcel in) {
            return new NovelChapterWrapper(in);
        }

        @Override
        public NovelChapterWrapper[] newArray(int size) {
            return new NovelChapterWrapper[size];
        }
    };
}
