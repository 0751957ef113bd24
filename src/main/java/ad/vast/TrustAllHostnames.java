/*
 * Hostname verifier that rejects a null hostname or session and otherwise returns whatever the
 * platform's default HTTPS hostname verifier decides for that hostname and session.
 */
package ad.vast;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnames implements HostnameVerifier {

    public final int mode;

    public TrustAllHostnames(int mode) {
        this.mode = mode;
    }


    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (hostname == null || session == null) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
