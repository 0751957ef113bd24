/*
 * Level-up notice with a level name and link, made Parcelable so it can pass between Android
 * components.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class LevelIncrease implements Parcelable {
    @Getter
    private String levelName;
    @Getter
    private String link;

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LevelIncrease> CREATOR = new Creator<LevelIncrease>() {
        @Override
        public LevelIncrease createFromParcel(Parcel in) {
            return new LevelIncrease(in);
        }

        @Override
        public LevelIncrease[] newArray(int size) {
            return new LevelIncrease[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them. Swapping either order would
     * put the link into levelName.
     */
    public LevelIncrease(Parcel in) {
        levelName = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(levelName);
        dest.writeString(link);
    }
}
