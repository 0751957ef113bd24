/*
 * Extends User with a page style and a chain of back pages. Each Backpage can hold another
 * Backpage, so writing to and reading from a Parcel recurse down the chain until a null link ends
 * it.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessPageInfo extends User {

    private Backpage backpage;
    private PageStyle style;

    /**
     * Each SerializedName value is the lowercase JSON string Gson maps to that constant.
     */
    public enum PageStyle {
        @SerializedName("fullscreen")
        FULLSCREEN,

        @SerializedName("normal")
        NORMAL,

        @SerializedName("business")
        BUSINESS
    }

    @Getter
    @Setter
    public static class Backpage implements Parcelable {
        private String url;
        private Backpage backpage;

        public Backpage() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, url then nested backpage, must match the reads in the Parcel
            // constructor.
            dest.writeString(url);
            dest.writeParcelable(backpage, flags);
        }

        public static final Creator<Backpage> CREATOR = new Creator<Backpage>() {
            @Override
            public Backpage createFromParcel(Parcel source) {
                return new Backpage(source);
            }

            @Override
            public Backpage[] newArray(int size) {
                return new Backpage[size];
            }
        };

        public Backpage(Parcel in) {
            url = in.readString();
            // Reads the nested link with this class's loader; a link written as null reads back as
            // null, which stops the recursion.
            backpage = in.readParcelable(Backpage.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
