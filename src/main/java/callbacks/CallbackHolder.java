package callbacks;

/** Holds the callback a request answers to; kind names the request type. */
public final class CallbackHolder {
    public final int kind;
    /**
     * Not final: it is set after construction and is null until then.
     */
    public Object callback;

    public CallbackHolder(int kind) {
        this.kind = kind;
    }
}
