/*
 * Immutable holder pairing a Throwable with two untyped values, data and extra, each stored
 * exactly as the constructor receives it.
 */
package app.dispatch5;

public final class ErrorInfo {
    // 错误对象
    public final Throwable error;
    public final Object data;
    public final Object extra;

    public ErrorInfo(Throwable error, Object data, Object extra) {
        this.error = error;
        this.data = data;
        this.extra = extra;
    }
}
