package source;

import observable.RedirectResult;

import reactive.AvatarUploadChain;
import reactive.OnSubscribe;
import reactive.PlayerPosition;

/**
 * A stream whose source (a PlayerPosition or an OnSubscribe) pushes its values into an emitter
 * (a RedirectResult) once per subscriber. Only kind 0 (create) is used.
 */
public class AvatarUploadSource extends AvatarUploadChain {
    public final Object source;
    public final int kind;

    public AvatarUploadSource(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public io.reactivex.Observable<Object> rx() {
        return io.reactivex.Observable.create(emitter -> {
            // A new wrapper is made per subscriber, so each subscription runs the source again.
            RedirectResult result = new RedirectResult(emitter);
            // A source that is not an OnSubscribe must be a PlayerPosition, or the cast throws.
            if (source instanceof OnSubscribe) {
                ((OnSubscribe) source).subscribe(result);
            } else {
                ((PlayerPosition) source).subscribe(result);
            }
        });
    }
}
