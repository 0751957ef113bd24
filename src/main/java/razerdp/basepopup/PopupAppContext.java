/*
 * Read once at class initialization; if getInstance returns null then, ԩ stays null.
 */
package razerdp.basepopup;

import android.content.Context;

import com.calvedor.app.NewsApplication;

// The application context the popups use.
public abstract class PopupAppContext {
   public static final Context ԩ = NewsApplication.getInstance();
}
