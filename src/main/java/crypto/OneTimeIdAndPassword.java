/*
 * Pairs a one-time id with its password as final strings; toString never prints either value, only
 * masks.
 */
package crypto;

public final class OneTimeIdAndPassword {
    public final String id;
    public final String password;

    public OneTimeIdAndPassword(String str, String str2) {
        this.id = str;
        this.password = str2;
    }

    @Override
    public String toString() {
        return "OneTimeIdAndPassword{id='#####', password='#####'}";
    }
}
