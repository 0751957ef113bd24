/*
 * Maps content kinds to their wire strings. The SerializedName on each constant makes Gson read
 * and write the same string that paramValue holds.
 */
package app.advert.stat;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public enum ContentType {

    @SerializedName("article")
    ARTICLE("article"), //新闻

    @SerializedName("comment")
    COMMENT("comment"), //评论

    @SerializedName("advert")
    ADVERT("advert"), //广告

    @SerializedName("topic")
    TOPIC("topic"), //话题

    @SerializedName("hot_topics")
    HOT_TOPICS("hot_topics"),

    @SerializedName("pk_topic")
    PK_TOPIC("pk_topic"), //投票

    @SerializedName("link")
    LINK("link"); //外部链接

    public final String paramValue;

    ContentType(String paramValue) {
        this.paramValue = paramValue;
    }



    /**
     * Linear scan using TextUtils.equals, so matching is case-sensitive. An unknown value such as
     * "Article", or null, returns null rather than throwing.
     */
    public static ContentType fromValue(String value){
        for (ContentType source: ContentType.values()){
            if (TextUtils.equals(source.paramValue, value)){
                return source;
            }
        }
        return null;
    }
}
