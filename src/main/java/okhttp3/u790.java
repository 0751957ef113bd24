package okhttp3;

import java.util.concurrent.atomic.AtomicInteger;

// A call waiting to run or running on a dispatcher: the call (ׯ) and the shared count of calls
// to its host (֏).
public final class u790
    implements Runnable {

   public final u791_2 ׯ;

   public volatile AtomicInteger ֏ = new AtomicInteger(0);

   public u790(u791_2 call) {
      this.ׯ = call;
   }

   /**
    * Runs the call; its response is closed once read.
    */
   @Override
   public final void run() {
      try {
         ׯ.Ԩ().close();
      } catch (java.io.IOException ignored) {
         // The failure ends the call; nothing waits on its response.
      }
   }
}
