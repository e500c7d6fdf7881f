package unnamed;

import android.content.Context;

/**
 * The certificates the EMM installed (the certificate history table); uninstalling all removes their records.
 */
public final class CertInstaller {
    private static CertInstaller instance;
    private final Context context;

    private CertInstaller(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CertInstaller getInstance(Context context) {
        if (instance == null) {
            instance = new CertInstaller(context);
        }
        return instance;
    }

    public void uninstallAll() {
        try {
            context.getContentResolver().delete(ProviderUris.CERT_HISTORY_URI, null, null);
        } catch (Exception e) {
            Logger8.error("CertInstaller", "uninstall certificates exception:" + e);
        }
    }
}
