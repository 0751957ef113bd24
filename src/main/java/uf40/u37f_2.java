package uf40;

import io.reactivex.Scheduler;

// The main-thread scheduler, as uaa6.u528 gives it.
public abstract class u37f_2 {
   public static Scheduler Ϳ() {
      // The same instance on every call, so identity checks against it hold.
      return uaa6.u528.Ϳ();
   }
}
