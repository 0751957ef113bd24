/*
 * Base of a small stream wrapper: a subclass supplies ֏, the RxJava Observable it stands for.
 * Operators call ֏ when applied and wrap the longer chain with ՠ. Fn turns the app's callback
 * objects into RxJava functional types by instanceof checks, so every operator takes an untyped
 * callback, and Fn.source checks that a mapper's result is a stream. Subscribing through subscribe
 * or ԩ always calls ֏ again.
 */
package rxstream;

import java.util.concurrent.TimeUnit;

import functional.Action;
import functional.Condition;
import functional.Transform;
import functional.ValueConsumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

// A stream of values (RxJava's Observable underneath); subclasses give the source.
public abstract class RxStream
    implements ObservableSource<Object> {

   /**
    * The RxJava stream this stands for.
    */
   public abstract Observable<Object> ֏();

   @Override
   public final void subscribe(Observer<? super Object> observer) {
      ֏().subscribe(observer);
   }

   /**
    * Wraps an RxJava stream.
    */
   public static RxStream ՠ(Observable<Object> observable) {
      return new RxStream() {
         @Override
         public Observable<Object> ֏() {
            // Returns the same observable on every call, so all subscribers share one chain
            // definition.
            return observable;
         }
      };
   }

   /**
    * A stream of the one item.
    */
   public static rxstream.SingleItemStream ԭ(Object item) {
      return new rxstream.SingleItemStream(item);
   }

   /**
    * Counts 0, 1, 2 ... on the scheduler: first after initialDelay, then every period.
    */
   public static RxStream ԫ(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
      return ՠ(Observable.interval(initialDelay, period, unit, scheduler).cast(Object.class));
   }

   /**
    * Subscribes (and so runs the source) on the scheduler.
    */
   public final RxStream ׯ(Scheduler scheduler) {
      // With several subscribeOn calls in one chain, the one nearest the source decides.
      return ՠ(֏().subscribeOn(scheduler));
   }

   /**
    * Delivers values, errors and completion on the scheduler.
    */
   public final RxStream Ԯ(Scheduler scheduler) {
      return ՠ(֏().observeOn(scheduler));
   }

   /**
    * Maps each value to a stream and merges them, at most maxConcurrency at a time.
    */
   public final RxStream Ԫ(Object mapper, int maxConcurrency) {
      Function<Object, Object> fn = Fn.function(mapper);
      // The mapper is converted once. RxJava rejects a maxConcurrency of zero or less with
      // IllegalArgumentException, and a mapper result that is not a stream becomes onError
      // downstream.
      return ՠ(֏().flatMap(value -> Fn.source(fn.apply(value)), maxConcurrency));
   }

   /**
    * Starts the stream into the subscriber.
    */
   public final void ԩ(Observer<Object> observer) {
      ֏().subscribe(observer);
   }

   /**
    * Adapters from the app's callback types (functional.*) to RxJava's.
    */
   public static final class Fn {
      private Fn() {
      }

      /**
       * Checks run in the order shown, so an object implementing several of these interfaces is
       * used through the first match. Null matches none and throws ClassCastException naming null.
       */
      public static Consumer<Object> consumer(Object callback) {
         if (callback instanceof Consumer) {
            // The cast is unchecked, so a consumer of the wrong parameter type fails only when a
            // value arrives.
            return (Consumer<Object>) callback;
         }
         if (callback instanceof ValueConsumer) {
            return ((ValueConsumer) callback)::accept;
         }
         if (callback instanceof rxstream.ValueReceiver) {
            return ((rxstream.ValueReceiver) callback)::accept;
         }
         if (callback instanceof rxfunctions.Consumer) {
            return ((rxfunctions.Consumer) callback)::accept;
         }
         throw new ClassCastException(callback + " is no value consumer");
      }

      public static io.reactivex.functions.Action action(Object callback) {
         if (callback instanceof io.reactivex.functions.Action) {
            return (io.reactivex.functions.Action) callback;
         }
         if (callback instanceof Action) {
            return ((Action) callback)::run;
         }
         // Any Runnable also serves as a completion callback.
         if (callback instanceof Runnable) {
            return ((Runnable) callback)::run;
         }
         throw new ClassCastException(callback + " is no action");
      }

      public static Function<Object, Object> function(Object callback) {
         if (callback instanceof Function) {
            return (Function<Object, Object>) callback;
         }
         if (callback instanceof Transform) {
            return ((Transform) callback)::apply;
         }
         if (callback instanceof functions.ValueFunction) {
            return ((functions.ValueFunction) callback)::apply;
         }
         throw new ClassCastException(callback + " is no function");
      }

      public static Predicate<Object> predicate(Object callback) {
         if (callback instanceof Predicate) {
            return (Predicate<Object>) callback;
         }
         if (callback instanceof Condition) {
            return ((Condition) callback)::test;
         }
         if (callback instanceof functions.ValuePredicate) {
            return ((functions.ValuePredicate) callback)::test;
         }
         throw new ClassCastException(callback + " is no condition");
      }

      /**
       * A stream that a mapper returned: one of these wrappers or any RxJava source.
       */
      public static ObservableSource<Object> source(Object value) {
         // Any RxJava ObservableSource passes, which covers RxStream and reactive.Observable since
         // both implement it. A null result throws ClassCastException, which RxJava turns into
         // onError inside flatMap.
         if (value instanceof ObservableSource) {
            return (ObservableSource<Object>) value;
         }
         throw new ClassCastException(value + " is no stream");
      }
   }
}
