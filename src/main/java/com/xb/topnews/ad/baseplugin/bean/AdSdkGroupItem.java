/*
 * Describes one entry with five strings and a float price, and moves it through an Android Parcel,
 * either alone or as an element of AdSdkCache's typed array. writeToParcel writes source,
 * placement, appId, title, desc and then price. The Parcel constructor, reached through CREATOR,
 * reads them in that same order. equals and hashCode cover all six fields, treat two nulls as
 * equal and compare the price by its float value semantics. The setters and the empty constructor
 * let callers fill an instance field by field.
 */
package com.xb.topnews.ad.baseplugin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AdSdkGroupItem implements Parcelable {
    private String source;
    private String placement;
    private String appId;
    private String title;
    private String desc;
    private float price;

    /**
     * AdSdkCache passes this field to createTypedArray, so each array element is rebuilt by the
     * Parcel constructor below.
     */
    public static final Creator<AdSdkGroupItem> CREATOR = new Creator<AdSdkGroupItem>() {
        @Override
        public AdSdkGroupItem createFromParcel(Parcel in) {
            return new AdSdkGroupItem(in);
        }

        @Override
        public AdSdkGroupItem[] newArray(int size) {
            return new AdSdkGroupItem[size];
        }
    };

    /**
     * equals calls this method on the other object, which lets a subclass that overrides it
     * decline equality in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof AdSdkGroupItem;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdSdkGroupItem)) {
            return false;
        }
        AdSdkGroupItem other = (AdSdkGroupItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each string field follows the same pattern: two nulls count as equal, a single null does
        // not, and otherwise String.equals decides.
        String this$source = getSource();
        String other$source = other.getSource();
        if (this$source == null) {
            if (other$source != null) {
                return false;
            }
        } else if (!this$source.equals(other$source)) {
            return false;
        }
        String this$placement = getPlacement();
        String other$placement = other.getPlacement();
        if (this$placement == null) {
            if (other$placement != null) {
                return false;
            }
        } else if (!this$placement.equals(other$placement)) {
            return false;
        }
        String this$appId = getAppId();
        String other$appId = other.getAppId();
        if (this$appId == null) {
            if (other$appId != null) {
                return false;
            }
        } else if (!this$appId.equals(other$appId)) {
            return false;
        }
        String this$title = getTitle();
        String other$title = other.getTitle();
        if (this$title == null) {
            if (other$title != null) {
                return false;
            }
        } else if (!this$title.equals(other$title)) {
            return false;
        }
        String this$desc = getDesc();
        String other$desc = other.getDesc();
        if (this$desc == null) {
            if (other$desc != null) {
                return false;
            }
        } else if (!this$desc.equals(other$desc)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which agrees
        // with the floatToIntBits value used in hashCode.
        if (Float.compare(getPrice(), other.getPrice()) != 0) {
            return false;
        }
        return true;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getPlacement() {
        return this.placement;
    }

    public float getPrice() {
        return this.price;
    }

    public String getSource() {
        return this.source;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Each string adds its own hash, or 43 when null, after the running value is multiplied by 59.
     * The int arithmetic wraps on overflow, which is harmless for a hash code.
     */
    public int hashCode() {
        int hash = 1;
        String $source = getSource();
        hash = (hash * 59) + ($source == null ? 43 : $source.hashCode());
        String $placement = getPlacement();
        hash = (hash * 59) + ($placement == null ? 43 : $placement.hashCode());
        String $appId = getAppId();
        hash = (hash * 59) + ($appId == null ? 43 : $appId.hashCode());
        String $title = getTitle();
        hash = (hash * 59) + ($title == null ? 43 : $title.hashCode());
        String $desc = getDesc();
        // desc is folded in first and then the raw bits of price. floatToIntBits(0.0f) is 0, so a
        // zero price adds nothing after the last multiply by 59.
        return (((hash * 59) + ($desc == null ? 43 : $desc.hashCode())) * 59) + Float.floatToIntBits(getPrice());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return "AdSdkGroupItem(source=" + getSource() + ", placement=" + getPlacement() + ", appId=" + getAppId() + ", title=" + getTitle() + ", desc=" + getDesc() + ", price=" + getPrice() + ")";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.placement);
        dest.writeString(this.appId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // Price is written last and read last. Any new field must be added at the same position in
        // both this method and the Parcel constructor.
        dest.writeFloat(this.price);
    }

    public AdSdkGroupItem(Parcel in) {
        this.source = in.readString();
        this.placement = in.readString();
        this.appId = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        // readFloat must stay after the five readString calls to mirror writeToParcel, or the
        // price and every string would be misread.
        this.price = in.readFloat();
    }

    /**
     * Leaves every string null and price at 0.0f until the setters run.
     */
    public AdSdkGroupItem() {
    }
}
