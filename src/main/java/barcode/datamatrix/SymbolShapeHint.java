package barcode.datamatrix;

/**
 * EncoderContext starts with FORCE_NONE.
 */
public enum SymbolShapeHint {
    /**
     * No preference for square or rectangle data matrix
     */
    FORCE_NONE,
    /**
     * Force square data matrix
     */
    FORCE_SQUARE,
    /**
     * Force rectangle data matrix
     */
    FORCE_RECTANGLE
}
