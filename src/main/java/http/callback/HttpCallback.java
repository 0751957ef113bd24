package http.callback;

import java.io.IOException;

import http.NetworkCallback;
import okhttp3.Response;

/**
 * A network callback whose result is the response body as a string ({@link #parseBody}).
 */
public abstract class HttpCallback extends NetworkCallback<Object> {

    public String parseBody(Response response, int id) throws IOException {
        // string() reads the whole body into memory and closes it, so the body can be read only
        // once.
        return response.body().string();
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        return parseBody(response, id);
    }
}
