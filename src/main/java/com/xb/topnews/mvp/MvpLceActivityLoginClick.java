/*
 * Click handler that opens the login screen from an MvpLceActivity and starts it for a result
 * under request code 10001, the decimal value of MvpLceTabFragment.REQUEST_CODE_LOGIN (0x2711).
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.view.View;

import com.calvedor.views.LoginActivity;

public final class MvpLceActivityLoginClick implements View.OnClickListener {
   public final MvpLceActivity activity;

   public MvpLceActivityLoginClick(MvpLceActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MvpLceActivity activity = this.activity;
      // The application context builds the intent, the second argument is null (no token), and
      // this handler's class name is passed as the caller.
      Intent intent = LoginActivity.createIntent(activity.getApplicationContext(), null, MvpLceActivityLoginClick.class.getName());
      activity.startActivityForResult(intent, 10001);
   }
}
