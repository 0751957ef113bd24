/*
 * Static helpers that open sharing for a news article and log analytics events. Every share path
 * builds the same ShareContent from the article through content, so the shared fields match
 * whichever entry point is used. The entry points differ in their host (a fragment or an
 * activity), in whether an image and a listener are passed, and in whether a destination skips the
 * choice dialog.
 */
package com.facebook.imagepipeline.nativecode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvedor.app.NewsApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;
import app.share.ShareActionsDialog;
import app.share.ShareListener;
import sharebase.FacebookShareCallbackManager;
import shareexec.ShareExecutor;

// Sharing of articles, and small app helpers.
public abstract class ArticleShareHelper {
   /**
    * The name of the app's current process.
    */
   public static String Ԭ(NewsApplication application) {
      // Reads the name through the static platform method, which exists from API level 28.
      return Application.getProcessName();
   }

   /**
    * Logs a search for the keyword (the analytics "search" event with its term).
    */
   public static void Ԩ(Context context, String keyword) {
      Bundle params = new Bundle();
      params.putString("search_term", keyword);
      FirebaseAnalytics.getInstance(context).Ϳ(params, "search");
   }

   /**
    * What is shared for the article: its type, id, doc id, share link and title.
    */
   private static ShareContent content(News news, String imageUrl) {
      ShareContent content = new ShareContent(news.getContentType(), news.getContentId(), news.getDocId(), news.getShareUrl(), news.getTitle());
      // The image URL is set after construction and may be null.
      content.imageUrl = imageUrl;
      return content;
   }

   /**
    * Shows the share choices for the article, hosted by the fragment.
    */
   public static void ԯ(Fragment fragment, FacebookShareCallbackManager manager, News news) {
      // requireActivity throws if the fragment is not attached to an activity.
      ShareActionsDialog dialog = new ShareActionsDialog(fragment.requireActivity());
      dialog.fragment = fragment;
      // Unlike ԭ, no listener is bound here, so the caller hears no outcome.
      dialog.bindHandlers(manager, null);
      dialog.showDialog(content(news, null));
   }

   /**
    * Shows the share choices for the article with the image to share (null for none); the
    * listener hears the outcome.
    */
   public static void ԭ(Activity activity, FacebookShareCallbackManager manager, News news, String imageUrl, ShareListener listener) {
      ShareActionsDialog dialog = new ShareActionsDialog(activity);
      dialog.bindHandlers(manager, listener);
      dialog.showDialog(content(news, imageUrl));
   }

   /**
    * Shares the article to the destination, or with a null destination shows the share choices.
    */
   public static void Ԯ(Activity activity, FacebookShareCallbackManager manager, News news, ShareDestination destination) {
      // A null destination falls back to the dialog, with no image and no listener.
      if (destination == null) {
         ԭ(activity, manager, news, null, null);
         return;
      }
      // A new executor is made for each share, with the content built without an image.
      new ShareExecutor(activity, manager).execute(destination, content(news, null));
   }
}
