package app.image3;

import android.net.Uri;

/**
 * URI 过滤器接口
 * 用于判断某个 Uri 是否被接受
 */
public interface UriFilter {
    /**
     * 判断是否接受该 Uri
     * @param uri 待判断的 Uri
     * @return 是否接受
     */
    boolean accepts(Uri uri);
}
