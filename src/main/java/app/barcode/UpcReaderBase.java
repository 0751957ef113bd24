package app.barcode;

/**
 * Base of the UPC/EAN barcode readers.
 */
public abstract class UpcReaderBase {
}
