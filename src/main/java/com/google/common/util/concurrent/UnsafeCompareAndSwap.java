/*
 * Swaps a reference field of an AbstractFuture through Unsafe, given the field's raw offset. The
 * loop ends with true once a swap lands, or with false once another reference is seen in the
 * field. The offset must be one obtained from the same Unsafe for a field of the future's class.
 */
package com.google.common.util.concurrent;

import sun.misc.Unsafe;

// Compare-and-swap that retries while the field still holds the expected value.
public abstract class UnsafeCompareAndSwap {
   /**
    * Returns false only once the field no longer holds the expected value; a failed swap while it
    * still matches is retried. Matching uses reference identity.
    */
   public static boolean Ϳ(Unsafe unsafe, AbstractFuture future, long offset, Object expected, Object value) {
      do {
         if (unsafe.compareAndSwapObject(future, offset, expected, value)) {
            return true;
         }
      } while (unsafe.getObject(future, offset) == expected);
      return false;
   }
}
