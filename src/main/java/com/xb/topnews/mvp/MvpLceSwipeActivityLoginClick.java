/*
 * Click handler that opens the login screen from an MvpLceSwipeActivity and starts it for a result
 * under request code 10001, the decimal value of REQUEST_CODE_LOGIN.
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.view.View;

import com.calvedor.views.LoginActivity;

public final class MvpLceSwipeActivityLoginClick implements View.OnClickListener {
   public final MvpLceSwipeActivity activity;

   public MvpLceSwipeActivityLoginClick(MvpLceSwipeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MvpLceSwipeActivity activity = this.activity;
      // The application context builds the intent, with no token and this handler's class name as
      // the caller argument.
      Intent intent = LoginActivity.createIntent(activity.getApplicationContext(), null, MvpLceSwipeActivityLoginClick.class.getName());
      activity.startActivityForResult(intent, 10001);
   }
}
