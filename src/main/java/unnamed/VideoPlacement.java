package unnamed;

/**
 * A rewarded-video placement of the video SDK: its name.
 */
public final class VideoPlacement {
    public final String name;

    public VideoPlacement(String name) {
        this.name = name;
    }

    /**
     * The name alone stands for the placement wherever it is printed or concatenated.
     */
    @Override
    public String toString() {
        return name;
    }
}
