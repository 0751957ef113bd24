/*
 * Holds one ArrayList that is created empty with the holder and can never be replaced.
 */
package crypto;

import java.util.ArrayList;

public final class ArrayListHolder {
    public final ArrayList items = new ArrayList();
}
