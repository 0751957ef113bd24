/*
 * Unchecked exception whose getMessage returns one fixed header text that introduces a chain of
 * causes.
 */
package app.exception;

public final class CompositeExceptionChain extends RuntimeException {

    private static final long serialVersionUID = 3875212506787802066L;

    @Override
    public final String getMessage() {
        return "Chain of Causes for CompositeException In Order Received =>";
    }

}
