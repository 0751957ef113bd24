package app.barcode.gs1;

/**
 * What the separator after a key of the parsed list says about the key: ':' and ',' mark a
 * privately owned name, '!' and '?' a name run by a registry (the first of each pair continues the
 * nested level, the second closes it).
 */
public enum SeparatorType {
    PRIVATE(':', ','),
    REGISTRY('!', '?');

    private final char innerNodeCode;
    private final char leafNodeCode;

    SeparatorType(char innerNodeCode, char leafNodeCode) {
        this.innerNodeCode = innerNodeCode;
        this.leafNodeCode = leafNodeCode;
    }

    public static SeparatorType fromCode(char code) {
        for (SeparatorType value : values()) {
            // Either code of a pair gives the same type; whether it was the inner or leaf code is
            // not returned.
            if (value.innerNodeCode == code || value.leafNodeCode == code) {
                return value;
            }
        }
        // Any other character throws, so callers must know it is a separator first.
        throw new IllegalArgumentException("No enum corresponding to given code: " + code);
    }
}
