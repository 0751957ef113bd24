/*
 * Base type of every ad object. It holds the asset array and the AdLink that says where a click
 * lands and how it opens. Subclasses add typed asset fields and override isStructAvalid, chaining
 * to it last. Only the link is written to a Parcel. The assets array and any subclass fields are
 * absent after a round trip, because no subclass shown overrides writeToParcel. AdLink and its
 * AdCheckInstall write their fields in a fixed order that their Parcel constructors read back.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok adds a no-arg constructor next to the Parcel one, so the type can still be built without
 * a Parcel.
 */
@NoArgsConstructor
@Setter
@Getter
@ToString
public class AdObject implements Parcelable {

    @Getter
    public static class AdLink implements Parcelable {
        private String url;
        /**
         * JSON key "landingtype" maps to this field. The LANDING_TYPE constants give its three
         * known values, 1 to 3.
         */
        @SerializedName("landingtype")
        private int landingType;

        private boolean trusted;
        private AdCheckInstall checkInstall;
        /**
         * Defaults to true. The Parcel constructor overwrites it with the stored byte.
         */
        private boolean analytic = true;
        private String marketUrl;
        /**
         * An unset value is 0, which equals OPEN_TYPE_CHORME_TABS.
         */
        private int openType;

        public static final int OPEN_TYPE_CHORME_TABS = 0;
        public static final int OPEN_TYPE_WEBVIEW = 1;
        public static final int OPEN_TYPE_APP_MARKET = 2;


        public static final int LANDING_TYPE_H5 = 1;
        public static final int LANDING_TYPE_APP_TIME = 2;
        public static final int LANDING_TYPE_DOWNLOAD = 3;


        /**
         * The retention is SOURCE, so this annotation only lets lint check annotated ints against
         * the three landing values and does not exist at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({LANDING_TYPE_H5, LANDING_TYPE_APP_TIME, LANDING_TYPE_DOWNLOAD})
        public @interface LandingType {
        }

        @Getter
        @Setter
        public static class AdCheckInstall implements Parcelable {
            private String packageName;
            private int timeout;
            private int freq;

            /**
             * Reads packageName, timeout, freq in the order writeToParcel writes them.
             */
            public AdCheckInstall(Parcel in) {
                packageName = in.readString();
                timeout = in.readInt();
                freq = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(packageName);
                dest.writeInt(timeout);
                dest.writeInt(freq);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AdCheckInstall> CREATOR = new Creator<AdCheckInstall>() {
                @Override
                public AdCheckInstall createFromParcel(Parcel in) {
                    return new AdCheckInstall(in);
                }

                @Override
                public AdCheckInstall[] newArray(int size) {
                    return new AdCheckInstall[size];
                }
            };
        }

        /**
         * Must mirror writeToParcel field for field. Booleans travel as one byte, 1 or 0, and any
         * nonzero byte reads back as true. checkInstall can be null, written and read through
         * writeParcelable and readParcelable.
         */
        public AdLink(Parcel in) {
            url = in.readString();
            landingType = in.readInt();
            trusted = in.readByte() != 0;
            checkInstall = in.readParcelable(AdCheckInstall.class.getClassLoader());
            analytic = in.readByte() != 0;
            marketUrl = in.readString();
            openType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(landingType);
            dest.writeByte((byte) (trusted ? 1 : 0));
            dest.writeParcelable(checkInstall, flags);
            dest.writeByte((byte) (analytic ? 1 : 0));
            dest.writeString(marketUrl);
            dest.writeInt(openType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdLink> CREATOR = new Creator<AdLink>() {
            @Override
            public AdLink createFromParcel(Parcel in) {
                return new AdLink(in);
            }

            @Override
            public AdLink[] newArray(int size) {
                return new AdLink[size];
            }
        };
    }

    private AdAsset[] assets;
    private AdLink link;


    /**
     * Restores only the link, so assets stays null after unparceling.
     */
    public AdObject(Parcel in) {
        link = in.readParcelable(AdLink.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(link, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel in) {
            return new AdObject(in);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };

    /**
     * The base check always passes. Subclasses run their own checks first and return this only
     * when those pass.
     */
    public boolean isStructAvalid() {
        return true;
    }
}
