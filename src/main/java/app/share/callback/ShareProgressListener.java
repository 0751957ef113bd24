/*
 * Declares four no-argument callbacks: onNext, onComplete, onCancel and onError.
 */
package app.share.callback;

public interface ShareProgressListener {
    void onNext();
    void onComplete();
    void onCancel();
    void onError();
}
