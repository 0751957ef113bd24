package u1050;

import io.reactivex.disposables.Disposable;

// Disposal helper.
public abstract class u528 {
   /**
    * Disposes the subscription; true when it was not disposed before.
    */
   public static boolean dispose(Disposable disposable) {
      // Null or already disposed: nothing is done and false is returned, so repeated calls are
      // harmless.
      if (disposable == null || disposable.isDisposed()) {
         return false;
      }
      disposable.dispose();
      return true;
   }
}
