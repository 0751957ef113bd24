/*
 * Share targets, each with a numeric code and a name. The SerializedName on each constant makes
 * Gson use the same string as destName.
 */
package app.advert.stat;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public enum ShareDestination {

    @SerializedName("facebook")
    FACEBOOK(1, "facebook"),

    @SerializedName("other")
    OTHER(2, "other"),

    @SerializedName("zalo")
    ZALO(3, "zalo"),

    @SerializedName("messenger")
    MESSENGER(4, "messenger"),
    
    @SerializedName("youtube")
    YOUTUBE(6, "youtube"),

    @SerializedName("instagram")
    INSTAGRAM(7, "instagram"),

    @SerializedName("whatsapp")
    WHATSAPP(8, "whatsapp"),

    @SerializedName("viber")
    VIBER(9, "viber"),

    @SerializedName("kakaotalk")
    KAKAOTALK(10, "kakaotalk"),

    /**
     * Codes are not in declaration order, and 5 is unassigned. LINE is 12 while MESSENGER_SYSTEM
     * below it is 11, so values() order tells nothing about paramValue.
     */
    @SerializedName("line")
    LINE(12, "line"),

    @SerializedName("messenger_system")
    MESSENGER_SYSTEM(11, "messenger_system"),
    ;

    public final int paramValue;
    public final String destName;
    ShareDestination(int paramValue, String destName) {
        this.paramValue = paramValue;
        this.destName = destName;
    }

    /**
     * Exact, case-sensitive match on destName via TextUtils.equals. "Zalo" or null returns null,
     * so callers must handle a missing destination.
     */
    public static ShareDestination fromDest(String destName){
        for (ShareDestination dest: ShareDestination.values()){
            if (TextUtils.equals(dest.destName, destName)){
                return dest;
            }
        }
        return null;
    }
}
