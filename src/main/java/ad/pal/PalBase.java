/*
 * Declares an empty abstract class with no members or behavior.
 */
package ad.pal;

public abstract class PalBase {
}
