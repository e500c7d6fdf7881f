/*
 * Delegates every client and server certificate check, and the accepted-issuer list, to the
 * platform's default X509 trust manager, so it accepts exactly what that manager accepts. The
 * manager is looked up once per instance when the field is initialised. A CertificateException
 * from it is rethrown unchanged through methods that declare no checked exceptions.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

    private final X509TrustManager platformManager = platformTrustManager();

    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType) {
        try {
            platformManager.checkClientTrusted(certs, authType);
        } catch (CertificateException e) {
            // rethrow casts to an unchecked type only at compile time; the original
            // CertificateException still reaches the caller.
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType) {
        try {
            platformManager.checkServerTrusted(certs, authType);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only if none of the managers the factory returned is an X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
