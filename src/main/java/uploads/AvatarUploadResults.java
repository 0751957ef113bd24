package uploads;

import reactive.AvatarUploadChain;

/**
 * Shared streams of a permission request: {@link #NOT_GRANTED} completes at once without an item,
 * so a request that waits on it is not started by it.
 */
public final class AvatarUploadResults {

    public static final AvatarUploadChain NOT_GRANTED = new AvatarUploadChain() {
        @Override
        public io.reactivex.Observable<Object> rx() {
            // Subscribers get only onComplete and never an item.
            return io.reactivex.Observable.empty();
        }
    };

    private AvatarUploadResults() {
    }
}
