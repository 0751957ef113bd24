/*
 * Outcome of an operation, carried as the integer paramValue, from 0 for UNKNOW to 3 for CANCELED.
 */
package app.advert.stat;

public enum OperationStatus {

    UNKNOW(0),
    SUCCESS(1),
    FAILED(2),
    CANCELED(3);

    public final int paramValue;

    OperationStatus(int paramValue) {
        this.paramValue = paramValue;
    }
}
