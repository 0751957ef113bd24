/*
 * Describes a feed channel by id, name and pin flag, and is parcelable for passing between Android
 * components. Equality and hash use only id and name, so two channels differing only in pin
 * compare equal. Fixed id constants back the isVideo, isShortVideo, isCommunity and isFollow
 * checks. A home channel is one whose id is null, empty or "0"; homeChannel builds one with a null
 * id and a localized name.
 */
package com.xb.topnews.net.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.thtopnews.app.R;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Channel implements Parcelable {
    public static final String CID_VIDEO = "-100";
    public static final String CID_SHORTVIDEO = "81";
    public static final String CID_COMMUNITY = "80";
    public static final String CID_FOLLOW = "28";
    public static final String CID_NOVEL = "1007";

    /**
     * The JSON key is id, kept as a string; getIntCid gives the numeric form.
     */
    @SerializedName("id")
    private String cid;
    private String name;
    private boolean pin;

    public Channel() {

    }

    public static Channel homeChannel(Context context) {
        Channel channel = new Channel();
        channel.setCid(null);
        channel.setName(context.getString(R.string.channel_home));
        return channel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order cid, name, pin must match the reads in the Parcel constructor.
        parcel.writeString(cid);
        parcel.writeString(name);
        parcel.writeByte((byte) (pin ? 1 : 0));
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public Channel(Parcel in) {
        cid = in.readString();
        name = in.readString();
        // pin travels as one byte, 1 for true and 0 for false.
        pin = in.readByte() > 0 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Channel channel = (Channel) o;
        // TextUtils.equals treats two nulls as equal, so two channels from homeChannel with the
        // same name compare equal.
        return android.text.TextUtils.equals(cid, channel.getCid())
                && android.text.TextUtils.equals(name, channel.getName());
    }

    @Override
    public int hashCode() {
        int result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public int getIntCid() {
        try {
            // A null or non-numeric id, such as the home channel's, throws and yields 0; "-100"
            // parses to -100.
            return Integer.parseInt(cid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isVideo() {
        return android.text.TextUtils.equals(cid, CID_VIDEO);
    }

    public boolean isShortVideo() {
        return android.text.TextUtils.equals(cid, CID_SHORTVIDEO);
    }

    public boolean isCommunity() {
        return android.text.TextUtils.equals(cid, CID_COMMUNITY);
    }

    public boolean isFollow() {
        return android.text.TextUtils.equals(cid, CID_FOLLOW);
    }

    public boolean isHome() {
        return android.text.TextUtils.isEmpty(cid) || android.text.TextUtils.equals(cid, "0");
    }
}
