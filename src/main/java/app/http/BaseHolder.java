/*
 * Wraps a single integer code that is fixed at construction.
 */
package app.http;

public final class BaseHolder {

	public final int code;

	public BaseHolder(int response) {
		code = response;
	}
}
