package app.permission;

/**
 * The answer to one runtime permission request: the permission's name, whether it was granted,
 * and whether the app should explain why it needs it (the user denied it without choosing "don't
 * ask again").
 */
public final class PermissionResult {
    public final String permission;
    public final boolean granted;
    public final boolean shouldShowRationale;
    /** Denied, but it may be asked for again. */
    public final boolean denied;
    /** Whether it was granted, as the value a permission stream maps the result to. */
    public final Boolean value;

    public PermissionResult(String permission, boolean granted, boolean shouldShowRationale) {
        this.permission = permission;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
        // Example: granted=false, rationale=true gives denied=true. granted=false, rationale=false
        // gives denied=false.
        this.denied = !granted && shouldShowRationale;
        // Autoboxed from a primitive, so value is never null.
        this.value = granted;
    }

    @Override
    public String toString() {
        return "PermissionResult{permission='" + permission + "', granted=" + granted
                + ", shouldShowRationale=" + shouldShowRationale + '}';
    }
}
