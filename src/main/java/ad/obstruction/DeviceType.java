/*
 * Lists device categories whose toString yields lowercase strings such as "ctv" rather than
 * constant names.
 */
package ad.obstruction;

public enum DeviceType {
    CTV("ctv"),
    MOBILE("mobile"),
    OTHER("other");
    
    private final String value;

    DeviceType(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
