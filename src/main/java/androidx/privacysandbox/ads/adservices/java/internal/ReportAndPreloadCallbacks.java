/*
 * Two callbacks in one class, picked by a fixed kind: kind 17 completes a report-send task from an
 * error listener, kind 22 maps a value to video preload metadata. Neither method checks the kind,
 * and each casts the two object slots to its own types.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import com.google.android.gms.tasks.TaskCompletionSource;


import app.ads.AdHelper;
import app.ads.VideoMeta;
import functional.Transform;
import transport.event.ErrorListener;

// A report-send callback and a stream step, selected by the stored index.
public final class ReportAndPreloadCallbacks
    implements ErrorListener, Transform {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public ReportAndPreloadCallbacks(int kind, Object first, Object second) {
      this.ՠ = kind;
      this.ֈ = first;
      this.֏ = second;
   }

   /**
    * Kind 17: the report was sent (its task ends with the report) or failed (with the error).
    */
   @SuppressWarnings("unchecked")
   @Override
   public final void onError(Exception error) {
      // The trySet calls leave an already-completed task untouched, so only the first outcome
      // counts.
      TaskCompletionSource<Object> source = (TaskCompletionSource<Object>) this.ֈ;
      if (error != null) {
         source.trySetException(error);
      } else {
         source.trySetResult(this.֏);
      }
   }

   /**
    * Kind 22: the video at the captured url as a cache entry to preload: duration holds its
    * content length (not positive when unknown), author names the partly downloaded file and
    * coverUrl the file of a finished download, both in the short-video cache directory.
    */
   @Override
   public final Object apply(Object value) {
      AdHelper helper = (AdHelper) this.ֈ;
      String url = (String) this.֏;
      VideoMeta meta = new VideoMeta();
      meta.title = url;
      // The file name depends only on the url, so the same url always maps to the same cache
      // files; the incoming value is ignored.
      String name = AdHelper.md5(url);
      meta.author = name;
      meta.coverUrl = name + ".done";
      meta.duration = helper.fetchContentLength(url);
      return meta;
   }
}
