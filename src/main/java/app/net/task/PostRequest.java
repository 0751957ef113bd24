package app.net.task;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.u789_2;
import okhttp3.u792_2;
import okhttp3.u793_2;
import okhttp3.u796_2;

/**
 * Request with the POST method whose body is built from mediaType and content.
 */
public final class PostRequest extends Request {
    /**
     * Content type for UTF-8 plain text bodies.
     */
    public static final u789_2 PLAIN_TEXT = u789_2.Ԩ("text/plain;charset=utf-8");
    public u789_2 mediaType;
    public String content;

    @Override
    public final u796_2 getBody() {
        // A new body is built on every call from the current mediaType and content.
        u796_2 requestBody = u796_2.create(this.mediaType, this.content);
        return requestBody;
    }

    @Override
    public final u793_2 createRequest(u796_2 body) {
        u792_2 postBuilder = this.builder;

        // The builder is shared with this request, so calling this again overwrites the method and
        // body.
        postBuilder.Ԩ("POST", body);
        return postBuilder.Ϳ();
    }

    public PostRequest(String url, HashMap params, LinkedHashMap headers, int timeout) {
        super(url, params, headers, timeout);
    }
}
