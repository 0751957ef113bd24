package model;

/**
 * A picture of the phone's album, by its file path.
 */
public class Photo {
    /**
     * Fixed at construction; the photo is identified by this path alone.
     */
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
