/*
 * Holds an encoding's name as a value object; two instances are equal exactly when their names are
 * equal.
 */
package transport.event;

import android.support.v4.media.TextConcat;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode call methods on name without null checks.
        if (name != null) {
            this.name = name;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        Encoding encoding = (Encoding) obj;
        return this.name.equals(encoding.name);
    }

    @Override
    public final int hashCode() {
        // The hash depends only on name, so it stays consistent with equals.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return TextConcat.ބ(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
