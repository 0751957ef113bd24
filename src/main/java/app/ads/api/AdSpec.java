/*
 * Marker interface that only extends AdBase and adds no members.
 */
package app.ads.api;

public interface AdSpec extends AdBase {
}
