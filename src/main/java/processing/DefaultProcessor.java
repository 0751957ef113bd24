/*
 * Performs one blocking HttpURLConnection exchange per zzbr request. It opens the URL from Ԭ(),
 * applies Ϳ() as the connect timeout and Ԫ() as the read timeout, and writes any body for non-GET
 * requests. It then reads the whole response as UTF-8 and returns zzbs.ԫ with request.ԩ(), the
 * text and the content type. The connection is disconnected on every path.
 */
package processing;

import com.google.ads.interactivemedia.v3.impl.data.zzbq;
import com.google.ads.interactivemedia.v3.impl.data.zzbr;
import com.google.ads.interactivemedia.v3.impl.data.zzbs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes the ad SDK's page requests itself, over HTTP: GET, or POST with the request's body, within
 * its timeouts. A timeout answers with code 101, any other failure with 100.
 */
public final class DefaultProcessor implements com.google.ads.interactivemedia.v3.impl.NativeRequestHandler {
    public final int kind;

    public DefaultProcessor(int kind) {
        this.kind = kind;
    }

    @Override
    public zzbs ֈ(zzbr request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.Ԭ()).openConnection();
            connection.setConnectTimeout(request.Ϳ());
            connection.setReadTimeout(request.Ԫ());
            if (request.ԫ() == zzbq.GET) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                String body = request.Ԩ();
                // A null body sends a POST with no content.
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // For an error status getInputStream throws an IOException, so such replies end in the
            // generic failure case.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream; until then each chunk is appended.
                while ((n = in.read(buffer)) >= 0) {
                    content.write(buffer, 0, n);
                }
            }
            // A response without a content type reports "unknown".
            String type = connection.getContentType();
            return zzbs.ԫ(request.ԩ(), content.toString("UTF-8"), type != null ? type : "unknown");
        } catch (SocketTimeoutException e) {
            return zzbs.Ԫ(101, request.ԩ());
        } catch (Exception e) {
            return zzbs.Ԫ(100, request.ԩ());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
