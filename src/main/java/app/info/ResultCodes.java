/*
 * Holds the code list 1 to 4; only subclasses can instantiate it.
 */
package app.info;

public abstract class ResultCodes {
    public static final int[] codes = {1, 2, 3, 4};
    protected ResultCodes() {}
}
