/*
 * Link-source descriptor for VAST ads: every instance reports source 1 and a null extra, and
 * writes no fields to a parcel. Its CREATOR is a ParcelableCreators built with 16.
 */
package com.xb.topnews.ad.vast;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.ParcelableCreators;

import com.xb.topnews.net.bean.ILinkSources;

public class VastLinkSources implements ILinkSources {

    public static final Parcelable.Creator<VastLinkSources> CREATOR = new ParcelableCreators(16);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getExtra() {
        return null;
    }

    @Override
    public final int getSources() {
        // Fixed value, so all instances report the same source.
        return 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
    }

}
