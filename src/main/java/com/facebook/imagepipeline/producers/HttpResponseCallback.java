/*
 * One class plays four roles, chosen by the constructor and recorded in ՠ: a plain response value,
 * an OkHttp Callback that hands an HTTP outcome to a NetworkCallback, a Play Tasks listener that
 * runs the in-app review flow, and a pipeline stage. The network callbacks read and parse on
 * OkHttp's thread. They always deliver either onResponse or onError, each followed by onAfter,
 * through one main-looper Handler. Only the fields of the chosen role are filled; the others stay
 * null or zero.
 */
package com.facebook.imagepipeline.producers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.appevents.MultiRoleHolder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewFlowManager;

import java.io.IOException;
import java.util.Map;

import app.ads.AdHelper;
import app.ui.MultiTargetHandler;
import http.NetworkCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pipeline.Stage;

// An HTTP response (body, status ֈ, headers), the callbacks that deliver one, and a stage of a
// producer sequence; the constructor used picks the role.
public final class HttpResponseCallback
    implements Callback, OnCompleteListener<Object>, Stage {

   /**
    * Shared by all instances and created at class load; posting to it moves every delivery onto
    * the main thread.
    */
   private static final Handler MAIN = new Handler(Looper.getMainLooper());

   /** The role: 8 a response, 2 an HTTP call's callback, 1 a review-flow listener, 20 a stage. */
   public final int ՠ;

   /** A response's body. */
   public final Object Ϳ;

   /** A response's status code; a listener's option. */
   public final int ֈ;

   /** A response's headers. */
   public final Map<String, ?> Ԩ;

   /** A callback's owner (e.g. the helper that started the flow); a response's headers. */
   public final Object ׯ;

   /** A response's body. */
   public final Object ֏;

   /** A callback's target (e.g. the network callback). */
   public final Object ԩ;

   /**
    * A response: body, status code and headers.
    */
   public HttpResponseCallback(Object body, int code, Map<String, ?> headers, int kind) {
      this.ՠ = kind;
      this.Ϳ = body;
      this.ֈ = code;
      this.Ԩ = headers;
      // ׯ and ֏ repeat the headers and the body, so code that reads either field name sees the
      // same values.
      this.ׯ = headers;
      this.֏ = body;
      this.ԩ = null;
   }

   /**
    * Kind 2: delivers an HTTP call's outcome to the network callback (value is the request id);
    * kind 1: reports the end of the review flow for the option (value).
    */
   public HttpResponseCallback(Object owner, Object target, int value, int kind) {
      this.ՠ = kind;
      this.ׯ = owner;
      this.ԩ = target;
      this.ֈ = value;
      this.Ϳ = null;
      this.Ԩ = null;
      this.֏ = null;
   }

   /**
    * Kind 20: the stage of a producer sequence over the app's context (owner) and its list of
    * source paths (target).
    */
   public HttpResponseCallback(Context context, MultiRoleHolder paths) {
      this.ՠ = 20;
      this.ׯ = context;
      this.ԩ = paths;
      this.ֈ = 0;
      this.Ϳ = null;
      this.Ԩ = null;
      this.֏ = null;
   }

   /**
    * The call failed: the callback's onError and onAfter run on the main thread.
    */
   @Override
   public final void onFailure(Call call, IOException e) {
      // In kind 2, ԩ must hold a NetworkCallback; any other value fails here with
      // ClassCastException.
      NetworkCallback<Object> callback = callback();
      int id = this.ֈ;
      MAIN.post(() -> {
         callback.onError(call, e, id);
         callback.onAfter(id);
      });
   }

   /**
    * A response arrived: it is checked and parsed here (the network thread), then the result or
    * the error is delivered on the main thread.
    */
   @Override
   public final void onResponse(Call call, Response response) {
      NetworkCallback<Object> callback = callback();
      int id = this.ֈ;
      try {
         // A cancelled call is reported as an IOException error, even when a response arrived.
         if (call.isCanceled()) {
            post(callback, call, new IOException("Canceled!"), id);
            return;
         }
         // A false from validateReponse puts the status code in the error message; for example, a
         // 404 response ends with "is : 404".
         if (!callback.validateReponse(response, id)) {
            post(callback, call, new IOException("request failed , reponse's code is : " + response.code()), id);
            return;
         }
         // Parsing runs here, before the body is closed in finally, so only the parsed result
         // crosses to the main thread.
         Object result = callback.parseNetworkResponse(response, id);
         MAIN.post(() -> {
            callback.onResponse(result, id);
            callback.onAfter(id);
         });
      } catch (Exception e) {
         // Exceptions from validation or parsing become an error delivery instead of escaping onto
         // OkHttp's thread.
         post(callback, call, e, id);
      } finally {
         // The body is closed on every path, including the early returns above.
         if (response.body() != null) {
            response.body().close();
         }
      }
   }

   private static void post(NetworkCallback<Object> callback, Call call, Exception e, int id) {
      MAIN.post(() -> {
         callback.onError(call, e, id);
         callback.onAfter(id);
      });
   }

   @SuppressWarnings("unchecked")
   private NetworkCallback<Object> callback() {
      return (NetworkCallback<Object>) this.ԩ;
   }

   /**
    * Kind 1: the review-flow request ended; with its review info the review manager (target)
    * launches the flow over the helper's activity, and the rate option's outcome is reported when
    * the flow has ended (at once when the request failed).
    */
   @Override
   public final void onComplete(Task<Object> task) {
      AdHelper helper = (AdHelper) this.ׯ;
      // On success the review flow is launched over helper.second, cast to an Activity. The
      // outcome is reported only when that flow's own task completes.
      if (task.isSuccessful()) {
         ((ReviewFlowManager) this.ԩ).launchReviewFlow((Activity) helper.second, (ReviewInfo) task.getResult())
               .addOnCompleteListener(flow -> report(helper, flow));
         return;
      }
      // A failed request reports failure at once, and no flow is launched.
      report(helper, task);
   }

   private void report(AdHelper helper, Task<Object> task) {
      MultiTargetHandler handler = (MultiTargetHandler) helper.first;
      // With no handler in helper.first, nothing is reported; otherwise option ֈ is sent with
      // "success" or "failure", taken from the given task.
      if (handler != null) {
         handler.reportButtonClick(this.ֈ, task.isSuccessful() ? "success" : "failure");
      }
   }
}
