/*
 * Click handler on MvpLceTabFragment's login placeholder. It starts the login screen from the
 * fragment under REQUEST_CODE_LOGIN, so a successful login makes the fragment hide the placeholder
 * and reload.
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.view.View;

import com.calvedor.views.LoginActivity;

public final class MvpLceTabFragmentLoginClick implements View.OnClickListener {
   public final MvpLceTabFragment fragment;

   public MvpLceTabFragmentLoginClick(MvpLceTabFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      MvpLceTabFragment fragment = this.fragment;
      Intent intent = LoginActivity.createIntent(fragment.getActivity(), null, MvpLceTabFragmentLoginClick.class.getName());
      fragment.startActivityForResult(intent, MvpLceTabFragment.REQUEST_CODE_LOGIN);
   }
}
