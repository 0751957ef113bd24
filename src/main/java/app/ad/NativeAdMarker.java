/*
 * An empty interface with no methods; implementing it only marks a class as this type.
 */
package app.ad;

public interface NativeAdMarker{
}
