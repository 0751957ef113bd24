package okhttp3;

// An HTTP call (OkHttp's Call).
public interface u52c_2
    extends Call {
}
