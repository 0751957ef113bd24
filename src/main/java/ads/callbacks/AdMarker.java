/*
 * Marker interface with no methods, used only to tag implementing types.
 */
package ads.callbacks;

public interface AdMarker {
}
