/*
 * A FacebookDialogBase bound to an activity and a request code. ֈ passes the content to show and
 * does not read the mode.
 */
package fbsharedialog;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

// The Facebook share dialog.
public class FacebookShareDialog
    extends FacebookDialogBase {

   public FacebookShareDialog(Activity activity, int requestCode) {
      super(activity, requestCode);
   }

   /**
    * Shows the content in the given mode; automatic mode shows it the default way.
    */
   public final void ֈ(Object content, ShareDialogMode mode) {
      show(content);
   }
}
