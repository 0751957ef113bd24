// Stand-in for the Mintegral SDK: a, which reports a campaign's tracking or notice URL (the
// stand-in sends nothing).
package com.mbridge.msdk.click;

import android.content.Context;
import com.mbridge.msdk.foundation.entity.CampaignEx;

public final class a {
    private a() {}
    public static void a(Context context, CampaignEx campaign, String unitId, String url, boolean notice, boolean tracking) {}
}
