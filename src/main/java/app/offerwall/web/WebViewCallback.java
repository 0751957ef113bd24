package app.offerwall.web;

/**
 * Marker interface with no methods, so it adds no contract.
 */
public interface WebViewCallback {
}
