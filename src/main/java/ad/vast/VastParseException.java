/*
 * Throwable that carries a message and a public errorCode, which starts at 0 and is reported by
 * VastErrorConsumer.
 */
package ad.vast;

public final class VastParseException extends Throwable {

    public int errorCode;

    public VastParseException(String strError) {
        super(strError);
    }

}
