/*
 * Wraps an AdvertData as an advert of type "ssp", adds a validity check that needs its ad object,
 * lets alliance advert values overwrite trackers and style id, and flattens itself into a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, since
 * Parcel data carries no field names.
 */
package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;

public class SspAdvert extends AdvertData implements Parcelable {

    public SspAdvert(AdvertData advertData) {
        super(advertData);
        // The type is set after the copy, so any type taken from the source advert is replaced by
        // "ssp".
        this.setType("ssp");
    }

    @Override
    public boolean isStructAvalid() {
        // Valid only when the ad object exists, passes its own check, and the base checks pass,
        // stopping at the first failure.
        if (this.adObject == null) {
            return false;
        }
        if (!adObject.isStructAvalid()) {
            return false;
        }
        return super.isStructAvalid();
    }

    //使用联盟广告的上报地址
    public void repleceReportUrl(AllianceAdvert allianceAdvert) {
        // Whatever the alliance advert holds replaces both tracker lists, with no emptiness check
        // here.
        this.setImptrackers(allianceAdvert.getSpareImptrackers());
        this.setClickTrackers(allianceAdvert.getSpareClickTrackers());
    }

    //如果存在就替换
    public void repleceStyleId(AllianceAdvert allianceAdvert) {
        if (!TextUtils.isEmpty(allianceAdvert.getDefaultAdStyleid())) {
            this.setStyleId(allianceAdvert.getDefaultAdStyleid());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.impid);
        dest.writeString(this.styleId);
        dest.writeString(this.type);
        dest.writeString(this.orderId);
        dest.writeString(this.sid);
        dest.writeString(this.crid);

        dest.writeString(this.clickId);
        dest.writeLong(this.landingPageVersion);
        // The extra JSON object travels as its string form, or as null when absent, and the Parcel
        // constructor parses it back.
        dest.writeString(extra != null ? extra.toString() : null);

        dest.writeTypedArray(this.imptrackers, flags);
        dest.writeStringArray(this.clickTrackers);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.adObject, flags);
    }

    public SspAdvert() {
    }

    public SspAdvert(Parcel in) {
        this.impid = in.readString();
        this.styleId = in.readString();
        this.type = in.readString();
        this.orderId = in.readString();
        this.sid = in.readString();
        this.crid = in.readString();

        this.clickId = in.readString();
        this.landingPageVersion = in.readLong();


        String extrastr = in.readString();
        // A null string means no extra was written, so extra keeps its default.
        if (extrastr != null) {
            this.extra = new GsonBuilder().create().fromJson(extrastr, JsonElement.class).getAsJsonObject();
        }

        /**
         * 监测地址
         */
        this.imptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        this.clickTrackers = in.createStringArray();
        this.config = in.readParcelable(AdConfig.class.getClassLoader());
        this.adObject = in.readParcelable(AdObject.class.getClassLoader());
    }

    public static final Parcelable.Creator<SspAdvert> CREATOR = new Parcelable.Creator<SspAdvert>() {
        @Override
        public SspAdvert createFromParcel(Parcel source) {
            return new SspAdvert(source);
        }

        @Override
        public SspAdvert[] newArray(int size) {
            return new SspAdvert[size];
        }
    };
}
