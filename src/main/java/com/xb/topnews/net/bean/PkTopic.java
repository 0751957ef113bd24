/*
 * Holds a two-sided vote topic: an id and a title plus a pros Slide and a cons Slide. Each Slide
 * carries a label, vote text, a vote count, voted and canVote flags and an optional VoteContent.
 * All three Parcelable classes write their fields in a fixed order, and their Parcel constructors
 * read them back in that same order. VoteSide pairs each side with a string value, and updateTo
 * merges only the vote state from another copy into this topic's existing slides.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class PkTopic implements Parcelable {
    private long id;

    private String title;

    private Slide pros;

    private Slide cons;


    @Data
    public static class Slide implements Parcelable {
        private String title;
        private String voteText;
        private int voteNum;
        private boolean voted, canVote;
        private VoteContent voteContent;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.voteText);
            dest.writeInt(this.voteNum);
            // Booleans travel as one byte, 1 for true and 0 for false; the constructor reads any
            // nonzero byte as true.
            dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canVote ? (byte) 1 : (byte) 0);
            // voteContent may be null; writeParcelable records null, and readParcelable then gives
            // null back.
            dest.writeParcelable(this.voteContent, flags);
        }

        /**
         * Leaves every field at its default: null strings and content, a zero count and both flags
         * false.
         */
        public Slide() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; if either side is reordered, every
         * field after that point is misread.
         */
        public Slide(Parcel in) {
            this.title = in.readString();
            this.voteText = in.readString();
            this.voteNum = in.readInt();
            this.voted = in.readByte() != 0;
            this.canVote = in.readByte() != 0;
            // Passing VoteContent's class loader lets the parcel find its CREATOR when rebuilding
            // the nested object.
            this.voteContent = in.readParcelable(VoteContent.class.getClassLoader());
        }

        /**
         * Android uses this static CREATOR to rebuild a Slide, or an array of them, from a Parcel.
         */
        public static final Creator<Slide> CREATOR = new Creator<Slide>() {
            @Override
            public Slide createFromParcel(Parcel source) {
                return new Slide(source);
            }

            @Override
            public Slide[] newArray(int size) {
                return new Slide[size];
            }
        };
    }

    public enum VoteSide {
        PROS("pros"),
        CONS("cons");

        /**
         * The lowercase string bound to each constant, e.g. CONS carries "cons".
         */
        public final String paramValue;

        VoteSide(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    @Data
    public static class VoteContent implements Parcelable {
        private String content;

        private News.ContentSpan contentSpan;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeParcelable(this.contentSpan, flags);
        }

        /**
         * This is VoteContent's only constructor, so instances come from a Parcel; content is read
         * first and then contentSpan, mirroring writeToParcel.
         */
        public VoteContent(Parcel in) {
            this.content = in.readString();
            this.contentSpan = in.readParcelable(News.ContentSpan.class.getClassLoader());
        }

        public static final Creator<VoteContent> CREATOR = new Creator<VoteContent>() {
            @Override
            public VoteContent createFromParcel(Parcel source) {
                return new VoteContent(source);
            }

            @Override
            public VoteContent[] newArray(int size) {
                return new VoteContent[size];
            }
        };
    }

    public PkTopic() {

    }

    //刷新有效数据
    public void updateTo(PkTopic middle){
        // Each side is updated only when both this topic and middle have that slide; canVote,
        // voted and voteNum are copied, while titles, voteText and voteContent stay as they were.
        if (pros!=null&&middle.getPros()!=null){
            pros.setCanVote(middle.getPros().isCanVote());
            pros.setVoted(middle.getPros().isVoted());
            pros.setVoteNum(middle.getPros().getVoteNum());
        }
        if (cons!=null&&middle.getCons()!=null){
            cons.setCanVote(middle.getCons().isCanVote());
            cons.setVoted(middle.getCons().isVoted());
            cons.setVoteNum(middle.getCons().getVoteNum());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, title, pros, cons; the Parcel constructor below reads the same sequence,
        // and null slides survive as null.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.pros, flags);
        dest.writeParcelable(this.cons, flags);
    }

    public PkTopic(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        // Slide's class loader is needed so readParcelable can locate Slide.CREATOR for both
        // sides.
        this.pros = in.readParcelable(Slide.class.getClassLoader());
        this.cons = in.readParcelable(Slide.class.getClassLoader());
    }

    public static final Parcelable.Creator<PkTopic> CREATOR = new Parcelable.Creator<PkTopic>() {
        @Override
        public PkTopic createFromParcel(Parcel source) {
            return new PkTopic(source);
        }

        @Override
        public PkTopic[] newArray(int size) {
            return new PkTopic[size];
        }
    };
}
