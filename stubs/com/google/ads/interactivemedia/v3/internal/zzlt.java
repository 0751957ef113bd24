// Stand-in for the Google IMA SDK internals: zzlt, one native HTTP request (method 0 GET, 1 POST); it
// performs the request and completes the task with the response body.
package com.google.ads.interactivemedia.v3.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class zzlt implements RemoteCall<Api.AnyClient, TaskCompletionSource<String>> {
    private final String url;
    private final int method;
    private final String body;

    public zzlt(zzly client, String url, int method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    public void accept(Api.AnyClient client, TaskCompletionSource<String> result) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (method == 1) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    if (body != null) out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                result.trySetException(new zzls(code));
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            }
            result.trySetResult(buf.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
