/*
 * Declares an abstract class whose subclasses supply a no-argument run method.
 */
package ad.obstruction;

public abstract class Task2 {
    public abstract void run();
}
