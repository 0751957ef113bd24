/*
 * Has one public, non-volatile field and no logic.
 */
package kotlin.jvm.internal;

// A mutable reference to one value (ֈ), shared between a function and its lambdas.
public final class SharedObjectRef {
   public Object ֈ;
}
