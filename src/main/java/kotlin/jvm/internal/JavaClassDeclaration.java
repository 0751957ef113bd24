package kotlin.jvm.internal;

// A reference to a Kotlin declaration that knows its Java class.
public abstract class JavaClassDeclaration {
   /**
    * The Java class of the declaration.
    */
   public abstract Class<?> Ԩ();
}
