/*
 * Parcelable image holding a width, a height and a url, with Lombok generating its accessors.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class Image implements Parcelable {
    private int w;
    private int h;
    private String url;

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public Image() {}

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in the order w, h, url, and the Parcel constructor reads them back in
        // that same order; reordering one side alone swaps width and height or misreads the
        // string.
        parcel.writeInt(w);
        parcel.writeInt(h);
        parcel.writeString(url);
    }

    public Image(Parcel src){
        this.w = src.readInt();
        this.h = src.readInt();
        this.url = src.readString();
    }
}
