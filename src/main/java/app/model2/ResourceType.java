/*
 * Resource kinds; toString returns the lowercase label given to each constant, so JAVASCRIPT
 * prints as "javascript", not its enum name.
 */
package app.model2;

/**
 * Resource types including Javascript and Native.
 */
public enum ResourceType {
  HTML("html"),
  NATIVE("native"),
  JAVASCRIPT("javascript");

    private final String typeString;

    ResourceType(final String returnedType) {
        typeString = returnedType;
    }

    @Override
    public String toString() {
        return typeString;
    }
}
