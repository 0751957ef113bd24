/*
 * Wraps a single AdvertDesc so it can be parceled as a nested object. writeParcelable stores the
 * class name before its contents. readParcelable uses AdvertDesc's class loader to find
 * AdvertDesc.CREATOR, and a null advert_desc is written as a null marker and comes back null.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AdvertWrapper implements Parcelable{
    private AdvertDesc advert_desc;

    public AdvertWrapper(Parcel in) {
        advert_desc = in.readParcelable(AdvertDesc.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(advert_desc, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvertWrapper> CREATOR = new Creator<AdvertWrapper>() {
        @Override
        public AdvertWrapper createFromParcel(Parcel in) {
            return new AdvertWrapper(in);
        }

        @Override
        public AdvertWrapper[] newArray(int size) {
            return new AdvertWrapper[size];
        }
    };
}
