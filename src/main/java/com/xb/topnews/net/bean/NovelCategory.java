/*
 * Describes one novel category (show type, id, name and an int male value) as a Parcelable, with
 * value-based equals and hashCode over all four fields. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelCategory implements Parcelable{
    /*频道类型*/
    public static final int FEMALE = 0;//女频
    public static final int MALE = 1;//男频

    private int showType;
    private int categoryId;
    private String categoryName;
    private int male;

    /**
     * Leaves every int field at 0 and categoryName null until the setters fill them.
     */
    public NovelCategory() {}

    /**
     * Reads in the order writeToParcel writes: showType, categoryId, categoryName, male.
     */
    public NovelCategory(Parcel in) {
        showType = in.readInt();
        categoryId = in.readInt();
        categoryName = in.readString();
        male = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showType);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(male);
    }
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelCategory))
            return false;
        NovelCategory other = (NovelCategory)o;
        // Calling canEqual on the other side lets a subclass opt out of equality with this class,
        // which keeps equals symmetric.
        if (!other.canEqual((Object)this))
            return false;
        if (getShowType() != other.getShowType())
            return false;
        if (getCategoryId() != other.getCategoryId())
            return false;
        if (getMale() != other.getMale())
            return false;
        Object this$categoryName = getCategoryName(), other$categoryName = other.getCategoryName();
        return !((this$categoryName == null) ? (other$categoryName != null) : !this$categoryName.equals(other$categoryName));
    }

    public boolean canEqual(Object other) { return other instanceof NovelCategory; }

    @Override
    public int hashCode() {
        int result = 1;
        // Each step multiplies by 59 and then adds the next field. For example, showType 0,
        // categoryId 2, male 1 and a null name give 59, then 3483, then 205498, then 205498*59+43
        // = 12124425.
        result = result * 59 + getShowType();
        result = result * 59 + getCategoryId();
        result = result * 59 + getMale();
        Object $categoryName = getCategoryName();
        return result * 59 + (($categoryName == null) ? 43 : $categoryName.hashCode());
    }

    @Override
    public String toString() {
        return "NovelCategory(showType=" + getShowType() + ", categoryId=" + getCategoryId() + ", categoryName=" + getCategoryName() + ", male=" + getMale() + ")";
    }

    public int getShowType() {
        return this.showType;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getMale() {
        return this.male;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMale(int male) {
        this.male = male;
    }

    /**
     * Android finds this by the name CREATOR when unparcelling, and it builds each entry through
     * the Parcel constructor.
     */
    public static final Creator<NovelCategory> CREATOR = new Creator<NovelCategory>() {
        @Override
        public NovelCategory createFromParcel(Parcel in) {
            return new NovelCategory(in);
        }

        @Override
        public NovelCategory[] newArray(int size) {
            return new NovelCategory[size];
        }
    };
}
