// Stand-in for the ayeT-Studios publisher SDK: AyetSdk. Its static state keeps the decompiled names:
// ׯ the user data, ހ the balance callback, ؠ the user id, ֏ the app key, ֈ the context, ނ the video
// reward amount, ރ the pending tag history, mVideoCallback the video callback. init reports an empty
// balance (0/0/0); the offer wall and videos open the stand-in screens; no currency is ever credited.
package com.ayetstudios.publishersdk;

import android.content.Context;
import android.content.Intent;
import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;
import java.util.ArrayList;

public final class AyetSdk {
    public static SdkUserData ׯ;
    public static UserBalanceCallback ހ;
    public static String ؠ;
    public static String ֏;
    public static Context ֈ;
    public static int ނ;
    public static ArrayList ރ = new ArrayList();
    public static Object mVideoCallback;

    private AyetSdk() {}

    public static void init(Context context, String userId, UserBalanceCallback callback) {
        ֈ = context.getApplicationContext();
        ؠ = userId;
        ހ = callback;
        standin.Placeholder.post(() -> { if (callback != null) callback.userBalanceInitialized(new SdkUserBalance(0, 0, 0)); });
    }

    public static void showOfferwall(Context context) {
        context.startActivity(new Intent(context, OfferwallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Plays a filled rewarded video. */
    public static void Ԩ(Context context, Object placement, Object response, String customParam, String placementId, Object listener) {
        VideoActivity.ރ = true;
        context.startActivity(new Intent(context, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Stores the user data answered by the server. */
    public static void Ԭ(Context context, String userId, String appKey, SdkUserData data) {
        if (data != null) ׯ = data;
    }

    /** Schedules the next balance refresh; the stand-in has no server to poll. */
    public static void Ԫ(Context context, Object refresh) {}

    /** Builds the balance refresh task for the user. */
    public static Object ԫ(Context context, String userId) { return userId; }

    /** Sends the pending tag history for checking; the stand-in has no server to send to. */
    public static void ԭ(Context context, String a, String b, String placement, String messages, String type,
                         Object callback, Object x, Object y, Object z) {}
}
