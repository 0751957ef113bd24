package kotlin.jvm.internal;

// A mutable reference to one value (ֈ), shared between a function and its lambdas.
public final class u787_2 {
   /**
    * Starts as null; a change made by either side is seen by the other.
    */
   public Object ֈ;
}
