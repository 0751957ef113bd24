/*
 * Holds only an argument-reordering forwarder; the address itself is built by the click package's
 * builder, which takes the StringBuilder first.
 */
package androidx.concurrent.futures;

// Builds a backend address from a host key and a path.
public abstract class ApiUrlBuilder {
   /**
    * Same address as com.mbridge.msdk.click.ApiUrlBuilder.Ԫ, with the arguments in this order.
    */
   public static String ԫ(String hostKey, StringBuilder builder, String path) {
      return com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(builder, hostKey, path);
   }
}
