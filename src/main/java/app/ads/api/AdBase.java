/*
 * Marker interface with no members, the base of AdSpec.
 */
package app.ads.api;

public interface AdBase {
}
