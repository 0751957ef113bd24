package visibility;

/** How a visibility walk describes the views it passes. */
public enum VisibilityMode {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
