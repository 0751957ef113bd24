package tracking;

/**
 * The "from" ids that screens opened from outside pass in the stat-from-id extra
 * (AdEventHelper.EXTRA_STAT_FROM_ID) so that the lifecycle listener can report where a visit came
 * from. DEFAULT_ID: a notification or pushed link.
 */
public final class StatFromIds {
    /**
     * Screens and the lifecycle listener must agree on this exact value.
     */
    public static final int DEFAULT_ID = 3452698;

    private StatFromIds() {
    }
}
