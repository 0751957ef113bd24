/*
 * Holds five public string fields describing one ad and carries them across an Android Parcel.
 * writeToParcel writes id, from, source, placementName and adId in that order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order, so the two methods must
 * always change together. The fields stay public and mutable, and the getters and toString only
 * read them.
 */
package com.xb.topnews.ad.baseplugin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable {
    public String id;
    public String from;
    public String source;
    public String placementName;
    public String adId;

    /**
     * Android rebuilds AdInfo through this static field. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    public AdInfo(String id, String from, String source, String placementName, String adId) {
        this.id = id;
        this.from = from;
        this.source = source;
        this.placementName = placementName;
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getSource() {
        return source;
    }

    public String toString() {
        return "AdInfo(id=" + getId() + ", from=" + getFrom() + ", source=" + getSource() + ", placementName=" + getPlacementName() + ", adId=" + getAdId() + ")";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly. Reordering, adding or removing a field
     * on one side only makes every later read pick up the wrong string.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.from);
        dest.writeString(this.source);
        dest.writeString(this.placementName);
        dest.writeString(this.adId);
    }

    /**
     * Null strings written by writeToParcel come back as null, so any field may be null after
     * unparcelling.
     */
    public AdInfo(Parcel in) {
        this.id = in.readString();
        this.from = in.readString();
        this.source = in.readString();
        this.placementName = in.readString();
        this.adId = in.readString();
    }
}
