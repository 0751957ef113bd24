/*
 * Nested data model read with Gson: top-level uid, isNewUid, product and countryCode plus
 * AppSettings, which nests NewbieGuideNative, AdflyConfig and FloatAd. Lombok @Data gives every
 * class getters, setters, equals, hashCode and toString. Fields without @SerializedName map to
 * JSON keys spelled like the field.
 */
package com.xb.usermanager.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RegisterBean {
    private long uid;
    private int isNewUid;
    private AppSettings appSettings;
    private String product;
    private String countryCode;

    @Data
    public static class AppSettings {

        private boolean reviewing;
        private NewbieGuideNative newbieGuideNative;
        private String sspHost;
        private String topnewsDomain;
        private AdflyConfig adflyConfig;
        /**
         * Gson binds this to the snake-case key user_entry_offerwall instead of the field name.
         */
        @SerializedName("user_entry_offerwall")
        private boolean userEntryOfferwall;
        @SerializedName("offerwall_title")
        private String offerwallTitle;
        /**
         * The JSON key adfly fills this FloatAd, while adflyConfig is a separate key.
         */
        @SerializedName("adfly")
        private FloatAd floatAd;

    }

    @Data
    public static class AdflyConfig {
        private String host;
        private String key;
        private String secret;
        private String publisher;
        private int widgetid;
    }

    @Data
    public static class NewbieGuideNative {
        /**
         * Static constants to compare with type; Gson skips static fields by default.
         */
        public final static String V3 = "newbie_guide_v3";
        public final static String V4 = "newbie_guide_v4";
        private String type;
        private int bonusValue;
    }

    @Data
    public static class FloatAd {
        @SerializedName("replace")
        private boolean replace;
        @SerializedName("image")
        private String image;
        @SerializedName("landing")
        private String landing;
    }
}
