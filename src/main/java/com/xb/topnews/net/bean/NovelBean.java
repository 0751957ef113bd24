/*
 * Holds one novel's summary data (id, name, cover, category name, hot value, summary text and read
 * chapter) and passes it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must list the seven fields in the same order and with the same types, because a
 * Parcel carries no field names. equals, hashCode and toString cover all seven fields, so two
 * beans read from identical parcels compare equal.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelBean implements Parcelable{
    private long storyId;
    private String storyName;
    private String cover;
    private String categoryName;
    private int hot;
    private String summary;
    private int readChapter;
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later field is read from the wrong bytes.
     */
    public NovelBean(Parcel in) {
        storyId = in.readLong();
        storyName = in.readString();
        cover = in.readString();
        categoryName = in.readString();
        hot = in.readInt();
        summary = in.readString();
        readChapter = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(storyId);
        dest.writeString(storyName);
        dest.writeString(cover);
        dest.writeString(categoryName);
        dest.writeInt(hot);
        dest.writeString(summary);
        dest.writeInt(readChapter);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelBean))
            return false;
        NovelBean other = (NovelBean)o;
        // Also asks the other object's canEqual, so a subclass that overrides canEqual can refuse
        // equality with a plain NovelBean and equals stays symmetric.
        if (!other.canEqual((Object)this))
            return false;
        if (getStoryId() != other.getStoryId())
            return false;
        if (getHot() != other.getHot())
            return false;
        if (getReadChapter() != other.getReadChapter())
            return false;
        // Each string field is compared null-safely: two nulls are equal, but null against a value
        // is not.
        Object this$storyName = getStoryName(), other$storyName = other.getStoryName();
        if ((this$storyName == null) ? (other$storyName != null) : !this$storyName.equals(other$storyName))
            return false;
        Object this$cover = getCover(), other$cover = other.getCover();
        if ((this$cover == null) ? (other$cover != null) : !this$cover.equals(other$cover))
            return false;
        Object this$categoryName = getCategoryName(), other$categoryName = other.getCategoryName();
        if ((this$categoryName == null) ? (other$categoryName != null) : !this$categoryName.equals(other$categoryName))
            return false;
        Object this$summary = getSummary(), other$summary = other.getSummary();
        return !((this$summary == null) ? (other$summary != null) : !this$summary.equals(other$summary));
    }

    public boolean canEqual(Object other) { return other instanceof NovelBean; }

    @Override
    public int hashCode() {
        int result = 1;
        long $storyId = getStoryId();
        // Folds the 64-bit id into an int by XOR of its high and low halves. For example, id
        // 4294967297 (high 1, low 1) folds to 0, the same as id 0.
        result = result * 59 + (int)($storyId >>> 32L ^ $storyId);
        result = result * 59 + getHot();
        result = result * 59 + getReadChapter();
        Object $storyName = getStoryName();
        // A null string adds the fixed value 43 instead of calling hashCode, which keeps this in
        // step with equals treating two nulls as equal.
        result = result * 59 + (($storyName == null) ? 43 : $storyName.hashCode());
        Object $cover = getCover();
        result = result * 59 + (($cover == null) ? 43 : $cover.hashCode());
        Object $categoryName = getCategoryName();
        result = result * 59 + (($categoryName == null) ? 43 : $categoryName.hashCode());
        Object $summary = getSummary();
        return result * 59 + (($summary == null) ? 43 : $summary.hashCode());
    }

    @Override
    public String toString() {
        return "NovelBean(storyId=" + getStoryId() + ", storyName=" + getStoryName() + ", cover=" + getCover() + ", categoryName=" + getCategoryName() + ", hot=" + getHot() + ", summary=" + getSummary() + ", readChapter=" + getReadChapter() + ")";
    }

    public long getStoryId() {
        return this.storyId;
    }

    public String getStoryName() {
        return this.storyName;
    }

    public String getCover() {
        return this.cover;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getHot() {
        return this.hot;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getReadChapter() {
        return this.readChapter;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setReadChapter(int readChapter) {
        this.readChapter = readChapter;
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public
     * static final; each call rebuilds a bean through the Parcel constructor.
     */
    public static final Creator<NovelBean> CREATOR = new Creator<NovelBean>() {
        @Override
        public NovelBean createFromParcel(Parcel in) {
            return new NovelBean(in);
        }

        @Override
        public NovelBean[] newArray(int size) {
            return new NovelBean[size];
        }
    };
}
