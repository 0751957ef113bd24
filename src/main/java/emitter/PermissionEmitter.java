package emitter;

import io.reactivex.subjects.PublishSubject;
import reactive.AvatarUploadChain;

/**
 * The stream that waits for the answer to one permission request: subscribers get the result
 * handed to {@link #onNext} once the answer arrives, then completion.
 */
public final class PermissionEmitter extends AvatarUploadChain {
    /**
     * A PublishSubject replays nothing: subscribers joining after onNext miss the result and see
     * only completion.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();

    @Override
    public io.reactivex.Observable<Object> rx() {
        return subject;
    }

    public void onNext(Object result) {
        subject.onNext(result);
    }

    public void onComplete() {
        subject.onComplete();
    }
}
