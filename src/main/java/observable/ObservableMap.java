/*
 * rx() builds a fresh chain on every call: it wraps upstream with Observable.wrap, then adapts
 * operator through Fn, as a predicate for kind 1 and as a function for any other value.
 */
package observable;

import io.reactivex.ObservableSource;
import reactive.AvatarUploadChain;
import rxstream.RxStream.Fn;

/**
 * One operator on an upstream stream: kind 1 keeps the values that pass the condition; any other
 * kind maps each value through the function.
 */
public class ObservableMap extends AvatarUploadChain {
    public final ObservableSource<Object> upstream;
    public final Object operator;
    public final int kind;

    public ObservableMap(ObservableSource<Object> upstream, Object operator, int kind) {
        this.upstream = upstream;
        this.operator = operator;
        this.kind = kind;
    }

    @Override
    public io.reactivex.Observable<Object> rx() {
        io.reactivex.Observable<Object> source = io.reactivex.Observable.wrap(upstream);
        return kind == 1 ? source.filter(Fn.predicate(operator)) : source.map(Fn.function(operator));
    }
}
