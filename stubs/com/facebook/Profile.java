// Stand-in for the Facebook SDK (sign-in and sharing): Profile of the signed-in user.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public final class Profile implements Parcelable {
    public final String id;
    public final String name;

    public Profile(String id, String name) { this.id = id; this.name = name; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(id); dest.writeString(name); }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override public Profile createFromParcel(Parcel in) { return new Profile(in.readString(), in.readString()); }
        @Override public Profile[] newArray(int size) { return new Profile[size]; }
    };
}
