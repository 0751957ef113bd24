package com.xb.topnews.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.net.bean.BusinessPageInfo;
import com.xb.topnews.net.bean.ILinkSources;

/**
 * Link sources of a business page: it carries the page to open when the user goes back
 * (a chain of back pages), which the web screens open instead of simply closing.
 */
public class BusinessPageLinkSources implements ILinkSources {
    /** Sources value of a business page: neither an SSP nor a VAST advert link. */
    public static final int BUSINESS_PAGE_LINK = 2;

    public BusinessPageInfo.Backpage backpage;

    public BusinessPageLinkSources() {
    }

    /**
     * Reads exactly what writeToParcel writes, so the two must stay in the same order.
     */
    protected BusinessPageLinkSources(Parcel in) {
        backpage = in.readParcelable(BusinessPageInfo.Backpage.class.getClassLoader());
    }

    @Override
    public int getSources() {
        // Always 2, whatever the backpage is.
        return BUSINESS_PAGE_LINK;
    }

    @Override
    public String getExtra() {
        // A business page carries no extra.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null backpage is written as null and read back as null.
        dest.writeParcelable(backpage, flags);
    }

    /**
     * Parcel needs this static CREATOR to rebuild the object.
     */
    public static final Parcelable.Creator<BusinessPageLinkSources> CREATOR = new Parcelable.Creator<BusinessPageLinkSources>() {
        @Override
        public BusinessPageLinkSources createFromParcel(Parcel source) {
            return new BusinessPageLinkSources(source);
        }

        @Override
        public BusinessPageLinkSources[] newArray(int size) {
            return new BusinessPageLinkSources[size];
        }
    };
}
