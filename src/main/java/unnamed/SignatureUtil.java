package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * APK签名校验
 *
 */
public class SignatureUtil {

    private final static String TAG = SignatureUtil.class.getSimpleName();

    /**
     * Gets app keystore sha.
     *
     * @param context     the context
     * @param packageName the package name
     *
     * @return the app keystore sha
     */
    public static String getAppKeystoreSha(Context context, String packageName) {
        // Stays null if the package is not found or has no signatures.
        String keystoreSha = null;
        Signature[] signatures;
        try {
            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                                .signatures;
            // the hash of the last signature is returned
            for (Signature signature : signatures) {
                // "SHA" is the JCA name for SHA-1, a 20-byte digest.
                MessageDigest sha = MessageDigest.getInstance("SHA");
                sha.update(signature.toByteArray());
                // Base64.DEFAULT appends a newline. A 20-byte digest becomes 28 chars plus '\n'.
                keystoreSha = new String(Base64.encode(sha.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger8.debug(TAG, "getAppKeystoreSha exception:" + e);
        } catch (NoSuchAlgorithmException e) {
            Logger8.debug(TAG, "getAppKeystoreSha exception:" + e);
        } catch (Exception e) {
            Logger8.debug(TAG, "getAppKeystoreSha exception:" + e);
        }
        return keystoreSha;

    }

}
