package app.image3;

/** The kind of failure the image disk cache reports. */
public enum ErrorCategory {
    READ_DECODE
}
