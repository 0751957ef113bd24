/*
 * Declares a single untyped function mapping one input object to an output.
 */
package transport.event;

public interface Transformer {
    Object apply(Object input);
}
