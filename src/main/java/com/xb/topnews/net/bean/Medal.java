/*
 * Medal with an id, name, two icon URLs and a description, made Parcelable so it can pass between
 * Android components. Lombok supplies accessors, equals, hashCode and toString.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Medal implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private String bigIcon;
    private String desc;

    public static final Creator<Medal> CREATOR = new Creator<Medal>() {
        @Override
        public Medal createFromParcel(Parcel in) {
            return new Medal(in);
        }

        @Override
        public Medal[] newArray(int size) {
            return new Medal[size];
        }
    };

    /**
     * Reads id as an int, then name, icon, bigIcon and desc. This must match writeToParcel
     * exactly, since a Parcel carries no field names.
     */
    public Medal(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        bigIcon = in.readString();
        desc = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(bigIcon);
        dest.writeString(desc);
    }
}
