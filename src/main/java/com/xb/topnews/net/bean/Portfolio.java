/*
 * A read-only portfolio record with an id, title, summary, comment, like, read and article counts,
 * publish and update timestamps and a list of image strings. Lombok supplies getters and toString.
 * Parcelable support works by writing the fields in a fixed order that the Parcel constructor
 * reads back in the same order.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class Portfolio implements Parcelable {
    private long portfolioId;
    private String title;
    private String summary;
    private int commentNum;
    private int likedNum;
    private int readNum;
    private long pubUtc;
    private long updateUtc;
    private int articleNum;
    //图片列表
    private String[] imgList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.portfolioId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likedNum);
        dest.writeInt(this.readNum);
        dest.writeLong(this.pubUtc);
        dest.writeLong(this.updateUtc);
        dest.writeInt(this.articleNum);
        // writeStringArray writes the length and then each string; a null array is stored so that
        // createStringArray returns null.
        dest.writeStringArray(this.imgList);
    }

    /**
     * This is the only constructor, so each field must be read in the exact order writeToParcel
     * wrote it.
     */
    public Portfolio(Parcel in) {
        this.portfolioId = in.readLong();
        this.title = in.readString();
        this.summary = in.readString();
        this.commentNum = in.readInt();
        this.likedNum = in.readInt();
        this.readNum = in.readInt();
        this.pubUtc = in.readLong();
        this.updateUtc = in.readLong();
        this.articleNum = in.readInt();
        this.imgList = in.createStringArray();
    }

    public static final Creator<Portfolio> CREATOR = new Creator<Portfolio>() {
        @Override
        public Portfolio createFromParcel(Parcel source) {
            return new Portfolio(source);
        }

        @Override
        public Portfolio[] newArray(int size) {
            return new Portfolio[size];
        }
    };
}
