/*
 * Turns an index into an echo URL by taking a string from the list and appending "/xb/echo".
 */
package app.check;

import java.util.List;

import functional.Transform;

public final class EchoUrlMapper implements Transform {
    public final List items;

    public EchoUrlMapper(List items) {
        this.items = items;
    }

    @Override // functional.Transform
    public Object apply(Object o) {
        // The input must be a Long; for example, 1 with items ["a", "b"] gives "b/xb/echo".
        return (String) items.get(((Long)o).intValue()) + "/xb/echo";
    }
}
