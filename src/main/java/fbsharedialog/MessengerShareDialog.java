/*
 * A FacebookDialogBase bound to an activity and the request code its result returns with.
 */
package fbsharedialog;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

// The Messenger share dialog.
public class MessengerShareDialog
    extends FacebookDialogBase {

   public MessengerShareDialog(Activity activity, int requestCode) {
      super(activity, requestCode);
   }
}
