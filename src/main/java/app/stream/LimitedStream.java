package app.stream;

import reactive.AvatarUploadChain;
import reactive.Observable;

/**
 * The first count values of a source stream; it completes after them.
 */
public final class LimitedStream extends AvatarUploadChain {
    private final Observable source;
    private final long count;

    public LimitedStream(Observable source, long count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public io.reactivex.Observable<Object> rx() {
        // take completes after count values and stops the source; a count of 0 completes at once.
        return source.rx().take(count);
    }
}
