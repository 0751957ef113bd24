/*
 * Constants for link sources, plus sources and extra accessors, on a Parcelable type.
 */
package com.xb.topnews.net.bean;

import android.os.Parcelable;

public interface ILinkSources extends Parcelable {

    //广告链接
    int SSP_ADVERT_LINK = 0;
    int  VAST_ADVERT_LINK = 1;

    int getSources();

    String getExtra();
}
