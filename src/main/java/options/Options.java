package options;

/**
 * Options a caller hands to a coder (e.g. an encoder or decoder); none are read yet.
 */
public final class Options {
}
