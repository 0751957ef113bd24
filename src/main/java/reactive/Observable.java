/*
 * Wraps an RxJava Observable behind a class whose operators and subscribe methods take loosely
 * typed callbacks and schedulers, turning them into RxJava types through RxStream.Fn and
 * Scheduler.toRx. Every operator calls rx() on the receiver at the moment it is applied and wraps
 * the longer RxJava chain with wrap, so a chain is a series of anonymous AvatarUploadChain
 * objects, each holding a fixed RxJava Observable. Nothing runs until a subscribe method is
 * called. Each of them ends in rx().subscribe with the given RxJava observer, an AppObserver
 * adapter or a LambdaObserver built from the callbacks.
 */
package reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import rx.observer.CompletableObserver;
import rxstream.RxStream.Fn;

/**
 * A stream of values (RxJava's Observable underneath). Subclasses give the source (rx()); the
 * operators and subscribe methods take the app's schedulers and callbacks as well as RxJava's.
 */
public abstract class Observable implements ObservableSource<Object> {

    /**
     * The RxJava stream this stands for; each call may build it anew.
     */
    public abstract io.reactivex.Observable<Object> rx();

    @Override
    public final void subscribe(Observer<? super Object> observer) {
        // Each subscription calls rx() again, so a subclass that builds its stream anew gives
        // every observer a fresh upstream.
        rx().subscribe(observer);
    }

    // ---- sources ----

    public static AvatarUploadChain wrap(io.reactivex.Observable<Object> observable) {
        // The anonymous subclass returns the same observable on every rx() call, so all
        // subscribers of the result share that one chain definition, each still subscribing to it
        // separately.
        return new AvatarUploadChain() {
            @Override
            public io.reactivex.Observable<Object> rx() {
                return observable;
            }
        };
    }

    public static AvatarUploadChain just(Object item) {
        return wrap(io.reactivex.Observable.just(item));
    }

    public static AvatarUploadChain of(Object item) {
        return just(item);
    }

    public static AvatarUploadChain fromArray(Object[] items) {
        return wrap(io.reactivex.Observable.fromArray(items));
    }

    /**
     * 0, 1, 2 ... on the scheduler: first after initialDelay, then every period.
     */
    public static AvatarUploadChain interval(long initialDelay, long period, TimeUnit unit, Object scheduler) {
        // cast(Object.class) only changes the element type from Long to Object; the values stay
        // Longs.
        return wrap(io.reactivex.Observable.interval(initialDelay, period, unit, Scheduler.toRx(scheduler)).cast(Object.class));
    }

    /**
     * count values 0 .. count-1 on the computation scheduler: first after initialDelay, then every
     * period.
     */
    public static AvatarUploadChain interval(long count, long initialDelay, long period, TimeUnit unit) {
        // intervalRange counts from 0, so count 3 with a period of one second emits 0, 1 and 2 and
        // then completes. A count of 0 completes after the initial delay with no values, and a
        // negative count throws IllegalArgumentException.
        return wrap(io.reactivex.Observable.intervalRange(0L, count, initialDelay, period, unit).cast(Object.class));
    }

    // ---- operators ----

    public final AvatarUploadChain subscribeOn(Object scheduler) {
        // subscribeOn decides where the subscription, and so a cold source's work, runs. With
        // several in one chain, the one nearest the source decides.
        return wrap(rx().subscribeOn(Scheduler.toRx(scheduler)));
    }

    /**
     * Alias of subscribeOn, as is runOn below.
     */
    public final AvatarUploadChain onScheduler(Object scheduler) {
        return subscribeOn(scheduler);
    }

    public final AvatarUploadChain runOn(Object scheduler) {
        return subscribeOn(scheduler);
    }

    /**
     * Alias of observeOn.
     */
    public final AvatarUploadChain deliverOn(Object scheduler) {
        return observeOn(scheduler);
    }

    public final AvatarUploadChain observeOn(Object scheduler) {
        // Only the delivery of values, errors and completion after this point moves to the
        // scheduler; where the source runs is unchanged.
        return wrap(rx().observeOn(Scheduler.toRx(scheduler)));
    }

    public final AvatarUploadChain map(Object function) {
        // Fn.function takes an RxJava Function, a Transform or a ValueFunction. Anything else,
        // null included, throws ClassCastException here, when the operator is applied, not when a
        // value arrives.
        return wrap(rx().map(Fn.function(function)));
    }

    public final AvatarUploadChain filter(Object condition) {
        // Conversion follows the same rule as map: an RxJava Predicate, a Condition or a
        // ValuePredicate, else ClassCastException at once.
        return wrap(rx().filter(Fn.predicate(condition)));
    }

    /**
     * The typed forms of map, filter and subscribe, for lambdas and method references.
     */
    public final <T, R> AvatarUploadChain map(io.reactivex.functions.Function<? super T, ? extends R> function) {
        // The cast to Object selects the untyped overload; without it the call would resolve to
        // this same method and recurse until the stack overflows.
        return map((Object) function);
    }

    public final <T> AvatarUploadChain filter(io.reactivex.functions.Predicate<? super T> condition) {
        return filter((Object) condition);
    }

    public final <T> DisposableHandle subscribe(io.reactivex.functions.Consumer<? super T> onNext,
                                                io.reactivex.functions.Consumer<? super Throwable> onError) {
        // The casts select the three-argument Object overload, and the null completion callback
        // makes completion do nothing.
        return subscribe((Object) onNext, (Object) onError, null);
    }

