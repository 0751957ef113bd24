package dataload;

/**
 * The loader that hands every model on as it is.
 */
public final class PassThroughLoader implements DataLoader {
    public static final PassThroughLoader INSTANCE = new PassThroughLoader();

    private PassThroughLoader() {
    }

    @Override
    public boolean handles(Object model) {
        // Accepts every model, so in a lookup no factory after this one's is ever reached.
        return true;
    }

    @Override
    public Object load(Object model) {
        return model;
    }
}
