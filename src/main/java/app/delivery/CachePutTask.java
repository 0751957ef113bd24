/*
 * Runnable that puts a request into a cache dispatcher's ֈ field.
 */
package app.delivery;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public final class CachePutTask implements Runnable {
 public final Request request;
 public final CacheDispatcher cache;

 public CachePutTask(CacheDispatcher cache, Request request) {
  this.cache = cache;
  this.request = request;
 }

 @Override
 public final void run() {
  try {
   this.cache.ֈ.put(this.request);
  } catch (InterruptedException e) {
   // put can block and be interrupted; setting the flag again lets the running thread still see
   // the interrupt.
   Thread.currentThread().interrupt();
  }
 }
}
