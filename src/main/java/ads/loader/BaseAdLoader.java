/*
 * Base for ad loaders that relays network events to one listener on the main thread and tracks
 * load state for cache expiry. Each event method posts a task to the main looper. The task reads
 * the listener only when it runs, so destroy, by clearing it, drops events still pending.
 */
package ads.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class BaseAdLoader implements AdProvider, AdEventListener {


  public final String unitId;
  /**
   * Set by destroy; it makes isAvailable false from then on.
   */
  public boolean destroyed;
  public AdEventListener listener;
  public boolean loaded;
  public Long loadTime;
  public final long cacheSeconds;

  public final String requestId;

  public BaseAdLoader(String unitId, int cacheSeconds) {
    this.unitId = unitId;
    this.requestId = UUID.randomUUID().toString();
    // Non-positive values fall back to 3600 seconds, one hour.
    this.cacheSeconds = cacheSeconds > 0 ? cacheSeconds : 3600;
  }

  @Override
  public boolean isAvailable() {
    if (destroyed) {
      return false;
    }
    // An ad not yet loaded counts as available. A loaded one expires after cacheSeconds: for
    // example, 3600 gives 3,600,000 ms after loadTime.
    return !loaded || System.currentTimeMillis() - loadTime <= cacheSeconds * 1000;
  }

  @Override
  public void destroy() {
    destroyed = true;
    listener = null;
  }

  @Override
  public final void onAdShown(final AdProvider ad) {  // 开始展示
    new Handler(Looper.getMainLooper()).post(new AdEventTask(this, ad, 4));
  }

  /** The network started showing the ad (see onAdShown). */
  public final void dispatchAdShown(final AdProvider ad) {
    onAdShown(ad);
  }

  /** The network delivered the ad (see onAdLoaded). */
  public final void notifyLoaded(final AdProvider ad) {
    onAdLoaded(ad);
  }

  /** The network closed the ad (see onAdClosed2). */
  public final void dispatchAdClosed(final AdProvider ad) {
    onAdClosed2(ad);
  }

  @Override
  public final void onAdClicked(final AdProvider ad) {
    new Handler(Looper.getMainLooper()).post(new AdEventTask(this, ad, 1));
  }

  @Override
  public final void onAdFailed(final AdProvider ad, int errorCode, String message) {
    new Handler(Looper.getMainLooper()).post(new AdFailureTask(this, ad, errorCode, message, 0));
  }

  @Override
  public final void onAdClosed2(final AdProvider ad) {
    new Handler(Looper.getMainLooper()).post(new AdEventTask(this, ad, 3));
  }

  @Override
  public final void onAdLoaded(final AdProvider ad) {
    // loadTime is set before loaded because isAvailable unboxes it once loaded is true.
    loadTime = System.currentTimeMillis();
    loaded = true;

    new Handler(Looper.getMainLooper()).post(new AdEventTask(this, ad, 0));
  }

  @Override
  public final void onAdImpressed(final AdProvider ad) {
    new Handler(Looper.getMainLooper()).post(new AdEventTask(this, ad, 2));
  }

  @Override
  public final void onAdShowFailed(final AdProvider ad, int errorCode, String message) {
    new Handler(Looper.getMainLooper()).post(new AdFailureTask(this, ad, errorCode, message, 1));
  }

}
