package u3ab;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

// A timer stream over RxJava's Observable.
public final class u52e_2<T> {

   public final Observable<T> ֏;

   public u52e_2(Observable<T> observable) {
      this.֏ = observable;
   }

   /**
    * Counts 0, 1, 2 ... on the computation scheduler: first after initialDelay, then every period.
    */
   public static u52e_2<Long> ޓ(long initialDelay, long period, TimeUnit unit) {
      // No scheduler is given, so ticks run on RxJava's computation scheduler. The values are
      // Longs counting from 0.
      return new u52e_2<>(Observable.interval(initialDelay, period, unit));
   }

   /**
    * Delivers the values on the scheduler.
    */
   public final u52e_2<T> ޜ(Scheduler scheduler) {
      // Returns a new wrapper and leaves the original stream unchanged.
      return new u52e_2<>(this.֏.observeOn(scheduler));
   }

   /**
    * Subscribes with a value callback; the returned handle stops the stream.
    */
   public final Disposable ޠ(Consumer<? super T> onNext) {
      // There is no error callback, so an error goes to RxJava's global handler. Keep the returned
      // handle to stop the ticks.
      return this.֏.subscribe(onNext);
   }
}
