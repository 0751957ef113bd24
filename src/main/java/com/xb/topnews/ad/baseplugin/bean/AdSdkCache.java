/*
 * Pairs a placement string with an array of AdSdkGroupItem entries and lets the pair travel in an
 * Android Parcel. writeToParcel writes the placement first and then the array as a typed array.
 * The Parcel constructor reads them back in that order and rebuilds each element through
 * AdSdkGroupItem.CREATOR. equals, hashCode and toString compare, hash and print the array by its
 * contents rather than by reference. @Keep tells shrinking tools to leave the class and its
 * members in place.
 */
package com.xb.topnews.ad.baseplugin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class AdSdkCache implements Parcelable {
    private String xbPlacement;
    private AdSdkGroupItem[] sdkGroup;

    public static final Creator<AdSdkCache> CREATOR = new Creator<AdSdkCache>() {
        @Override
        public AdSdkCache createFromParcel(Parcel in) {
            return new AdSdkCache(in);
        }

        @Override
        public AdSdkCache[] newArray(int size) {
            return new AdSdkCache[size];
        }
    };

    /**
     * equals calls canEqual on the other object, so a subclass that overrides this method can
     * refuse equality and keep equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof AdSdkCache;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdSdkCache)) {
            return false;
        }
        AdSdkCache other = (AdSdkCache) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String this$xbPlacement = getXbPlacement();
        String other$xbPlacement = other.getXbPlacement();
        if (this$xbPlacement == null) {
            if (other$xbPlacement != null) {
                return false;
            }
        } else if (!this$xbPlacement.equals(other$xbPlacement)) {
            return false;
        }
        // deepEquals treats two null arrays as equal and compares elements with
        // AdSdkGroupItem.equals. Two arrays therefore match only when they hold equal items in the
        // same order.
        if (!Arrays.deepEquals(getSdkGroup(), other.getSdkGroup())) {
            return false;
        }
        return true;
    }

    public AdSdkGroupItem[] getSdkGroup() {
        return this.sdkGroup;
    }

    public String getXbPlacement() {
        return this.xbPlacement;
    }

    public int hashCode() {
        int hash = 1;
        String $xbPlacement = getXbPlacement();
        // The hash starts at 1 and is multiplied by 59 at each step, with 43 used for a null
        // placement. For example, a null placement and a null array give (1*59+43)*59+0 = 6018.
        hash = (hash * 59) + ($xbPlacement == null ? 43 : $xbPlacement.hashCode());
        return (hash * 59) + Arrays.deepHashCode(getSdkGroup());
    }

    public void setSdkGroup(AdSdkGroupItem[] sdkGroup) {
        this.sdkGroup = sdkGroup;
    }

    public void setXbPlacement(String xbPlacement) {
        this.xbPlacement = xbPlacement;
    }

    public String toString() {
        return "AdSdkCache(xbPlacement=" + getXbPlacement() + ", sdkGroup=" + Arrays.deepToString(getSdkGroup()) + ")";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.xbPlacement);
        // writeTypedArray records the length, or a null marker, before the elements.
        // createTypedArray uses it to return either null or a new array.
        dest.writeTypedArray(this.sdkGroup, flags);
    }

    public AdSdkCache(Parcel in) {
        this.xbPlacement = in.readString();
        this.sdkGroup = in.createTypedArray(AdSdkGroupItem.CREATOR);
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public AdSdkCache() {
    }
}
