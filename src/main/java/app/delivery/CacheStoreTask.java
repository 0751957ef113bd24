/*
 * Runnable that records a cache key and timestamp on a request's ՠ object, then calls finish with
 * the request's string form.
 */
package app.delivery;

import com.mopub.volley.Request;

public final class CacheStoreTask implements Runnable {
 public final Request request;
 public final String key;
 public final long timestamp;

 public CacheStoreTask(Request request2, String cacheKey, long timestamp2) {
  this.request = request2;
  this.key = cacheKey;
  this.timestamp = timestamp2;
 }

 @Override
 public final void run() {
  this.request.ՠ.add(this.key, this.timestamp);
  this.request.ՠ.finish(this.request.toString());
 }
}
