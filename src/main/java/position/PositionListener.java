package position;

/**
 * Told the new position when a cursor's position changes.
 */
public interface PositionListener {
    /**
     * position is the new value, not an offset.
     */
    void onPositionChanged(int position);
}
