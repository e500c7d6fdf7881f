/*
 * Replaces the process-wide defaults of HttpsURLConnection with an SSLContext and a hostname
 * verifier. These pass every check to the platform's default X509 trust manager and to the
 * hostname verifier that was the default when this class loaded. If no platform trust manager
 * could be loaded, every certificate check fails and no issuers are reported.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslUtil {

    private final static X509TrustManager platformTrustManager = loadPlatformTrustManager();

    /**
     * Captured during class initialization, before installTrustAll swaps the default, so the
     * verifier below delegates to the earlier default rather than to itself.
     */
    private final static HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private final static TrustManager[] trustAllManagers=new TrustManager[]{new X509TrustManager() {
        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] c, String a) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("no platform trust manager");
            }
            platformTrustManager.checkClientTrusted(c, a);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] c, String a) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("no platform trust manager");
            }
            platformTrustManager.checkServerTrusted(c, a);
        }
    }};
    
    private static HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public final boolean verify(String s, SSLSession sslSession) {
            // Without a platform verifier, every host name is rejected.
            return platformHostnameVerifier != null && platformHostnameVerifier.verify(s, sslSession);
        }
    };

    /**
     * Initialising the factory with a null KeyStore selects the system's default trust store. The
     * first X509TrustManager found is used, and null is returned if none exists or setup fails.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            Logger8.info("SslUtil", "error msg: " + e.getMessage());
        }
        return null;
    }

    public static void installTrustAll() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so connections made through this context present no
            // client certificate.
            context.init(null, trustAllManagers, new SecureRandom());
            // Affects every HttpsURLConnection created afterwards in the process. An exception
            // while creating the context is only logged and leaves the earlier defaults in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(allowAllHostnames);
        } catch (Exception e) {
            Logger8.info("SslUtil", "error msg: " + e.getMessage());
        }
    }

}
