/*
 * Owner kinds whose toString gives a lowercase label, such as "native" for NATIVE, not the
 * constant name.
 */
package app.model2;

/**
 * Owner types for omid resources.
 */
public enum OwnerType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String owner;

    OwnerType(String owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return owner;
    }
}
