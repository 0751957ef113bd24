/*
 * Holds one advert's id, group, link, trust flag, image and click id, with Lombok generating the
 * accessors. The id, group, link and trust flag can be sent between Android components as a
 * Parcel: writeToParcel writes them, and the Parcel constructor, called through CREATOR, reads
 * them back.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AdvertDesc implements Parcelable{
    private long advert_id;
    private String group_id;
    private String link;
    private int trusted;
    private Image image;
    private String click_id;

    public AdvertDesc() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    public AdvertDesc(Parcel in) {
        advert_id = in.readLong();
        group_id = in.readString();
        link = in.readString();
        trusted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(advert_id);
        dest.writeString(group_id);
        dest.writeString(link);
        dest.writeInt(trusted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AdvertDesc> CREATOR = new Creator<AdvertDesc>() {
        @Override
        public AdvertDesc createFromParcel(Parcel in) {
            return new AdvertDesc(in);
        }

        @Override
        public AdvertDesc[] newArray(int size) {
            return new AdvertDesc[size];
        }
    };
}
