package app.net.task;

import com.facebook.imagepipeline.producers.u789_2;

import java.util.concurrent.TimeUnit;

import okhttp3.u78d_2;
import okhttp3.u78e_2;
import okhttp3.u791_2;
import okhttp3.u793_2;

import app.dispatch.TypedCallback;
import callback.NetworkCallback;
import util.ByteConstants;

/**
 * Wraps one Request and the client call made for it; timeouts are in milliseconds.
 */
public final class RequestCall {
    public Request request;
    
    public u793_2 okRequest;
    
    public u791_2 okCall;

    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;

    /**
     * Builds the request and the call but does not send it.
     */
    public final void execute() {
        Request request = this.request;
        this.okRequest = request.createRequest(request.getBody());
        // If any timeout is set, the unset ones default to 10000 ms. For example, a connect
        // timeout of 3000 gives connect 3000, read 10000 and write 10000.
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

            // A per-call client is copied from the shared one so these timeouts do not change
            // other calls.
            u78e_2 client = (u78e_2) TypedCallback.getInstance(null).primary;
            u78d_2 clientBuilder = new u78d_2(client);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            clientBuilder.ވ = ByteConstants.checkDuration("timeout", this.connectTimeout, unit);
            clientBuilder.މ = ByteConstants.checkDuration("timeout", this.readTimeout, unit);
            clientBuilder.އ = ByteConstants.checkDuration("timeout", this.writeTimeout, unit);
            this.okCall = u791_2.Ԫ(new u78e_2(clientBuilder), this.okRequest);
        } else {
            // With no timeouts set, the shared client is used as it is.
            this.okCall = u791_2.Ԫ((u78e_2) TypedCallback.getInstance(null).primary, this.okRequest);
        }
    }

    /**
     * Does nothing before execute has created the call.
     */
    public final void cancel() {
        u791_2 call = this.okCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Builds the call first, so okRequest is set before onBefore sees it.
     */
    public final void enqueue(NetworkCallback callback) {
        this.execute();
        Request request = this.request;
        callback.onBefore(this.okRequest, request.timeout);
        TypedCallback typedCallback = TypedCallback.getInstance(null);
        this.okCall.Ϳ(new u789_2(typedCallback, callback, request.timeout, 2));
    }
}
