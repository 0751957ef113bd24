package app.offers.videoad;

/**
 * The context and the three request values a video-first check is sent with.
 */
public final class AppContextHolder {
    public final Object context;
    public final Object valueA;
    public final Object valueB;
    public final Object valueC;

    /**
     * Values are stored exactly as given; none is checked, so any of them may be null.
     */
    public AppContextHolder(Object context, Object valueA, Object valueB, Object valueC) {
        this.context = context;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
    }
}
