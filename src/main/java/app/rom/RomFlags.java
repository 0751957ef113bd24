package app.rom;

/** Cached answers about the phone's ROM; null until first checked. */
public final class RomFlags {
    /**
     * Boolean rather than boolean, so null can mean not yet checked.
     */
    public static Boolean isXiaomi;
    public static Boolean isFlyme;

    private RomFlags() {
    }
}
