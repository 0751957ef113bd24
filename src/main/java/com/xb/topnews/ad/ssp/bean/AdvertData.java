/*
 * Holds one ad record and moves it between Android components through a Parcel, with nested
 * Parcelable types for display config, impression trackers and app details. Each Parcelable here
 * pairs a writeToParcel with a Parcel constructor that must read the same values in the same
 * order, and a CREATOR that the platform calls to rebuild it. The extra JSON object crosses the
 * Parcel as text and is parsed back with Gson. Fields are package-private, so AllianceAdvert in
 * this package reads and writes them directly.
 */
package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Data structure of an ad, read from JSON and passed around as a Parcelable.
 * An AllianceAdvert is an AdvertData too.
 */

@Getter @Setter
@ToString
public class AdvertData implements Parcelable {

    /**
     * The platform calls createFromParcel to rebuild an AdvertData through the Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<AdvertData> CREATOR = new Creator<AdvertData>() {
        @Override
        public AdvertData createFromParcel(Parcel source) {
            return new AdvertData(source);
        }

        @Override
        public AdvertData[] newArray(int size) {
            return new AdvertData[size];
        }
    };
    String impid;
    @SerializedName("styleid")
    String styleId;
    String type;
    String orderId;
    String sid;
    String crid;
    String clickId;
    String source;
    String billType;
    long landingPageVersion;
    /**
     * Kept as a parsed Gson tree; writeToParcel stores it as its JSON text and the Parcel
     * constructor parses it back, so a null extra stays null.
     */
    JsonObject extra;
    AdImpTracker[] imptrackers;                         // monitor urls
    @SerializedName("clicktrackers")
    String[] clickTrackers;
    AdConfig config;
    AppExt appExt;
    /**
     * Gson skips transient fields, so this is never filled from JSON; it is only set in code or
     * restored from a Parcel, where it is the last value written.
     */
    transient AdObject adObject;

    /**
     * Shallow copy: the arrays, extra, config, appExt and adObject are shared with other, not
     * cloned. A null other yields an object with every field at its default.
     */
    public AdvertData(AdvertData other) {
        if (other == null)
            return;


        this.adObject = other.adObject;
        this.impid = other.impid;
        this.styleId = other.styleId;
        this.type = other.type;
        this.orderId = other.orderId;
        this.sid = other.sid;
        this.crid = other.crid;
        this.clickId = other.clickId;
        this.source = other.source;
        this.billType = other.billType;
        this.landingPageVersion = other.landingPageVersion;
        this.extra = other.extra;
        this.imptrackers = other.imptrackers;
        this.clickTrackers = other.clickTrackers;
        this.config = other.config;
        this.appExt = other.appExt;

    }

    /**
     * The base rule accepts every ad; AllianceAdvert overrides it and ends by deferring here.
     */
    public boolean isStructAvalid() {
        return true;
    }

    @Getter
    public static class AdConfig implements Parcelable {

        private int showTime;

        public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
            @Override
            public AdConfig createFromParcel(Parcel source) {
                return new AdConfig(source);
            }

            @Override
            public AdConfig[] newArray(int size) {
                return new AdConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // showTime is the only value in the Parcel form, so AdConfig(Parcel) reads back
            // exactly one int.
            dest.writeInt(showTime);
        }

        public AdConfig(Parcel parcel) {
            showTime = parcel.readInt();
        }

        public AdConfig() {
        }
    }

    @Getter @Setter
    @ToString
    public static class AdImpTracker implements Parcelable {

        private float impMinRate;

        private int impMinTime;

        private int impDupTime;
        private String[] urls;

        public static final Creator<AdImpTracker> CREATOR = new Creator<AdImpTracker>() {
            @Override
            public AdImpTracker createFromParcel(Parcel source) {
                return new AdImpTracker(source);
            }

            @Override
            public AdImpTracker[] newArray(int size) {
                return new AdImpTracker[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as float, int, int, then the string array; AdImpTracker(Parcel) reads them
            // in that order, and a null urls array comes back as null.
            dest.writeFloat(this.impMinRate);
            dest.writeInt(this.impMinTime);
            dest.writeInt(this.impDupTime);
            dest.writeStringArray(this.urls);
        }

        public AdImpTracker(Parcel parcel) {

            impMinRate = parcel.readFloat();
            impMinTime = parcel.readInt();
            impDupTime = parcel.readInt();
            urls = parcel.createStringArray();
        }

        public AdImpTracker() {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with AdvertData(Parcel): a new field needs a write and a
     * read at the same position in both, or every later value is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.impid);
        dest.writeString(this.styleId);
        dest.writeString(this.type);
        dest.writeString(this.orderId);
        dest.writeString(this.sid);
        dest.writeString(this.crid);
        dest.writeString(this.clickId);
        dest.writeString(this.source);
        dest.writeString(this.billType);
        dest.writeLong(this.landingPageVersion);
        dest.writeString(this.extra != null ? this.extra.toString() : null);
        // Typed and string arrays keep their length marker, so a null array is rebuilt as null
        // rather than as an empty array.
        dest.writeTypedArray(this.imptrackers, flags);
        dest.writeStringArray(this.clickTrackers);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.appExt, flags);
        dest.writeParcelable(this.adObject, flags);
    }

    /**
     * Rebuilds an ad written by writeToParcel, consuming the values in exactly the order they were
     * written; nested Parcelables are read with their own type's class loader.
     */
    public AdvertData(Parcel in) {
        this.impid = in.readString();
        this.styleId = in.readString();
        this.type = in.readString();
        this.orderId = in.readString();
        this.sid = in.readString();
        this.crid = in.readString();
        this.clickId = in.readString();
        this.source = in.readString();
        this.billType = in.readString();
        this.landingPageVersion = in.readLong();
        String extra = in.readString();
        if (extra != null) {
            // A new Gson instance turns the JSON text back into a JsonObject; the null check above
            // keeps a missing extra as null instead of parsing it.
            this.extra = new GsonBuilder().create().fromJson(extra, JsonObject.class);
        }
        this.imptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        this.clickTrackers = in.createStringArray();
        this.config = in.readParcelable(AdvertData.AdConfig.class.getClassLoader());
        this.appExt = in.readParcelable(AppExt.class.getClassLoader());
        this.adObject = in.readParcelable(AdObject.class.getClassLoader());
    }

    /**
     * Lets Gson and callers create an empty instance; the AllianceAdvert Parcel constructor also
     * runs it through its implicit super call.
     */
    public AdvertData() {
    }

    @Getter
    public static class AppExt implements Parcelable {

        public static final Creator<AppExt> CREATOR = new Creator<AppExt>() {
            @Override
            public AppExt createFromParcel(Parcel source) {
                return new AppExt(source);
            }

            @Override
            public AppExt[] newArray(int size) {
                return new AppExt[size];
            }
        };

        private String bundle;
        private String appName;
        private String icon;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings in the order bundle, appName, icon, which AppExt(Parcel) reads back in
            // the same order.
            dest.writeString(this.bundle);
            dest.writeString(this.appName);
            dest.writeString(this.icon);
        }

        public AppExt() {
        }

        public AppExt(Parcel in) {
            this.bundle = in.readString();
            this.appName = in.readString();
            this.icon = in.readString();
        }
    }

}
