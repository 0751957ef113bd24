/*
 * One broadcast receiver serves several screens: the kind set at construction picks the branch
 * that handles each intent and the type the target is cast to. Kind 0 re-picks a news fragment's
 * picture mode when connectivity changes, and retries a failed load once a network is present.
 * Kind 1 records whether the main tab activity is on Wi-Fi. Kind 2 finishes the reward activity
 * once a rewarded video has loaded. Kinds 3, 5 and all others build a source-to-translation map
 * from a translation broadcast and apply it to an activity's or fragment's views. A target that
 * does not match its kind throws ClassCastException.
 */
package com.calvedor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.calvedor.app.Translation;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;

import java.util.HashMap;
import java.util.List;

import app.config.AppSettings;
import app.config.PicMode;

public final class AppBroadcastReceiver extends BroadcastReceiver
{

  /**
   * Chooses the branch in onReceive and stays fixed for the receiver's lifetime.
   */
  public final int kind;

  /**
   * The screen the receiver acts on; its runtime type must fit the kind, for example a
   * BaseNewsFragment for kind 0.
   */
  public final Object target;

  public AppBroadcastReceiver(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    switch (this.kind)
    {
      case 0:
      {
        BaseNewsFragment fragment = (BaseNewsFragment) target;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
          ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo netInfo = cm.getActiveNetworkInfo();
          // With no active network, netInfo is null, so this is false and the user's stored mode
          // applies.
          boolean isWifi = netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
          PicMode newMode = AppSettings.getPicMode();
          // Wi-Fi always forces big pictures, whatever the setting; mobile data or no network uses
          // the mode from AppSettings.
          if (isWifi)
          {
            fragment.mPicMode = PicMode.BIG_PIC;
          }
          else
          {
            fragment.mPicMode = newMode;
          }
          // The adapter gets the same mode as the fragment field, so the list rows are drawn to
          // match it.
          fragment.mAdapter.setPicMode(fragment.mPicMode);
          // A refresh starts and the error view is hidden only when a network is now present and
          // the error view is showing; a change to no network leaves the error view as it is.
          if (netInfo != null)
          {
            if (fragment.mErrorView != null)
            {
              if (fragment.mErrorView.getVisibility() == View.VISIBLE)
              {
                fragment.tryRefresh();
                fragment.hideErrorView();
              }
            }
          }
        }
        break;
      }
      case 1:
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
          ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          if (cm != null)
          {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A disconnect leaves mNetworkTypeIsWifi at its last value; only a connected network
            // updates it before the settings refresh.
            if (netInfo != null && netInfo.isConnected())
            {
              ((MainTabActivity) target).mNetworkTypeIsWifi = netInfo.getType() == ConnectivityManager.TYPE_WIFI;
              AppSettings.refreshNetworkInfo();
            }
          }
        }
        break;
      case 2:
        // TextUtils.equals is used, so a null action is compared without a method call on it.
        if (TextUtils.equals(RewardedVideoActivity.ACTION_REWARDED_VIDEO_LOADED, action))
        {
          ((ReceiveRewardActivity) target).finishResult(true);
        }
        break;
      case 3:
        // While translation is disabled, translation broadcasts are ignored completely.
        if (Translation.isEnabled())
        {
          if ("com.xb.translateservice.trans_texts".equals(action))
          {
            List<String> texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.texts");
            List<String> trans_texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.trans_texts");
            HashMap<String, String> texts_trans_texts = new HashMap<String, String>();
            // The two extras are parallel lists, and the size of texts drives the loop: texts
            // ["Hi","Bye"] with translations ["Hola","Adiós"] give {Hi=Hola, Bye=Adiós}. A
            // repeated source text keeps its last translation.
            for (int i = 0; i < texts.size(); ++i)
            {
              texts_trans_texts.put(texts.get(i), trans_texts.get(i));
            }
            // The map is applied from the content view inside the window's decor view, so only the
            // activity's own layout is walked.
            TranslateActivity.changeTextView(((TranslateActivity) target).getWindow().getDecorView().findViewById(android.R.id.content), texts_trans_texts);
          }
        }
        break;
      // Same as kind 3, for the views of a translate fragment.
      case 5:
        if (Translation.isEnabled())
        {
          if ("com.xb.translateservice.trans_texts".equals(action))
          {
            List<String> texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.texts");
            List<String> trans_texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.trans_texts");
            HashMap<String, String> texts_trans_texts = new HashMap<String, String>();
            for (int i = 0; i < texts.size(); ++i)
            {
              texts_trans_texts.put(texts.get(i), trans_texts.get(i));
            }
            TranslateFragment.changeTextView(((TranslateFragment) target).getView(), texts_trans_texts);
          }
        }
        break;
      // Every kind not listed, 4 included, treats the target as a TranslateSwipBackActivity.
      default:
        if (Translation.isEnabled())
        {
          if ("com.xb.translateservice.trans_texts".equals(action))
          {
            List<String> texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.texts");
            List<String> trans_texts = intent.getStringArrayListExtra("com.xb.translateservice.extra.trans_texts");
            HashMap<String, String> texts_trans_texts = new HashMap<String, String>();
            for (int i = 0; i < texts.size(); ++i)
            {
              texts_trans_texts.put(texts.get(i), trans_texts.get(i));
            }
            TranslateSwipBackActivity.changeTextView(((TranslateSwipBackActivity) target).getWindow().getDecorView().findViewById(android.R.id.content), texts_trans_texts);
          }
        }
        break;
    }
  }
}
