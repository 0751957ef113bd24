package androidx.concurrent.futures;

// Builds a backend address from a host key and a path.
public abstract class u37f_2 {
   /**
    * Same address as com.mbridge.msdk.click.u37f_2.Ԫ, with the arguments in this order.
    */
   public static String ԫ(String hostKey, StringBuilder builder, String path) {
      // Only reorders arguments: builder first, then hostKey, then path.
      return com.mbridge.msdk.click.u37f_2.Ԫ(builder, hostKey, path);
   }
}
