/*
 * Extends AdvertData with the Alliance that serves the ad, plus a default ad that has its own
 * style id, impression trackers and click trackers, read from JSON keys prefixed default_ad. It
 * replaces the base Parcel format with its own: the alliance and default-ad fields first, then the
 * inherited values it carries. isStructAvalid checks the alliance, and isStructSpareAvalid also
 * requires the default ad to be present and valid.
 */
package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Advert data served through an alliance (third-party ad source), with an optional default ad
 * and its own trackers.
 */
@Getter @Setter
@ToString
public class AllianceAdvert extends AdvertData {
    /**
     * Declared on the subclass so that unparcelling builds an AllianceAdvert through
     * AllianceAdvert(Parcel), whose read order differs from the base constructor.
     */
    public static final Creator<AllianceAdvert> CREATOR = new Creator<AllianceAdvert>() {
        @Override
        public AllianceAdvert createFromParcel(Parcel source) {
            return new AllianceAdvert(source);
        }

        @Override
        public AllianceAdvert[] newArray(int size) {
            return new AllianceAdvert[size];
        }
    };
    private Alliance alliance;

    private boolean defaultAd;          // default ad flag
    @SerializedName("default_ad_imptrackers")
    private AdvertData.AdImpTracker[] spareImptrackers;
    @SerializedName("default_ad_clicktrackers")
    private String[] spareClickTrackers;
    @SerializedName("default_ad_styleid")
    private String defaultAdStyleid;

    /**
     * After the implicit no-arg AdvertData constructor, reads this class's fields and then the
     * inherited ones, matching writeToParcel step for step.
     */
    public AllianceAdvert(Parcel in) {
        this.alliance = in.readParcelable(Alliance.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false, so any positive byte reads as
        // true.
        this.defaultAd = in.readByte() > 0;
        this.spareImptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        this.spareClickTrackers = in.createStringArray();
        this.defaultAdStyleid = in.readString();

        this.impid = in.readString();
        this.styleId = in.readString();
        this.type = in.readString();
        this.orderId = in.readString();
        this.sid = in.readString();
        this.crid = in.readString();
        this.landingPageVersion = in.readLong();
        String extra = in.readString();
        if (extra != null) {
            this.extra = new GsonBuilder().create().fromJson(extra, JsonObject.class);
        }
        this.imptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        this.clickTrackers = in.createStringArray();
        this.config = in.readParcelable(AdvertData.AdConfig.class.getClassLoader());
        this.adObject = in.readParcelable(AdObject.class.getClassLoader());
    }

    /**
     * Fails when alliance or its source is null; otherwise the base rule decides, which accepts.
     * For example, an alliance with a null source gives false however complete the rest is.
     */
    @Override
    public boolean isStructAvalid() {
        if (alliance == null) {
            return false;
        }
        final String source = alliance.getSource();
        if (source == null)
            return false;
        return super.isStructAvalid();
    }

    /**
     * Requires defaultAd true and a valid adObject, then the main rule, so a default ad with a
     * valid adObject but a null alliance still returns false at the last step.
     */
    public boolean isStructSpareAvalid() {
        if (!defaultAd)
            return false;
        if (adObject == null)
            return false;
        if (!adObject.isStructAvalid())
            return false;
        return isStructAvalid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Independent of AdvertData.writeToParcel; AllianceAdvert(Parcel) must read these values in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.alliance, flags);
        dest.writeByte(this.defaultAd ? (byte) 1 : (byte) 0);
        dest.writeTypedArray(this.spareImptrackers, flags);
        dest.writeStringArray(this.spareClickTrackers);
        dest.writeString(this.defaultAdStyleid);

        dest.writeString(this.impid);
        dest.writeString(this.styleId);
        dest.writeString(this.type);
        dest.writeString(this.orderId);
        dest.writeString(this.sid);
        dest.writeString(this.crid);
        dest.writeLong(this.landingPageVersion);
        dest.writeString(this.extra != null ? this.extra.toString() : null);
        dest.writeTypedArray(this.imptrackers, flags);
        dest.writeStringArray(this.clickTrackers);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.adObject, flags);
    }

    /**
     * Lombok equality and hash cover source, appId, placement and sdkCache; the Parcel form writes
     * the three strings and then sdkCache.
     */
    @Getter @Setter
    @EqualsAndHashCode
    @ToString
    public static class Alliance implements Parcelable {

        public static final Creator<Alliance> CREATOR = new Creator<Alliance>() {
            @Override
            public Alliance createFromParcel(Parcel source) {
                return new Alliance(source);
            }

            @Override
            public Alliance[] newArray(int size) {
                return new Alliance[size];
            }
        };
        private String source;
        private String appId;
        private String placement;
        private AdSdkCache sdkCache;

        public Alliance(Parcel in) {
            this.source = in.readString();
            this.appId = in.readString();
            this.placement = in.readString();
            this.sdkCache = in.readParcelable(AdSdkCache.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.source);
            dest.writeString(this.appId);
            dest.writeString(this.placement);
            dest.writeParcelable(this.sdkCache, flags);
        }
    }

    /**
     * Gson maps the JSON strings "0", "1" and "2" to these constants through SerializedName.
     */
    public enum AdLoaderAdType {
        @SerializedName("0") UNIFIED,
        @SerializedName("1") APPINSTALL,
        @SerializedName("2") CONTENT
    }
}
