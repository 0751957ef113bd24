// Stand-in for an AppLovin SDK view helper (com.applovin.impl.adview): dp conversion and RelativeLayout params.
package com.applovin.impl.adview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public final class DpUtils {
    private DpUtils() {}

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /** Params of the given size with one layout rule (e.g. 13 = RelativeLayout.CENTER_IN_PARENT). */
    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }
}
