/*
 * Abstract base whose subclasses supply an integer code through getCode.
 */
package app.push;

public abstract class ValueProvider {

    public abstract int getCode();

}
