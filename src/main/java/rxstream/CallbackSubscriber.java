/*
 * Turns three callbacks, from the app or from RxJava, into an RxJava Observer by handing every
 * call to a LambdaObserver. That observer gets the upstream Disposable in onSubscribe and is what
 * dispose and isDisposed act on.
 */
package rxstream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.functions.Functions;

import rxstream.RxStream.Fn;

// Subscriber built from separate next, error and completion callbacks; it is also the
// subscription's handle.
public final class CallbackSubscriber
    implements Observer<Object>, Disposable {

   private final LambdaObserver<Object> ֏;

   /**
    * Callbacks may be the app's value consumers and actions or RxJava's own.
    */
   public CallbackSubscriber(Object onNext, Object onError, Object onComplete) {
      // The callbacks are converted without null checks, so a null one throws ClassCastException
      // from RxStream.Fn. The no-op defaults in DefaultStreamCallbacks pass the conversion.
      this.֏ = new LambdaObserver<>(Fn.consumer(onNext), Fn.consumer(onError), Fn.action(onComplete), Functions.emptyConsumer());
   }

   @Override
   public void onSubscribe(Disposable d) {
      ֏.onSubscribe(d);
   }

   @Override
   public void onNext(Object value) {
      ֏.onNext(value);
   }

   @Override
   public void onError(Throwable error) {
      ֏.onError(error);
   }

   @Override
   public void onComplete() {
      ֏.onComplete();
   }

   @Override
   public void dispose() {
      ֏.dispose();
   }

   @Override
   public boolean isDisposed() {
      return ֏.isDisposed();
   }
}
