package interstitial;

import position.PositionListener;

/**
 * A position within 1..size, and the listener told when the position changes.
 */
public final class LoginPlatform {
    public int size;
    public int position;
    private final PositionListener positionListener;

    /**
     * Nothing here checks that position lies within 1..size; callers keep that range.
     */
    public LoginPlatform(int size, int position, PositionListener positionListener) {
        this.size = size;
        this.position = position;
        this.positionListener = positionListener;
    }

    public PositionListener listener() {
        return positionListener;
    }
}
