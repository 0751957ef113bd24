/*
 * ILinkSources implementation holding an id string, a sources code and an analytic flag, and
 * making them Parcelable, with getExtra returning crid. The Parcel constructor must read the
 * fields in the exact order writeToParcel wrote them: string, then int, then byte.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SspLinkSources implements ILinkSources {

    @Getter
    private String crid;

    @Getter
    private int sources;

    @Getter
    private boolean analytic;

    @Override
    public String getExtra() {
        return crid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(crid);
        dest.writeInt(sources);
        // analytic is stored as a byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte((byte) (analytic ? 1 : 0));
    }

    /**
     * The argument order is sources then crid, unlike the field and parcel order.
     */
    public SspLinkSources(int sources, String crid, boolean analytic) {
        this.crid = crid;
        this.sources = sources;
        this.analytic = analytic;
    }

    public SspLinkSources(Parcel parcel) {
        crid = parcel.readString();
        sources = parcel.readInt();
        analytic = parcel.readByte() != 0;
    }

    public SspLinkSources() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SspLinkSources> CREATOR = new Parcelable.Creator<SspLinkSources>() {

        @Override
        public SspLinkSources createFromParcel(Parcel source) {
            return new SspLinkSources(source);
        }

        @Override
        public SspLinkSources[] newArray(int size) {
            return new SspLinkSources[size];
        }
    };
}
