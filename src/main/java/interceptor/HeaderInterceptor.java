package interceptor;

import java.io.IOException;
import java.net.InetAddress;

import http.HttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the app's HTTP client: sends API requests to the host that
 * {@link HttpClient#resolve} gives (the backend setting), and marks each answer with the address
 * of the host that served it in the {@code Interceptor-Host-Address} header, which the request
 * reports read.
 */
public final class HeaderInterceptor implements Interceptor {
    /** The app-side helper handed in at setup; kept for its owner. */
    public Object callback;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String resolved = HttpClient.resolve(url);
        // The request is rebuilt only when the resolved URL differs.
        if (!url.equals(resolved)) {
            request = request.newBuilder().url(resolved).build();
        }
        Response response = chain.proceed(request);
        String hostAddress = null;
        // The connection is null when this runs as an application interceptor, so in that case the
        // header is left out.
        if (chain.connection() != null && chain.connection().socket() != null) {
            InetAddress address = chain.connection().socket().getInetAddress();
            if (address != null) {
                hostAddress = address.getHostAddress();
            }
        }
        if (hostAddress == null) {
            return response;
        }
        // header replaces any Interceptor-Host-Address the server sent.
        return response.newBuilder().header("Interceptor-Host-Address", hostAddress).build();
    }
}
