/*
 * Models a push notification that Gson builds from JSON and Android passes between components as a
 * Parcelable. The annotated names map JSON keys such as type, news, show, ongoing_v4 and pmute
 * onto the fields. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read by position. The nested NoticNews, NoticAction, ShowPlan and
 * ShowWhenType each parcel themselves, and the outer class writes and reads them through
 * writeParcelable and readParcelable. msgType, source and NoticNews.itemType travel as enum
 * ordinals, with -1 standing for null.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.statsevent.PushStat;

import lombok.Data;

// 通知消息信息
@Data
public class NoticMsg implements Parcelable {
    private PushStat.PushSource source;             // push 来源
    private String msgId;
    private String title;                                   // 通知标题
    private String text;                                    // 通知描述说明
    @SerializedName("type")
    private MsgType msgType;                                // 消息类型
    @SerializedName("news")
    private NoticNews noticNews;                    // 新闻通知
    private String link;                                    // 通知链接点击打开的url地址
    private String icon;                                    // 通知小图标
    private String picture;                                 // 通知大图icon地址
    private String group;                                   // 通知分组
    private int ttl;                                        // 默认显示时间
    private int mtl;                                        // 最小显示时间
    private int delay;                                      // 延时显示时间

    private String channelId;                               // 通道id
    private String channelName;                             // 通道名
    private String channelDesc;                             // 通道描述

    private NoticAction[] actions;                          // 通知动作
    @SerializedName("show")
    private ShowPlan showPlan;                              // 显示规划
    private boolean prefetch;

    @SerializedName("ongoing_v4")
    private int ongoingV4;                                  // 是否是常驻推送
    @SerializedName("pmute")
    private int pmute;

    /**
     * Gson matches the quoted JSON values "1" and "2", but the Parcel stores the ordinal instead:
     * NEWS is 0 and UNREAD_MESSAGE is 1. Reordering the constants therefore changes what existing
     * parcels decode to.
     */
    public enum MsgType {                                   // 通知类型
        @SerializedName("1")
        NEWS,                   // 新闻
        @SerializedName("2")
        UNREAD_MESSAGE;         // 未读消息提醒
    }

    @Data
    public static class NoticNews implements Parcelable {   // 新闻消息通知信息
        private long contentId;                                 // 内容ID
        private News.ItemType itemType;                        // 内容类型

        /**
         * Reads in the same order that writeToParcel writes: contentId first, then the itemType
         * ordinal. -1 restores null, and any other int indexes News.ItemType.values(); for
         * example, 2 yields the third constant.
         */
        public NoticNews(Parcel in) {
            contentId = in.readLong();
            int tmpItemType = in.readInt();
            itemType = tmpItemType == -1 ? null : News.ItemType.values()[tmpItemType];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(contentId);
            dest.writeInt(itemType == null ? -1 : itemType.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NoticNews> CREATOR = new Creator<NoticNews>() {
            @Override
            public NoticNews createFromParcel(Parcel in) {
                return new NoticNews(in);
            }

            @Override
            public NoticNews[] newArray(int size) {
                return new NoticNews[size];
            }
        };
    }

    @Data
    public static class NoticAction implements Parcelable { // 通知操作

        public static final String ACTION_OPEN = "open";
        public static final String ACTION_NOINTEREST = "nointerest";

        private String name;
        private String title;

        /**
         * Reads name and then title, matching writeToParcel; either may be null, because
         * writeString accepts null.
         */
        public NoticAction(Parcel in) {
            name = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NoticAction> CREATOR = new Creator<NoticAction>() {
            @Override
            public NoticAction createFromParcel(Parcel in) {
                return new NoticAction(in);
            }

            @Override
            public NoticAction[] newArray(int size) {
                return new NoticAction[size];
            }
        };
    }

    @Data
    public static class ShowPlan implements Parcelable {    // 显示规划
        @SerializedName("valid_ts")
        private long validTs;
        @SerializedName("before_ts")
        private long beforeTs;
        private ShowWhenType type;

        /**
         * type is rebuilt through ShowWhenType.CREATOR; a null type passed to writeParcelable
         * reads back as null.
         */
        public ShowPlan(Parcel in) {
            validTs = in.readLong();
            beforeTs = in.readLong();
            type = in.readParcelable(ShowWhenType.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(validTs);
            dest.writeLong(beforeTs);
            dest.writeParcelable(type, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShowPlan> CREATOR = new Creator<ShowPlan>() {
            @Override
            public ShowPlan createFromParcel(Parcel in) {
                return new ShowPlan(in);
            }

            @Override
            public ShowPlan[] newArray(int size) {
                return new ShowPlan[size];
            }
        };
    }

    /**
     * Implements Parcelable so that ShowPlan can hand it to writeParcelable. Gson uses the
     * lowercase strings, while the Parcel uses the ordinal (NOW 0, WAKEUP 1, UNLOCK 2).
     */
    public enum ShowWhenType implements Parcelable {        // 显示时机
        @SerializedName("now")
        NOW,                                                    // 立即显示
        @SerializedName("wakeup")
        WAKEUP,                                                 // 唤醒显示
        @SerializedName("unlock")
        UNLOCK;                                                 // 解锁显示

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Creator<ShowWhenType> CREATOR = new Creator<ShowWhenType>() {
            @Override
            public ShowWhenType createFromParcel(Parcel in) {
                // There is no -1 check here, because readParcelable returns null for a null value
                // before it reaches this creator.
                return ShowWhenType.values()[in.readInt()];
            }

            @Override
            public ShowWhenType[] newArray(int size) {
                return new ShowWhenType[size];
            }
        };
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so it is
     * restored here for code that builds an empty instance and fills it through the Lombok
     * setters.
     */
    public NoticMsg() {
    }

    /**
     * Mirrors writeToParcel step for step. A new field needs its read and its write at the same
     * position in both methods; otherwise every later field decodes from the wrong bytes.
     */
    public NoticMsg(Parcel in) {
        msgId = in.readString();
        title = in.readString();
        text = in.readString();
        int tmpMsgType = in.readInt();
        // -1 marks null; any other value indexes MsgType.values(), so 1 gives UNREAD_MESSAGE.
        msgType = tmpMsgType == -1 ? null : MsgType.values()[tmpMsgType];
        noticNews = in.readParcelable(NoticNews.class.getClassLoader());
        link = in.readString();
        icon = in.readString();
        picture = in.readString();
        int tmpSource = in.readInt();
        source = (PushStat.PushSource) (tmpSource == -1 ? null : PushStat.PushSource.values()[tmpSource]);
        ttl = in.readInt();
        mtl = in.readInt();
        delay = in.readInt();
        channelId = in.readString();
        channelName = in.readString();
        channelDesc = in.readString();
        // readParcelableArray returns a Parcelable[], so each element is cast into a new
        // NoticAction[]. A null array on the writing side leaves actions null.
        Parcelable[] practices = in.readParcelableArray(NoticAction.class.getClassLoader());
        if (practices != null) {
            actions = new NoticAction[practices.length];
            for (int i = 0; i < practices.length; i++) {
                actions[i] = (NoticAction) practices[i];
            }
        }

        // group is written last, so it is read last, even though it is declared earlier in the
        // class.
        group = in.readString();
    }

    /**
     * Only the fields written here survive a round trip; showPlan, prefetch, ongoingV4 and pmute
     * come back as null, false, 0 and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(msgType == null ? -1 : msgType.ordinal());
        dest.writeParcelable(noticNews, flags);
        dest.writeString(link);
        dest.writeString(icon);
        dest.writeString(picture);
        dest.writeInt(source == null ? -1 : source.ordinal());
        dest.writeInt(ttl);
        dest.writeInt(mtl);
        dest.writeInt(delay);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelDesc);
        // Each NoticAction is written together with its class name, which readParcelableArray
        // resolves using the NoticAction class loader.
        dest.writeParcelableArray(actions, 0);
        dest.writeString(group);
    }

    /**
     * Returns 0 because none of these objects carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field, whose name must be CREATOR, to rebuild NoticMsg
     * instances and arrays from a Parcel.
     */
    public static final Creator<NoticMsg> CREATOR = new Creator<NoticMsg>() {
        @Override
        public NoticMsg createFromParcel(Parcel in) {
            return new NoticMsg(in);
        }

        @Override
        public NoticMsg[] newArray(int size) {
            return new NoticMsg[size];
        }
    };

}
