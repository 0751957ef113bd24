/*
 * Immutable holder of an RxJava Observable: the interval factory and ޜ each return a new
 * TimerStream around the longer chain, and ޠ subscribes to it.
 */
package rxstream;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

// A timer stream over RxJava's Observable.
public final class TimerStream<T> {

   public final Observable<T> ֏;

   public TimerStream(Observable<T> observable) {
      this.֏ = observable;
   }

   /**
    * Counts 0, 1, 2 ... on the computation scheduler: first after initialDelay, then every period.
    */
   public static TimerStream<Long> ޓ(long initialDelay, long period, TimeUnit unit) {
      // The interval never completes, so ticks go on until the Disposable from ޠ is disposed.
      return new TimerStream<>(Observable.interval(initialDelay, period, unit));
   }

   /**
    * Delivers the values on the scheduler.
    */
   public final TimerStream<T> ޜ(Scheduler scheduler) {
      return new TimerStream<>(this.֏.observeOn(scheduler));
   }

   /**
    * Subscribes with a value callback; the returned handle stops the stream.
    */
   public final Disposable ޠ(Consumer<? super T> onNext) {
      // With no error callback, an error reaches RxJava's global handler as
      // OnErrorNotImplementedException.
      return this.֏.subscribe(onNext);
   }
}
