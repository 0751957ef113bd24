/*
 * Parcelable data holder for one topic, with Lombok @Data supplying getters, setters, equals and
 * hashCode. The Topic(Parcel) constructor reads fields in exactly the order writeToParcel writes
 * them, and the same holds for the nested TopicTag. Tags are stored as a typed array of TopicTag,
 * so a Topic's parcel embeds each tag's own parcel layout. Two enums give fixed int codes for the
 * source of a topic detail view and of a more-topics list.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.Getter;

/**
 * 话题
 */
@Data
public class Topic implements Parcelable {

    private long id;
    private String title;
    private String cover;
    private int readNum;
    private int commentNum;
    /**
     * 话题摘要
     */
    private String summary;
    /**
     * Written with writeTypedArray and read back with createTypedArray, so a null array survives a
     * round trip as null rather than as an empty array.
     */
    private TopicTag[] tags;

    @Data
    public static class TopicTag implements Parcelable {
        private String text;
        private String color;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Text must be written before color, because the TopicTag(Parcel) constructor reads
            // two strings in that order and would otherwise swap them.
            dest.writeString(this.text);
            dest.writeString(this.color);
        }

        public TopicTag() {
        }

        public TopicTag(Parcel in) {
            this.text = in.readString();
            this.color = in.readString();
        }

        /**
         * Android requires this static CREATOR to rebuild TopicTag objects, and Topic's
         * createTypedArray call depends on it.
         */
        public static final Creator<TopicTag> CREATOR = new Creator<TopicTag>() {
            @Override
            public TopicTag createFromParcel(Parcel source) {
                return new TopicTag(source);
            }

            @Override
            public TopicTag[] newArray(int size) {
                return new TopicTag[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. Topic(Parcel) reads long, string, string, int,
        // int, string, array in the same sequence, so adding or reordering a field on one side
        // only shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeInt(this.readNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.summary);
        // The flags are passed on to each tag's writeToParcel.
        dest.writeTypedArray(this.tags, flags);
    }

    public Topic() {
    }

    public Topic(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.cover = in.readString();
        this.readNum = in.readInt();
        this.commentNum = in.readInt();
        this.summary = in.readString();
        // Uses TopicTag.CREATOR to rebuild each element that TopicTag.writeToParcel wrote.
        this.tags = in.createTypedArray(TopicTag.CREATOR);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Each constant carries a fixed int code, read through the Lombok-generated getValue(), for
     * example SEARCH_HOT_TOPICS gives 4.
     */
    public enum DetailSource {
        UNKNOWN(0),
        LIST_ITEM(1),
        LIST_HOT_ITEM(2),
        MORE_TOPICS_LIST(3),
        SEARCH_HOT_TOPICS(4);

        @Getter
        private int value;

        DetailSource(int value) {
            this.value = value;
        }
    }

    /**
     * Same pattern as DetailSource with its own codes, so a value of 1 means LIST_ITEM in both
     * enums but 2 means different constants.
     */
    public enum MoreTopicsSource {
        UNKNOWN(0),
        LIST_ITEM(1),
        SEARCH_PAGE(2);

        @Getter
        private int value;

        MoreTopicsSource(int value) {
            this.value = value;
        }
    }
}
