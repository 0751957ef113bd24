/*
 * Carries one ad event from a loader to its listener as a Runnable, so the event can be posted to
 * a handler and delivered later.
 */
package ads.loader;

public final class AdEventTask implements Runnable {

  public final int action;
  public final BaseAdLoader loader;
  public final AdProvider ad;

  public AdEventTask(BaseAdLoader loader, AdProvider ad, int action) {
    this.action = action;
    this.loader = loader;
    this.ad = ad;
  }

  @Override
  public final void run() {
    // Codes: 0 loaded, 1 clicked, 2 impressed, 3 closed, and any other value shown. The listener
    // is read only when the task runs, so a loader destroyed in between drops the event.
    switch (action) {
      case 0:
        AdEventListener lis = loader.listener;
        if (lis != null) {
          lis.onAdLoaded(ad);
        }
        return;
      case 1:
        AdEventListener lis2 = loader.listener;
        if (lis2 != null) {
          lis2.onAdClicked(ad);
        }
        return;
      case 2:
        AdEventListener lis3 = loader.listener;
        if (lis3 != null) {
          lis3.onAdImpressed(ad);
        }
        return;
      case 3:
        AdEventListener lis4 = loader.listener;
        if (lis4 != null) {
          lis4.onAdClosed2(ad);
        }
        return;
      default: // case 4:
        AdEventListener lis5 = loader.listener;
        if (lis5 != null) {
          lis5.onAdShown(ad);
        }
        return;
    }
  }
}
