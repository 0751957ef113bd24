/*
 * Empty marker interface; it declares no methods, so implementing it adds nothing.
 */
package app.line.response;

public interface LineApiOperation {
}
