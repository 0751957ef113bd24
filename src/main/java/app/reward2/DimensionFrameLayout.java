/*
 * Frame layout that exposes three public view fields and turns size strings into whole pixel
 * counts. parseDimension picks the unit from a case-insensitive suffix and strips those two
 * characters. It parses the rest with parseFloatPrefix and scales it: vw and vh take that
 * percentage of the screen width or height from ScreenUtils. A string with no recognised suffix is
 * read as plain pixels. Null input, a missing context or an unparsable number all yield null.
 */
package app.reward2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.drawee.view.SimpleDraweeView;
import app.util2.ScreenUtils;

public final class DimensionFrameLayout extends FrameLayout {
    public SimpleDraweeView imageView;
    public ImageView image;
    public FrameLayout container;

    public DimensionFrameLayout(Context var1) {
        super(var1);
    }

    // Parses the first var0 characters of var1, or null if that fails
    public static Float parseFloatPrefix(int var0, String var1) {
        // A count longer than the string yields null instead of letting substring throw.
        if (var0 <= var1.length()) {
            String var2 = var1.substring(0, var0);
            try {
                return Float.parseFloat(var2);
            } catch (Exception var5) {
                return null;
            }
        }
        return null;
    }

    // Converts a size with a dp, vw or vh suffix (or none, for pixels) to pixels
    public final Integer parseDimension(String var1) {
        if (var1 != null && this.getContext() != null) {
            Float var2;
            if (var1.toLowerCase().endsWith("dp")) {
                var2 = parseFloatPrefix(var1.length() - 2, var1);
                if (var2 != null) {
                    return (int) ViewHelpers.Ϳ(this.getContext(), 1, var2);
                }
            } else if (var1.toLowerCase().endsWith("vw")) {
                var2 = parseFloatPrefix(var1.length() - 2, var1);
                if (var2 != null) {
                    float var3 = ScreenUtils.getScreenSize(this.getContext())[0];
                    // Example: "50vw" on a screen 1080 wide gives 50 * 1080 / 100 = 540, truncated
                    // toward zero by the cast.
                    return (int) (var2 * var3 / 100.0F);
                }
            } else if (var1.toLowerCase().endsWith("vh")) {
                var2 = parseFloatPrefix(var1.length() - 2, var1);
                if (var2 != null) {
                    float var3 = ScreenUtils.getScreenSize(this.getContext())[1];
                    return (int) (var2 * var3 / 100.0F);
                }
            } else {
                var2 = parseFloatPrefix(var1.length(), var1);
                if (var2 != null) {
                    // intValue truncates, so "12.9" gives 12, while an unknown suffix such as
                    // "12px" fails to parse and gives null.
                    return var2.intValue();
                }
            }
        }

        return null;
    }
}
