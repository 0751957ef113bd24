package typeface;

/**
 * Makes the loader of typefaces in a style.
 */
public interface TypefaceLoaderFactory {
    /**
     * The style is fixed when the loader is made. Loads then go by font name only.
     */
    TypefaceLoader createTypefaceLoader(TypefaceStyle style);
}
