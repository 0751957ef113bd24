/*
 * Models a comment with its author, counters, flags, an optional replied-to comment and nested
 * replies, and moves it through a Parcel. Writing and reading keep one field order. replys and
 * allReplysLoaded are not parceled, so they are lost across a Parcel. updateTo refreshes only the
 * changeable counters and flags from a newer copy.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Comment implements Parcelable {
    @SerializedName("comment_id")
    private long id;
    private User user;
    private String content;
    private String translateContent;

    private long createTime;
    private int replyNum;
    private int likeNum;
    private boolean liked;
    private boolean deleted;
    private boolean illegal;
    private boolean good;
    private Comment replyComment;
    private String location;
    private Medal medal;
    private List<Comment> replys;
    /**
     * transient keeps this flag out of Gson serialization; it is not parceled either.
     */
    private transient boolean allReplysLoaded;

    public Comment(Parcel in) {
        id = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
        content = in.readString();
        translateContent = in.readString();
        createTime = in.readLong();
        replyNum = in.readInt();
        likeNum = in.readInt();
        // Each boolean is stored as one byte; any nonzero value reads as true.
        liked = in.readByte() != 0x00;
        deleted = in.readByte() != 0x00;
        illegal = in.readByte() != 0x00;
        good = in.readByte() != 0x00;
        // Recursive read: the replied-to comment is itself a Comment, and null when none was
        // written.
        replyComment = in.readParcelable(Comment.class.getClassLoader());
        location = in.readString();
        medal = in.readParcelable(Medal.class.getClassLoader());
    }

    /**
     * Copies replyNum, liked, likeNum, deleted and illegal from another copy, leaving id, content,
     * user and good unchanged.
     */
    public void updateTo(Comment comment) {
        replyNum = comment.replyNum;
        liked = comment.liked;
        likeNum = comment.likeNum;
        deleted = comment.deleted;
        illegal = comment.illegal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(user, flags);
        dest.writeString(content);
        dest.writeString(translateContent);
        dest.writeLong(createTime);
        dest.writeInt(replyNum);
        dest.writeInt(likeNum);
        dest.writeByte((byte) (liked ? 0x01 : 0x00));
        dest.writeByte((byte) (deleted ? 0x01 : 0x00));
        dest.writeByte((byte) (illegal ? 0x01 : 0x00));
        dest.writeByte((byte) (good ? 0x01 : 0x00));
        dest.writeParcelable(replyComment, flags);
        dest.writeString(location);
        dest.writeParcelable(medal, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
