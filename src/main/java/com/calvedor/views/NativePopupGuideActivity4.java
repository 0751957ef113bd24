/*
 * Guide popup with a login button and an optional countdown enabled by AdEventHelper. showtimeView
 * displays a duration and schedules ShowTimeRunnable one second later on mHandler; the countdown
 * starts at 86399 seconds, which is 23:59:59. The popup closes through the cancel view or after a
 * successful login result for request 100. finish first opens a deeplink saved in preferences,
 * then clears it so it opens only once.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.blur.BlurUtils;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import app.media.Dispatcher;

public class NativePopupGuideActivity4
  extends BaseActivity
{
  private static final int RQ_LOGIN = 100;
  private TextView timeTv;
  private LinearLayout timeTvLin;
  /**
   * Created during construction on the main thread, so posted runnables run on the UI thread.
   */
  private Handler mHandler = new Handler();
  
  public static Intent createIntent(Context context)
  {
    return new Intent(context, NativePopupGuideActivity4.class);
  }
  
  private void onCloseClicked(View view)
  {
    finish();
    overridePendingTransition(0, 0);
  }
  
  final void showtimeView(int seconds)
  {
    // The flag is checked on each tick, so after destruction no further text is set and no new
    // tick is posted.
    if (this.mDestoryed) {
      return;
    }
    // timeTv is assigned only in the countdown branch of onCreate.
    this.timeTv.setText(BlurUtils.formatDuration(seconds));
    this.mHandler.postDelayed(new ShowTimeRunnable(this, seconds), 1000L);
  }
  
  public static void handleCloseClick(NativePopupGuideActivity4 activity, View view)
  {
    activity.onCloseClicked(view);
  }
  
  @Override
  public void finish()
  {
    // An empty string as the default means "no deeplink saved". Writing "" back after opening it
    // stops a later finish from opening the same link again.
    String str = Dispatcher.getStringPreference("key.appsflyer.deeplink", "");
    if (!TextUtils.isEmpty(str))
    {
      AdEventHelper.openDeepLink(this, "", str, true);
      Dispatcher.putStringPreference("key.appsflyer.deeplink", "");
    }
    super.finish();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 100) && (resultCode == -1)) {
      finish();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_popup_guide4);
    this.timeTvLin = ((LinearLayout)findViewById(R.id.time_tv_lin));
    findViewById(R.id.cancle_tv).setOnClickListener(new ClickRouter(this, 0));
    Button button = (Button)findViewById(R.id.btn_login);
    String str = getResources().getString(R.string.guide4_btn);
    if (AdEventHelper.isCountdownEnabled())
    {
      SpannableStringBuilder builder = new SpannableStringBuilder(str);
      // Colours characters 12 to 19 of guide4_btn; 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A string
      // shorter than 19 characters would make setSpan throw.
      builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE872")), 12, 19, 33);
      button.setText(builder);
      this.timeTvLin.setVisibility(0);
      this.timeTv = ((TextView)findViewById(R.id.time_tv));
      // The countdown starts at 86399 seconds, one second short of a full day.
      showtimeView(86399);
    }
    else
    {
      button.setText(str);
      this.timeTvLin.setVisibility(8);
    }
    button.setOnClickListener(new GuideLoginClickListener(this));
  }
}
