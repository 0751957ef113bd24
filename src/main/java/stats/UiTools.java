package stats;

/**
 * A small helper of the image and upload setup, told apart by its kind (17: the uptime clock of the
 * upload runner).
 */
public final class UiTools {
    /**
     * Set once in the constructor; this class itself never branches on it.
     */
    public final int kind;

    public UiTools(int kind) {
        this.kind = kind;
    }
}
