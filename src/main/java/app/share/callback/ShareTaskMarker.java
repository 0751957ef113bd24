/*
 * An empty marker interface that declares no methods, so implementing it adds no behavior.
 */
package app.share.callback;

public interface ShareTaskMarker {

}
