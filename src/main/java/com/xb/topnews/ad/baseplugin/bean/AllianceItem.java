/*
 * Describes one ad source entry: source, placement, real placement, app id, price, cache validity
 * time and request interval. It is read from JSON with Gson-annotated keys and passed between
 * Android components as a Parcelable. Two different comparisons exist: checkEquals matches source,
 * placement and price, while equals matches only source and placement. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order.
 */
package com.xb.topnews.ad.baseplugin.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AllianceItem implements Parcelable {
    private String source;
    private String placement;
    /**
     * Read from and written to the JSON key placement_real rather than the Java field name.
     */
    @SerializedName("placement_real")
    private String placementReal;
    private String appId;
    private float price;
    /**
     * 缓存过期时间
     */
    @SerializedName("cache_valid_time")
    private int cacheValidTime;
    /**
     * 两次请求的间隔
     */
    private int reqIntervalTime;

    public AllianceItem() {

    }

    /**
     * Returns false for a null argument. Source and placement go through TextUtils.equals, where
     * two nulls count as equal, and price goes through Float.compare, so NaN matches NaN but 0.0
     * and -0.0 differ. App id, real placement and both timing fields are ignored.
     */
    public boolean checkEquals(AllianceItem other) {
        if (other == null) {
            return false;
        }
        if (!TextUtils.equals(source, other.source)) {
            return false;
        }
        if (!TextUtils.equals(placement, other.getPlacement())) {
            return false;
        }
        if (Float.compare(price, other.getPrice()) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Only source and placement decide. The result is false whenever either source is null, and a
     * null placement matches only a null placement.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AllianceItem)) {
            return false;
        }
        AllianceItem other = (AllianceItem) o;
        if (source != null && other.source != null) {
            if (this.source.equals(other.source)) {
                if (placement != null) {
                    return placement.equals(other.placement);
                } else {
                    return other.placement == null;
                }
            }
        }
        return false;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacementReal() {
        return placementReal;
    }

    public void setPlacementReal(String placementReal) {
        this.placementReal = placementReal;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    public void setCacheValidTime(int cacheValidTime) {
        this.cacheValidTime = cacheValidTime;
    }

    public int getReqIntervalTime() {
        return reqIntervalTime;
    }

    public void setReqIntervalTime(int reqIntervalTime) {
        this.reqIntervalTime = reqIntervalTime;
    }

    @Override
    public String toString() {
        return "AllianceItem(source=" + getSource() + ", placement=" + getPlacement() + ", placementReal=" + getPlacementReal() + ", appId=" + getAppId() + ", price=" + getPrice() + ", cacheValidTime=" + getCacheValidTime() + ", reqIntervalTime=" + getReqIntervalTime() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes must stay in the same order as the reads in the Parcel constructor, since a
     * Parcel holds values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.source);
        dest.writeString(this.placement);
        dest.writeString(this.placementReal);
        dest.writeString(this.appId);
        dest.writeFloat(this.price);
        dest.writeInt(this.cacheValidTime);
        dest.writeInt(this.reqIntervalTime);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reordering only one
     * side shifts every later value into the wrong field.
     */
    public AllianceItem(Parcel in) {
        this.source = in.readString();
        this.placement = in.readString();
        this.placementReal = in.readString();
        this.appId = in.readString();
        this.price = in.readFloat();
        this.cacheValidTime = in.readInt();
        this.reqIntervalTime = in.readInt();
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR; newArray
     * supplies correctly typed arrays for parcelled lists.
     */
    public static final Creator<AllianceItem> CREATOR = new Creator<AllianceItem>() {
        @Override
        public AllianceItem createFromParcel(Parcel source) {
            return new AllianceItem(source);
        }

        @Override
        public AllianceItem[] newArray(int size) {
            return new AllianceItem[size];
        }
    };
}
