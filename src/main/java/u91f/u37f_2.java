package u91f;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import functional.Action;
import u21b.u528;

// Default stream callbacks.
public abstract class u37f_2 {
   /**
    * Completion handler that does nothing.
    */
   public static final Action ԩ = () -> { };

   /**
    * Error handler for subscribers that give none: the error goes to the global handler.
    */
   public static final u528 ԫ = error -> RxJavaPlugins.onError(new OnErrorNotImplementedException((Throwable) error));
}
