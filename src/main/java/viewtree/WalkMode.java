package viewtree;

/** How a view tree walk describes the views it passes. */
public enum WalkMode {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
