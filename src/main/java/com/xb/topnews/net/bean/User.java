/*
 * Holds a user profile and lets it cross Android component boundaries as a Parcelable, with
 * Lombok's @Data supplying accessors, equals, hashCode and toString. Nested types describe profile
 * tabs, the follow-reminder settings, the homepage kind and gender, and their enum constants carry
 * Gson @SerializedName strings. writeToParcel and the Parcel constructor must handle fields in the
 * same order, since a Parcel stores values by position rather than by name.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class User implements Parcelable {

    /**
     * -1 marks an id that was never set; a new User keeps it until a setter or the Parcel
     * constructor replaces it.
     */
    private long id = -1;
    private String avatar;
    private String nickname;
    private String cover;
    private int verifyType;
    private String verifyTag;
    private int level;
    private String levelName;
    private int score;
    private int nextLevelScore;
    private int scoreToday;
    private int curLevelMinScore;
    private int nextLevelMinScore;
    private boolean canFollow;
    private boolean isFollow;
    private boolean isFollower;
    private int followNum;
    private int followerNum;
    private int hotValue;
    private String description;
    private int activityUtc;
    private String activity;
    private int authorType;
    private String phone;
    private String facebookName;
    private String encodeUid;
    private UserTab[] tabs;
    private RemindFollowConfig remindFollow;
    private boolean business;
    private boolean facebookLogined;
    private boolean lineLogined;
    private String businessUrl;
    private HomepageType homepage;
    private Gender gender;
    private String birthday;

    public User() {
    }

    /**
     * Any positive authorType counts; 0 or a negative value means not an author.
     */
    public boolean isAuthor() {
        return authorType > 0;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing phone and a blank one both give
     * false; isBindFacebook treats facebookName the same way.
     */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(phone);
    }

    public boolean isBindFacebook() {
        return !TextUtils.isEmpty(facebookName);
    }

    @Data
    public static class UserTab {

        private String title;
        private UserTabType type;
        private String articleType;
        private String webUrl;

        public enum UserTabType {
            @SerializedName("article") ARTICLE,
            @SerializedName("portfolio") PORTFOLIO,
            @SerializedName("web") WEB,
            @SerializedName("comment") COMMENT
        }
    }

    @Data
    public static class RemindFollowConfig {

        private boolean enable;
        private String text;
    }

    public enum HomepageType {

        @SerializedName("business") BUSINESS("business"),

        @SerializedName("user") USER("user");

        /**
         * Holds the same string as the JSON name, so BUSINESS.paramValue is "business".
         */
        public String paramValue;

        HomepageType(String name) {
            this.paramValue = name;
        }
    }

    public enum Gender {

        @SerializedName("male") MALE("male"),

        @SerializedName("female") FEMALE("female");

        private String genderVal;

        Gender(String gender) {
            this.genderVal = gender;
        }

        public String getGenderVal() {
            return genderVal;
        }

    }

    /**
     * Copies only the two follow flags, the two follow counts and hotValue from other; nickname,
     * level, score and every other field keep their current values. other must not be null.
     */
    public void updateTo(User other) {
        isFollow = other.isFollow;
        isFollower = other.isFollower;
        followNum = other.followNum;
        followerNum = other.followerNum;
        hotValue = other.hotValue;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is the format that User(Parcel) reads back; a new field has to
        // go in at the same position in both methods.
        out.writeLong(this.id);
        out.writeString(this.avatar);
        out.writeString(this.nickname);
        out.writeString(this.cover);
        out.writeInt(this.verifyType);
        out.writeString(this.verifyTag);
        out.writeInt(this.level);
        out.writeString(this.levelName);
        out.writeInt(this.score);
        out.writeInt(this.nextLevelScore);
        out.writeInt(this.scoreToday);
        out.writeInt(this.curLevelMinScore);
        out.writeInt(this.nextLevelMinScore);
        // Each of these booleans is written as one byte, 1 for true and 0 for false.
        out.writeByte(canFollow ? (byte) 1 : (byte) 0);
        out.writeByte(isFollow ? (byte) 1 : (byte) 0);
        out.writeByte(isFollower ? (byte) 1 : (byte) 0);
        out.writeInt(this.followNum);
        out.writeInt(this.followerNum);
        out.writeInt(this.hotValue);
        out.writeString(this.description);
        out.writeInt(this.activityUtc);
        out.writeString(this.activity);
        out.writeInt(this.authorType);
        out.writeString(this.phone);
        out.writeString(this.facebookName);
        out.writeString(this.encodeUid);
        out.writeInt(this.business ? 1 : 0);
        out.writeInt(this.facebookLogined ? 1 : 0);
        out.writeInt(this.lineLogined ? 1 : 0);
        out.writeString(this.businessUrl);
        // Enums travel as their ordinal, with -1 for null: FEMALE is written as 1 and read back as
        // Gender.values()[1]. Reordering the constants changes what a written number means.
        out.writeInt(homepage == null ? -1 : homepage.ordinal());
        out.writeInt(gender == null ? -1 : gender.ordinal());
        out.writeString(this.birthday);
    }

    /**
     * Android calls this to rebuild a User, or to allocate an array of them, when reading from a
     * Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * tabs and remindFollow are not read here, so a User built this way has both null; the -1
     * default for id is replaced by the value read.
     */
    public User(Parcel in) {
        this.id = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.cover = in.readString();
        this.verifyType = in.readInt();
        this.verifyTag = in.readString();
        this.level = in.readInt();
        this.levelName = in.readString();
        this.score = in.readInt();
        this.nextLevelScore = in.readInt();
        this.scoreToday = in.readInt();
        this.curLevelMinScore = in.readInt();
        this.nextLevelMinScore = in.readInt();
        this.canFollow = in.readByte() != 0;
        this.isFollow = in.readByte() != 0;
        this.isFollower = in.readByte() != 0;
        this.followNum = in.readInt();
        this.followerNum = in.readInt();
        this.hotValue = in.readInt();
        this.description = in.readString();
        this.activityUtc = in.readInt();
        this.activity = in.readString();
        this.authorType = in.readInt();
        this.phone = in.readString();
        this.facebookName = in.readString();
        this.encodeUid = in.readString();
        this.business = in.readByte() != 0;
        this.facebookLogined = in.readByte() != 0;
        this.lineLogined = in.readByte() != 0;
        this.businessUrl = in.readString();
        int tmpHomepage = in.readInt();
        // Any value other than -1 must be a valid ordinal, or values()[...] throws
        // ArrayIndexOutOfBoundsException.
        this.homepage = tmpHomepage == -1 ? null : HomepageType.values()[tmpHomepage];
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.birthday = in.readString();
    }
}
