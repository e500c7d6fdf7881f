/*
 * Local EncryptProvider: rewrite returns CryptoUtil.sm3Hash of the input, decryptAsync
 * AES-decrypts with a key looked up by name from a lazily fetched StringProvider, and the
 * remaining methods leave their input untouched.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class LocalEncryptProvider implements EncryptProvider {

    private static String AES_KEY_NAME = "aes_key";

    private static StringProvider securityService;


    @Override
    public String rewrite(String data) {
        return CryptoUtil.sm3Hash(data);
    }

    @Override
    public void decryptAsync(String orgId, String rentId, byte[] content, ApiCallback callback) {
        // With a null callback nothing runs, not even the service lookup.
        if (callback != null) {
            ensureService();
            if (securityService == null) {
                throw new RuntimeException("security service not init");
            }

            String aesKey = securityService.findString(AES_KEY_NAME);
            // aes decrypt
            String result = CryptoUtil.aesDecrypt(content, aesKey);
            // Null or empty plaintext is reported as failure with code "-1" instead of success.
            if (result == null || result.length() == 0) {
                callback.onFailure(new ErrorResult("-1", "aes decrypt failed"));
                return;
            }
            callback.onSuccess(result);
        }
    }

    @Override
    public byte[] encryptBytes(String sessionId, byte[] data) {
        ensureService();
        return data; // do nothing
    }

    @Override
    public byte[] decryptBytes(String sessionId, byte[] encryptData) {
        ensureService();
        return encryptData; // do nothing
    }

    @Override
    public void drawWaterMark(Activity context, View view, String moduleID) {
    }

    /**
     * Fetches the provider once and caches it in the static field; a null lookup result is retried
     * on the next call.
     */
    private static void ensureService() {
        if (securityService == null) {
            securityService = ServiceLocator.getService(StringProvider.class);
        }
    }

}
