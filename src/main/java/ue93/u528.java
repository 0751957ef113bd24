package ue93;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

// The Messenger share dialog.
public class u528
    extends FacebookDialogBase {

   public u528(Activity activity, int requestCode) {
      // The request code identifies this dialog's result in the activity's onActivityResult.
      super(activity, requestCode);
   }
}
