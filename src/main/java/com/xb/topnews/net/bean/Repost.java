/*
 * Pairs repost text with its User and makes the pair Parcelable, writing content first and then
 * user, the same order the Parcel constructor reads them back.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Repost implements Parcelable {
    private String content;
    private User user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Leaves content and user null.
     */
    public Repost() {
    }

    public Repost(Parcel in) {
        this.content = in.readString();
        // User's class loader lets the parcel find User's CREATOR; a user written as null reads
        // back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<Repost> CREATOR = new Parcelable.Creator<Repost>() {
        @Override
        public Repost createFromParcel(Parcel source) {
            return new Repost(source);
        }

        @Override
        public Repost[] newArray(int size) {
            return new Repost[size];
        }
    };
}
