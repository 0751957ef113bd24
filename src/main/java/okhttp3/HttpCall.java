package okhttp3;

// An HTTP call (OkHttp's Call).
public interface HttpCall
    extends Call {
}
