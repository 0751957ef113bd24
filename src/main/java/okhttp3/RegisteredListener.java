package okhttp3;

// A listener that a callback registry holds (added and removed by the registry's owner).
public interface RegisteredListener {
}
