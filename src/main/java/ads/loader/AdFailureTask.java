/*
 * Delivers a failure when run. Kinds 0 and 1 report a load or show failure to a loader's listener,
 * and kind 2, built by the network constructor, reports an error to a network callback.
 */
package ads.loader;

import http.NetworkCallback;

public final class AdFailureTask implements Runnable {

  /**
   * These untyped fields are reused per kind and cast back in run, so each must hold the type its
   * kind expects.
   */
  public final int kind;
  public final Object source;
  public final Object listener;
  public final Object message;
  public final int code;

  public AdFailureTask(BaseAdLoader loader, AdProvider ad, int code, String message, int kind) {
    this.kind = kind;
    this.source = loader;
    this.listener = ad;
    this.code = code;
    this.message = message;
  }

  public AdFailureTask(int code, Exception exception, okhttp3.HttpCall request, NetworkCallback callback) {
    this.kind = 2;
    this.listener = callback;
    this.message = request;
    this.source = exception;
    this.code = code;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        AdEventListener loader = ((BaseAdLoader) source).listener;
        if (loader != null) {
          String m = (String) message;
          loader.onAdFailed((AdProvider) listener, code, m);
        }
        return;
      case 1:
        AdEventListener loader3 = ((BaseAdLoader) source).listener;
        if (loader3 != null) {
          String m3 = (String) message;
          loader3.onAdShowFailed((AdProvider) listener, code, m3);
        }
        return;
      default: // case 2:
        okhttp3.HttpCall request = (okhttp3.HttpCall) message;
        Exception e = (Exception) source;
        NetworkCallback callback = (NetworkCallback) listener;
        // onAfter runs after onError with the same code.
        callback.onError(request, e, code);
        callback.onAfter(code);
    }
  }

}
