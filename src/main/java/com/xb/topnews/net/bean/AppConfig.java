/*
 * Gson model for the app configuration response: channel lists, a settings tree, uid, an update
 * result, a startup activity, uninstall entries and a newbie guide. @SerializedName maps JSON keys
 * that differ from the field names. Most types expose getters only, so values come from Gson.
 * StartupActivity, UninstallFlavor, LoginConfig and NewbieGuideNative also implement Parcelable,
 * so they can be passed between Android components on their own.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dradanex.upgrade.UpdateResult;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
public class AppConfig {
    @ToString
    @Getter
    public static class ChannelInfo {
        /**
         * Gson fills this from the JSON key cids rather than from the field name; the other
         * channel arrays below follow the same pattern.
         */
        @SerializedName("cids")
        private Channel[] myChannels;
        @SerializedName("other_cids")
        private Channel[] otherChannels;
        /**
         * Integer taken from the JSON key catlist_ver.
         */
        @SerializedName("catlist_ver")
        private int version;
        @SerializedName("video_cids")
        private Channel[] videoMyChannels;
        @SerializedName("video_other_cids")
        private Channel[] videoOtherChannels;
    }

    @ToString
    @Getter
    public static class Setting {
        /**
         * Each nested object stays null when its key is missing from the JSON, so callers must
         * check before reading its fields.
         */
        private ReportStat reportStat;
        private boolean pending;
        private String activityCenter;
        private SDK sdk;
        private boolean trans;
        private HomeMenu[] homeMenus;
        private CoinTasks coinTasks;
        /**
         * Read from the JSON key login.
         */
        @SerializedName("login")
        private LoginConfig loginConfig;
        private CopyCommand copyCommand;

        @ToString
        @Getter
        public static class ReportStat {
            private boolean applist;
            private boolean account;
            private boolean location;
            private boolean imei;
        }

        @ToString
        @Getter
        public static class SDK {
            /**
             * SDK has an implicit no-argument constructor, so Gson runs these initializers and any
             * flag whose key is absent from the JSON stays true; only an explicit false turns one
             * off.
             */
            private boolean branchDl = true;
            private boolean firebaseDl = true;
            private boolean facebookDl = true;
            private boolean appsFlyer = true;
            private boolean bigo = true;
            private boolean startgame = true;
        }

        @ToString
        @Getter
        @Setter
        public static class HomeMenu {
            private String id;
            private String icon;
            private String title;
            private String url;
            private int badge;
        }

        @ToString
        @Getter
        @Setter
        public static class CoinTasks {
            /**
             * Plain ints, so a missing key reads as 0.
             */
            private int login;
            private int invite;
            private String loginMsg;
        }

        @ToString
        @Getter
        public static class LoginConfig implements Parcelable {
            private String[] facebookPermissions;
            private String facebookProfiles;

            /**
             * createStringArray pairs with writeStringArray below and turns a null array back into
             * null; the two fields must be read in the same order they are written.
             */
            public LoginConfig(Parcel in) {
                facebookPermissions = in.createStringArray();
                facebookProfiles = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeStringArray(facebookPermissions);
                dest.writeString(facebookProfiles);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<LoginConfig> CREATOR = new Creator<LoginConfig>() {
                @Override
                public LoginConfig createFromParcel(Parcel in) {
                    return new LoginConfig(in);
                }

                @Override
                public LoginConfig[] newArray(int size) {
                    return new LoginConfig[size];
                }
            };
        }

        @ToString
        @Data
        public static class CopyCommand {
            private String[] patterns;
        }
    }

    /*
    开屏节目
     */
    @Getter
    @ToString
    public static class StartupActivity implements Parcelable {
        private String id;
        private String url;

        /**
         * Reads id and then url, matching the order writeToParcel uses.
         */
        public StartupActivity(Parcel in) {
            id = in.readString();
            url = in.readString();
        }

        public static final Creator<StartupActivity> CREATOR = new Creator<StartupActivity>() {
            @Override
            public StartupActivity createFromParcel(Parcel in) {
                return new StartupActivity(in);
            }

            @Override
            public StartupActivity[] newArray(int size) {
                return new StartupActivity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
        }
    }

    @Getter
    @ToString
    public static class UninstallFlavor implements Parcelable {
        private String packageName;
        private String version;
        private String msg;

        /**
         * Reads packageName, version and msg in the same order writeToParcel writes them.
         */
        public UninstallFlavor(Parcel in) {
            packageName = in.readString();
            version = in.readString();
            msg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeString(version);
            dest.writeString(msg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UninstallFlavor> CREATOR = new Creator<UninstallFlavor>() {
            @Override
            public UninstallFlavor createFromParcel(Parcel in) {
                return new UninstallFlavor(in);
            }

            @Override
            public UninstallFlavor[] newArray(int size) {
                return new UninstallFlavor[size];
            }
        };
    }

    @Getter
    @Setter
    public static class NewbieGuideNative implements Parcelable {

        public enum Type {
            /**
             * Gson maps the JSON string newbie_guide_v2 to this constant, and any other string
             * deserializes to null.
             */
            @SerializedName("newbie_guide_v2")
            NEWBIE_GUIDE_V2
        }

        private String link;
        private Type type;
        private long bonusId;
        private String bonusToken;

        public NewbieGuideNative() {
        }

        /**
         * Checks the required field for the given type. For NEWBIE_GUIDE_V2, only bonusToken must
         * be non-empty. For any other type, including null, only link must be non-empty. For
         * example, a null type with an empty link returns false.
         */
        public boolean isStructValid() {
            if (Type.NEWBIE_GUIDE_V2 == type) {
                return !TextUtils.isEmpty(bonusToken);
            }
            return !TextUtils.isEmpty(link);
        }

        public NewbieGuideNative(Parcel in) {
            link = in.readString();
            int tmpType = in.readInt();
            // -1 marks a null type. Any other value is an ordinal index into values(); for
            // example, 0 maps back to NEWBIE_GUIDE_V2.
            type = tmpType == -1 ? null : Type.values()[tmpType];
            bonusId = in.readLong();
            bonusToken = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(link);
            // Writes the ordinal rather than the name, so the enum's order must be the same for
            // the writer and the reader.
            dest.writeInt(type == null ? -1 : type.ordinal());
            dest.writeLong(bonusId);
            dest.writeString(bonusToken);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NewbieGuideNative> CREATOR = new Creator<NewbieGuideNative>() {
            @Override
            public NewbieGuideNative createFromParcel(Parcel in) {
                return new NewbieGuideNative(in);
            }

            @Override
            public NewbieGuideNative[] newArray(int size) {
                return new NewbieGuideNative[size];
            }
        };
    }

    /**
     * Read from the JSON key cidinfo.
     */
    @SerializedName("cidinfo")
    private ChannelInfo channelInfo;
    private Setting setting;
    private String uid;
    private UpdateResult update;
    private StartupActivity startupActivity;
    /**
     * Stays null, rather than empty, when the JSON has no uninstallFlavors key.
     */
    private UninstallFlavor[] uninstallFlavors;
    private NewbieGuideNative newbieGuideNative;
}
