/*
 * Click handler that opens the login screen for an MvpLceFragment under request code 10001, the
 * same value as MvpLceTabFragment.REQUEST_CODE_LOGIN.
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.view.View;

import com.calvedor.views.LoginActivity;

public final class MvpLceFragmentLoginClick implements View.OnClickListener {
   public final MvpLceFragment fragment;

   public MvpLceFragmentLoginClick(MvpLceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      MvpLceFragment fragment = this.fragment;
      Intent intent = LoginActivity.createIntent(fragment.getActivity(), null, MvpLceFragmentLoginClick.class.getName());
      // Started through the fragment rather than its activity, so the fragment's own
      // onActivityResult receives the login result.
      fragment.startActivityForResult(intent, 10001);
   }
}
