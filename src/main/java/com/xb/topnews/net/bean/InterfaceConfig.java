/*
 * Gson-mapped configuration for parts of the client interface. It holds shortcut entries, grouped
 * activity entries with a display style, and URLs for a wallet, feedback and per-provider
 * offerwall feedback. Activity groups reuse Entry, so shortcut and activity items share its custom
 * equality. Lombok supplies accessors and no-argument constructors, and @Keep retains the names
 * that reflection-based mapping needs.
 */
package com.xb.topnews.net.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Keep
@NoArgsConstructor
@Data
public class InterfaceConfig {

    /**
     * Top-level shortcut entries; left null when the payload omits the key.
     */
    private Entry[] shortcuts;

    private ActivityEntry[] activities;

    private Wallet wallet;

    private FeedBack feedback;

    private OfferwallFeedBack offerwallFeedback;

    @NoArgsConstructor
    @Data
    public static class Entry {

        @Getter
        private String id;

        @Getter
        private String icon;

        @Getter
        private String title;

        @Getter
        private String subtitle;

        @Getter
        private String badge;

        @Getter
        private String url;


        /**
         * Compares icon, title, subtitle, badge and url by value with TextUtils.equals, which
         * treats two nulls as equal. id plays no part, so entries that differ only in id count as
         * equal. Lombok skips its own equals because this one is declared.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Entry other = (Entry) obj;
            return TextUtils.equals(icon, other.getIcon())
                    && TextUtils.equals(title, other.getTitle())
                    && TextUtils.equals(subtitle, other.getSubtitle())
                    && TextUtils.equals(badge, other.getBadge())
                    && TextUtils.equals(url, other.getUrl());
        }

        /**
         * Multiplies each non-null field's hash by a fixed weight and sums the results. Every
         * field used here is also compared in equals, so equal entries hash alike. For example, if
         * only title is set and its hash is 5, the result is 30 * 5 = 150; with all fields null it
         * is 0.
         */
        @Override
        public int hashCode() {
            int result = 0;

            if (icon != null) {
                result += 31 * icon.hashCode();
            }

            if (title != null) {
                result += 30 * title.hashCode();
            }

            if (subtitle != null) {
                result += 29 * subtitle.hashCode();
            }

            if (badge != null) {
                result += 28 * badge.hashCode();
            }

            if (icon != null) {
                result += icon.hashCode();
            }

            return result;
        }
    }


    @NoArgsConstructor
    @Data
    public static class ActivityEntry {
        @Getter
        private Style style;

        @Getter
        private Entry[] items;

        /**
         * Display styles for an activity group. SerializedName binds each JSON string to a
         * constant, and value keeps that same string for code that needs it back.
         */
        public enum Style {
            @SerializedName("list")
            LIST("list"),
            @SerializedName("page")
            PAGE("page"),
            @SerializedName("grid")
            GRID("grid"),
            @SerializedName("navigation")
            NAVIGATION("navigation"),
            ;

            public final String value;

            Style(String value) {
                this.value = value;
            }
        }
    }

    @NoArgsConstructor
    @Data
    public static class Wallet {
        @Getter
        private String url;
    }

    @NoArgsConstructor
    @Data
    public static class FeedBack {
        @Getter
        private String url;
    }

    /**
     * Feedback links for each offerwall provider, each a FeedBack holding a single url.
     */
    @NoArgsConstructor
    @Data
    public static class OfferwallFeedBack {
        @Getter
        private FeedBack tapjoy;

        @Getter
        private FeedBack fyber;

        @Getter
        private FeedBack xbnet;
    }
}
