/*
 * Newbie guide popup whose button claims a login bonus. The button label shows the bonus value
 * from the native guide settings, or 0 when those settings are missing. Without a stored user
 * token, a click starts LoginActivity for request 100, and onActivityResult claims the bonus after
 * a successful login; with a token, the bonus is claimed at once. receiveBonus posts to the login
 * reward task endpoint and passes the parsed ReceiveBonusBean result to ReceiveBonusCallback.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.ReceiveBonusBean;
import app.config.AppSettings;
import http.HttpClient;
import request.RequestBuilder;
import deeplink.UserSession;
import app.image.CommonUtils;
import request.JsonResponseParser;

public class NativePopupGuideActivity2
  extends BaseActivity
{
  private static final int RQ_LOGIN = 100;
  
  public static Intent createIntent(Context context)
  {
    return new Intent(context, NativePopupGuideActivity2.class);
  }
  
  private void onCloseClicked(View view)
  {
    finish();
    overridePendingTransition(0, 0);
  }
  
  private void onLoginClicked(View view)
  {
    // Not logged in yet: log in first, the bonus is claimed after a successful login
    if (TextUtils.isEmpty(AppSettings.getUserToken()))
    {
      reportLogin();
      // A null title gives the default login title. With no mode, LoginActivity.createIntent
      // routes to LoginFacebookActivity with false, and "app_guide" is the source.
      startActivityForResult(LoginActivity.createIntent(this, null, LoginActivity.LoginSource.GUIDE.paramValue), 100);
      return;
    }
    receiveBonus();
  }
  
  private void receiveBonus()
  {
    showProgressDialog(null, true);
    ReceiveBonusCallback callback = new ReceiveBonusCallback(this, 0);
    // The request path is built from the service name "task" and the reward path, then wrapped in
    // a RequestBuilder, whose url and built params are sent.
    String path = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/login/reward");
    RequestBuilder builder = new RequestBuilder(path);
    String url = (String) builder.url;
    String params = builder.buildParams().toString();
    Object o = JsonResponseParser.sharedInstance;
    // The parser is given ReceiveBonusBean and the single key "data" for reading the response
    // body.
    String[] keys = { "data" };
    HttpClient.sendRequest(url, params, new JsonResponseParser(ReceiveBonusBean.class, keys), callback);
  }
  
  private void reportClose() {}
  
  private void reportLogin() {}
  
  private void reportLoginFail() {}
  
  private void reportLoginSucc() {}
  
  private void reportShow() {}
  
  /**
   * Inflates the success toast layout with the given text and centres it (gravity 17 is CENTER).
   * It is package-visible so other classes in this package can show the same toast.
   */
  static void showSucText(Context context, CharSequence text, int duration)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_receive_bonus_success_toast, null);
    ((TextView)view.findViewById(R.id.tv_toast)).setText(text);
    Toast toast = new Toast(context);
    toast.setGravity(17, 0, 0);
    toast.setDuration(duration);
    toast.setView(view);
    toast.show();
  }
  
  /**
   * Static bridges to the private click handlers, so listener classes can reach them through an
   * activity reference.
   */
  public static void handleLoginClick(NativePopupGuideActivity2 activity, View view)
  {
    activity.onLoginClicked(view);
  }
  
  public static void handleCloseClick(NativePopupGuideActivity2 activity, View view)
  {
    activity.onCloseClicked(view);
  }
  
  @Override
  public void finish()
  {
    super.finish();
    reportClose();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 100 is handled. RESULT_OK (-1) goes on to claim the bonus, and any other
    // result, including a cancelled login, counts as a failure.
    if (requestCode == 100) {
      if (resultCode == -1)
      {
        reportLoginSucc();
        receiveBonus();
      }
      else
      {
        reportLoginFail();
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_popup_guide2);
    findViewById(R.id.close_view).setOnClickListener(new NativePopupGuideClickListener(this, 0));
    Button button = (Button)findViewById(R.id.btn_login);
    int i;
    // Each level is null-checked, so missing app settings or a missing native guide both give a
    // bonus of 0 to formatCount.
    if (UserSession.getAppSettings() != null)
    {
      if (UserSession.getAppSettings().getNewbieGuideNative() != null)
      {
        i = UserSession.getAppSettings().getNewbieGuideNative().getBonusValue();
      }
      else
      {
        i = 0;
      }
    }
    else
    {
      i = 0;
    }
    button.setText(getResources().getString(R.string.guide2_tips2, new Object[] { CommonUtils.formatCount(i) }));
    button.setOnClickListener(new NativePopupGuideClickListener(this, 1));
    // The show is reported only on first creation, not when the activity is recreated from saved
    // state.
    if (savedInstanceState == null) {
      reportShow();
    }
  }
}
