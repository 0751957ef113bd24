package vast;

/** A VAST document that could not be read or used; errorCode is the VAST error code (e.g. 3, 5). */
public class VastException extends Exception {
    public int errorCode;

    public VastException(String message) {
        super(message);
    }
}
