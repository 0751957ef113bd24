package ranges;

/**
 * The step of a numeric progression.
 */
public final class StepValue {
    public final int step;

    /**
     * Stored as given; a zero or negative step is not rejected here.
     */
    public StepValue(int step) {
        this.step = step;
    }
}
