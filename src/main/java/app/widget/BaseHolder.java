package app.widget;

/** A shared empty value holder; {@link #DEFAULT} is the one the statistics dispatcher starts with. */
public final class BaseHolder {
    /**
     * The only instance, as the constructor is private, so holders can be compared to it by
     * identity.
     */
    public static final BaseHolder DEFAULT = new BaseHolder();

    private BaseHolder() {
    }
}