    /**
     * The values shifted later by time, delivered on the scheduler.
     */
    public final AvatarUploadChain delay(long time, TimeUnit unit, Object scheduler) {
        // RxJava's delay without delayError passes errors on without the delay; only values and
        // completion wait.
        return wrap(rx().delay(time, unit, Scheduler.toRx(scheduler)));
    }

    public final AvatarUploadChain flatMap(Object function) {
        // The callback is converted once, when the operator is applied, and the converted function
        // is reused for every value.
        io.reactivex.functions.Function<Object, Object> f = Fn.function(function);
        // Each mapped result must be an ObservableSource, either one of these wrappers or an
        // RxJava source. Otherwise Fn.source throws ClassCastException inside the mapper, and
        // RxJava turns that into onError downstream. Inner streams are merged, so output order
        // follows emission time, not input order.
        return wrap(rx().flatMap(value -> Fn.source(f.apply(value))));
    }

    /**
     * As {@link #flatMap(Object)}, with at most maxConcurrency inner streams subscribed at once.
     */
    public final AvatarUploadChain flatMap(Object function, int maxConcurrency) {
        io.reactivex.functions.Function<Object, Object> f = Fn.function(function);
        // With maxConcurrency 2 and three values, the third inner stream is subscribed only after
        // one of the first two ends. RxJava rejects zero or less with IllegalArgumentException.
        return wrap(rx().flatMap(value -> Fn.source(f.apply(value)), maxConcurrency));
    }

    public final AvatarUploadChain thenApply(Object function, int maxConcurrency) {
        return flatMap(function, maxConcurrency);
    }

    // ---- subscribing ----

    /**
     * Runs the stream, ignoring its values; errors go to the global handler.
     */
    public final DisposableHandle subscribe() {
        // Functions.emptyConsumer is already an RxJava Consumer, so Fn.consumer passes it through.
        // The two nulls select the global error handler and a completion that does nothing.
        return subscribe(Functions.emptyConsumer(), null, null);
    }

    public final DisposableHandle execute() {
        return subscribe();
    }

    /**
     * Runs the stream into an observer (RxJava's or the app's) or, for any other callback, a
     * consumer of its values.
     */
    public final DisposableHandle subscribe(Object observer) {
        // The app's CompletableObserver is checked first, so an object that is also an RxJava
        // Observer takes the adapter route.
        if (observer instanceof CompletableObserver) {
            // The adapter is the returned handle because it keeps the upstream Disposable once
            // onSubscribe has run.
            AppObserver adapter = new AppObserver((CompletableObserver) observer);
            rx().subscribe(adapter);
            return adapter;
        }
        if (observer instanceof Observer) {
            @SuppressWarnings("unchecked")
            Observer<Object> rxObserver = (Observer<Object>) observer;
            rx().subscribe(rxObserver);
            // An RxJava observer gets its subscription through its own onSubscribe. The handle
            // returned is that observer only when it also implements DisposableHandle; otherwise
            // it is EmptyDisposable.INSTANCE.
            return observer instanceof DisposableHandle ? (DisposableHandle) observer : disposables.EmptyDisposable.INSTANCE;
        }
        // Any other object is taken as the value callback; a null observer reaches Fn.consumer and
        // throws ClassCastException.
        return subscribe(observer, null, null);
    }

    public final DisposableHandle subscribeNext(Object onNext) {
        return subscribe(onNext, null, null);
    }

    public final DisposableHandle subscribe(Object onNext, Object onError) {
        return subscribe(onNext, onError, null);
    }

    /**
     * Runs the stream into the callbacks; a null error callback sends errors to the global
     * handler, a null completion callback does nothing.
     */
    public final DisposableHandle subscribe(Object onNext, Object onError, Object onComplete) {
        // onNext is converted without a null check, so a null value callback throws
        // ClassCastException before anything is subscribed. The last argument is the onSubscribe
        // callback and ignores the Disposable, which LambdaObserver keeps for itself.
        LambdaObserver<Object> observer = new LambdaObserver<>(
                Fn.consumer(onNext),
                onError != null ? Fn.consumer(onError) : Functions.ON_ERROR_MISSING,
                onComplete != null ? Fn.action(onComplete) : Functions.EMPTY_ACTION,
                Functions.emptyConsumer());
        rx().subscribe(observer);
        // LambdaObserver is an RxJava Disposable, not a DisposableHandle, so this adapter forwards
        // dispose and isDisposed to it.
        return new DisposableHandle() {
            @Override
            public void dispose() {
                observer.dispose();
            }

            @Override
            public boolean isDisposed() {
                return observer.isDisposed();
            }
        };
    }

    /**
     * An app observer as an RxJava observer; it is also the subscription's handle.
     */
    static final class AppObserver implements Observer<Object>, DisposableHandle {
        private final CompletableObserver downstream;
        /**
         * Null until onSubscribe. It is written on the subscribing thread and may be read by
         * dispose on another, hence volatile.
         */
        private volatile Disposable upstream;

        AppObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stored before downstream.onSubscribe, so a dispose called from inside that callback
            // already reaches the upstream.
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(Object value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // The field is read once into a local so the check and the call see the same value.
            // Before onSubscribe there is nothing to cancel, so dispose does nothing and
            // isDisposed reports false.
            Disposable d = upstream;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            Disposable d = upstream;
            return d != null && d.isDisposed();
        }
    }
}
