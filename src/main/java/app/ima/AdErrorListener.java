package app.ima;

import app.dispatch.TypedCallback;

/** Told when the IMA ad loader or an ad fails; the event carries the ad error as its primary value. */
public interface AdErrorListener {
    void onAdError(TypedCallback errorEvent);
}
