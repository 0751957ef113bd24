/*
 * Defines the ad asset payloads: a generic AdAsset that pairs an integer id with a raw Gson
 * JsonObject, plus one nested holder type per asset kind. The nested types are field holders whose
 * accessors and toString come from Lombok. The numbered comments above several of them match the
 * EntityId numbers that AdObject subclasses put on fields of that type, for example Text 1, Images
 * 4 and Gif 5. Images and Image are the only Parcelable types here. An Images writes its array of
 * Image, and each Image writes url, w and h.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class AdAsset {
    @Getter
    private int id;
    /**
     * Kept as an unparsed JsonObject, so reading a typed value from it is left to the caller.
     */
    @Getter
    private JsonObject data;


    //1
    @ToString
    @Getter
    @Setter
    public static class Text {
        private String text;
        private String color;
    }

    //2
    @Getter
    @Setter
    @ToString
    public static class Tag {
        private String text;
        private String color;
    }

    //3
    @Getter
    @Setter
    @ToString
    public static class Button {
        private String text;
        private String color;
        private String stroke;
    }

    //4

    @ToString
    public static class Images implements Parcelable {
        @Getter
        private Image[] images;

        /**
         * Reads the array back through Image.CREATOR, matching writeTypedArray below. A null array
         * written as null comes back as null rather than as an empty array.
         */
        public Images(Parcel in) {
            images = in.createTypedArray(Image.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each element is written by Image.writeToParcel, so the element layout is defined
            // there.
            dest.writeTypedArray(images, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Images> CREATOR = new Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel in) {
                return new Images(in);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }

    @ToString
    @Getter
    public static class Image implements Parcelable {
        private String url;
        private int w;
        private int h;

        /**
         * Reads url, then w, then h, the same order writeToParcel uses. Swapping either side would
         * read an int where a string was written.
         */
        public Image(Parcel in) {
            url = in.readString();
            w = in.readInt();
            h = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(w);
            dest.writeInt(h);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * An advertiser icon or avatar: the url of its image.
     */
    @ToString
    @Getter
    public static class Icon {
        private String image;
    }

    //5
    @ToString
    @Getter
    public static class Gif {
        private boolean autoplay;
        private String cover;
        private String url;
        private int w;
        private int h;
    }

    @ToString
    @Getter
    @Setter
    public static class Video {
        private int duration;
        private boolean autoplay;
        private String cover;
        private String url;
        private int w;
        private int h;
    }

    @ToString
    @Getter
    @Setter
    public static class TimeCount {
        private int interval;
    }

    //21
    @ToString
    @Getter
    @Setter
    public static class AdChoices {
        private String text;
        private String color;
        private String url;
        private String img;
    }

    //23
    @ToString
    @Getter
    @Setter
    public static class Sponsor {
        private String text;
        private String color;
    }

    //stream vast

    @Getter
    @Setter
    @ToString
    public static class Vast {
        private int duration;
        private boolean autoplay;
        /**
         * JSON key "always_autoplay" maps to this camelCase field. The other fields rely on their
         * names matching the JSON keys exactly.
         */
        @SerializedName("always_autoplay")
        private boolean alwaysAutoplay;
        private String cover;
        private int w;
        private int h;
        private String vasttag;
    }
}
