package app.ads2;

/**
 * A binary image loaded in the crashed process: where it was mapped, its name, build uuid (may be
 * null) and size.
 */
public final class ViewScreenshotTask {

    /**
     * A long so a 64-bit mapping address fits.
     */
    public final long baseAddress;
    public final String name;
    /**
     * May be null when the image has no build uuid.
     */
    public final String uuid;
    public final long size;

    public ViewScreenshotTask(long baseAddress, String name, String uuid, long size) {
        this.baseAddress = baseAddress;
        this.name = name;
        this.uuid = uuid;
        this.size = size;
    }
}
