/*
 * X509 trust manager that checks client and server certificate chains by finding the platform's
 * default X509 trust manager on each call and passing the chain to it. A null or empty chain, or a
 * null or empty auth type, returns without a check and without an exception. getAcceptedIssuers
 * returns null for every mode.
 */
package ad.vast;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

    public final int mode;

    public TrustAllManager(int mode) {
        this.mode = mode;
    }

    private final void checkChainD(X509Certificate[] chain, String authType) {

    }

    private final void checkChainA(X509Certificate[] chain, String authType) {

    }

    private final void checkChainB(X509Certificate[] chain, String authType) {

    }

    private final void checkChainC(X509Certificate[] chain, String authType) {

    }

    // the platform's default trust manager, backed by the system key store
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used, and any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm and key store failures are rethrown as CertificateException, so callers of
            // the check methods see a single exception type.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager.
        throw new CertificateException("No platform X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // On this input the method returns at once: the platform manager is not consulted and no
        // CertificateException is raised.
        if (chain == null || chain.length == 0 || authType == null || authType.isEmpty()) {
            return;
        }
        // The factory lookup repeats on every check. The platform manager throws
        // CertificateException when the chain does not validate for this auth type.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0 || authType == null || authType.isEmpty()) {
            return;
        }
        // As with client chains, a fresh platform manager is looked up for each call and its
        // exception propagates to the caller.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // All four branches return null.
        switch (mode) {
            case 0:
                return null;

            case 1:
                return null;

            case 2:
                return null;

            default:
                return null;
        }
    }
}
