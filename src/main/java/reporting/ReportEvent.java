package reporting;

/**
 * An event of the ad-quality reporter (its name).
 */
public final class ReportEvent {
    public final String name;

    public ReportEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
