package rxstream;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import functional.Action;
import rxstream.ValueReceiver;

// Default stream callbacks.
public abstract class DefaultStreamCallbacks {
   /**
    * Completion handler that does nothing.
    */
   public static final Action ԩ = () -> { };

   /**
    * Error handler for subscribers that give none: the error goes to the global handler.
    */
   public static final ValueReceiver ԫ = error -> RxJavaPlugins.onError(new OnErrorNotImplementedException((Throwable) error));
}
