/*
 * Immutable pair of an error code and a message, with five shared constants for timeout, invalid
 * ad, no fill, retry limit and request interval; toString gives, for TIMEOUT, "code: 5000,
 * message: Ad timeout".
 */
package app.ads.core;

/**
 * 广告错误信息
 */
public final class AdError2 {
    /** 广告加载超时 */
    public static final AdError2 TIMEOUT = new AdError2(5000, "Ad timeout");

    /** 广告无效 */
    public static final AdError2 INVALID = new AdError2(5001, "Ad invalid");

    /** 广告未填充/无广告返回 */
    public static final AdError2 NOT_FILL = new AdError2(5002, "Not fill");

    /** 已达到重试上限 */
    public static final AdError2 NO_MORE_TRY = new AdError2(101, "no_more_try");

    /** 请求间隔限制 */
    public static final AdError2 REQ_INTERVAL = new AdError2(102, "req_interval_time");

    public final int code;
    public final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "code: " + this.code + ", message: " + this.message;
    }
}
