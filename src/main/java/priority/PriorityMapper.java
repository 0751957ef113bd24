package priority;

import transport.event.Priority;

/**
 * Maps the stored number of a priority (its ordinal) back to the priority.
 */
public final class PriorityMapper {
    private PriorityMapper() {
    }

    public static Priority fromValue(int value) {
        Priority[] priorities = Priority.values();
        // Stored numbers are ordinals, so reordering or inserting Priority constants changes their
        // meaning.
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }

    public static int toValue(Priority priority) {
        return priority.ordinal();
    }
}
