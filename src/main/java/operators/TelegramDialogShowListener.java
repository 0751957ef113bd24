package operators;

import java.util.Collection;
import java.util.concurrent.Callable;

import reactive.AvatarUploadChain;

/**
 * The values of source gathered into lists of count values, a new list starting every skip values;
 * each list comes from bufferSupplier.
 */
public final class TelegramDialogShowListener extends AvatarUploadChain {
    public final AvatarUploadChain source;
    public final int count;
    public final int skip;
    public final Callable bufferSupplier;

    public TelegramDialogShowListener(AvatarUploadChain source, int count, int skip, Callable bufferSupplier) {
        this.source = source;
        this.count = count;
        this.skip = skip;
        this.bufferSupplier = bufferSupplier;
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.reactivex.Observable<Object> rx() {
        // Unchecked: bufferSupplier has to return a Collection, or the cast fails when the first
        // list is made.
        Callable<Collection<Object>> supplier = (Callable<Collection<Object>>) bufferSupplier;
        // With skip below count the lists overlap, and with skip above it values in between are
        // dropped. The last lists may be short when source ends. RxJava rejects count or skip
        // below 1.
        return source.rx().buffer(count, skip, supplier).cast(Object.class);
    }
}
