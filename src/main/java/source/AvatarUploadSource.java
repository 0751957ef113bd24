package source;

import observable.RedirectResult;

import reactive.AvatarUploadChain;
import reactive.PlayerPosition;

/**
 * A stream whose source pushes its values into an emitter (a RedirectResult) once per
 * subscriber. Only kind 0 (create) is used.
 */
public class AvatarUploadSource extends AvatarUploadChain {
    public final PlayerPosition source;
    public final int kind;

    public AvatarUploadSource(PlayerPosition source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.reactivex.Observable<Object> rx() {
        return io.reactivex.Observable.create(emitter -> source.subscribe(new RedirectResult(emitter)));
    }
}
