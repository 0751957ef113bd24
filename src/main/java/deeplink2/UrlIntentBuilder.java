/*
 * Declares the step that turns a link's match groups, with index 0 holding the matched text, into
 * an Intent or null.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;

/**
 * 根据链接匹配到的参数创建 Intent
 */
public interface UrlIntentBuilder {

    public Intent buildIntent(Context context, String[] params);
}
