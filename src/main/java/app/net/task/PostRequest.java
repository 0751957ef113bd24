/*
 * Request subclass that sends content as a POST body of type mediaType. Both fields are public and
 * must be set before the call is built, because getBody reads them at that point.
 */
package app.net.task;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PostRequest extends Request {
    /**
     * DEFAULT_MEDIA_TYPE refers to this same UTF-8 plain-text type.
     */
    public static final MediaType PLAIN_TEXT = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType DEFAULT_MEDIA_TYPE = PLAIN_TEXT;
    public MediaType mediaType;
    public String content;

    @Override
    public final RequestBody getBody() {
        RequestBody requestBody = RequestBody.create(this.mediaType, this.content);
        return requestBody;
    }

    @Override
    public final okhttp3.Request createRequest(RequestBody body) {
        okhttp3.Request.Builder postBuilder = this.builder;

        postBuilder.method("POST", body);
        return postBuilder.build();
    }

    public PostRequest(String url, HashMap params, LinkedHashMap headers, int timeout) {
        super(url, params, headers, timeout);
    }
}
