/*
 * Turns a Request into an OkHttp call and runs it asynchronously. enqueue first calls buildCall,
 * which builds the OkHttp request and picks either the shared client or a copy with custom
 * timeouts. It then notifies the callback and enqueues the call. cancel acts on the call built
 * last.
 */
package app.net.task;

import com.facebook.imagepipeline.producers.HttpResponseCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import app.dispatch.TypedCallback;
import http.NetworkCallback;

public final class RequestCall {
    public Request request;
    
    public okhttp3.Request okRequest;
    
    public Call okCall;

    /**
     * Timeouts in milliseconds; 0 or less means not set.
     */
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;

    public final void buildCall() {
        Request request = this.request;
        this.okRequest = request.createRequest(request.getBody());
        // Setting any one timeout switches to a derived client with all three set, and the unset
        // ones become 10000 ms, written back to the fields. Example: readTimeout 30000 alone gives
        // connect 10000, read 30000 and write 10000.
        if (this.connectTimeout > 0L || this.readTimeout > 0L || this.writeTimeout > 0L) {
            if (this.connectTimeout <= 0L) {
                this.connectTimeout = 10000L;
            }

            if (this.readTimeout <= 0L) {
                this.readTimeout = 10000L;
            }

            if (this.writeTimeout <= 0L) {
                this.writeTimeout = 10000L;
            }

            OkHttpClient client = (OkHttpClient) TypedCallback.getInstance(null).primary;
            // newBuilder copies the shared client and keeps its connection pool and dispatcher.
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            clientBuilder.connectTimeout(this.connectTimeout, unit);
            clientBuilder.readTimeout(this.readTimeout, unit);
            clientBuilder.writeTimeout(this.writeTimeout, unit);
            this.okCall = clientBuilder.build().newCall(this.okRequest);
        } else {
            this.okCall = ((OkHttpClient) TypedCallback.getInstance(null).primary).newCall(this.okRequest);
        }
    }

    /**
     * Does nothing before buildCall has created the call.
     */
    public final void cancel() {
        Call call = this.okCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Each enqueue builds a new okCall, so cancel reaches only the latest one. onBefore runs
     * before the call is queued.
     */
    public final void enqueue(NetworkCallback callback) {
        this.buildCall();
        Request request = this.request;
        callback.onBefore(this.okRequest, request.timeout);
        TypedCallback typedCallback = TypedCallback.getInstance(null);
        this.okCall.enqueue(new HttpResponseCallback(typedCallback, callback, request.timeout, 2));
    }
}
