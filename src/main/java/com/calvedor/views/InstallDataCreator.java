/*
 * Rebuilds an install data object from a parcel by reading title, social and extra as strings in
 * that order. The order must match the order in which they were written.
 */
package com.calvedor.views;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstallDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final AdVideoInstallActivity.InstallData installData = new AdVideoInstallActivity.InstallData();
        installData.title = parcel.readString();
        installData.social = parcel.readString();
        installData.extra = parcel.readString();
        return installData;
    }

    /**
     * Returns a typed array, so that parcelled arrays come back as InstallData[].
     */
    @Override
    public final Object[] newArray(final int n) {
        return new AdVideoInstallActivity.InstallData[n];
    }
}
