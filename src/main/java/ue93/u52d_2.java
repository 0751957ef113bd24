package ue93;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;

// The Facebook share dialog.
public class u52d_2
    extends FacebookDialogBase {

   public u52d_2(Activity activity, int requestCode) {
      super(activity, requestCode);
   }

   /**
    * Shows the content in the given mode; automatic mode shows it the default way.
    */
   public final void ֈ(Object content, u52c_2 mode) {
      // The mode is not read: every mode shows the content through show.
      show(content);
   }
}
