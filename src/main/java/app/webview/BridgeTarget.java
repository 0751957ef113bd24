/*
 * Marker interface with no members; implementers need provide nothing.
 */
package app.webview;

public interface BridgeTarget {
}
