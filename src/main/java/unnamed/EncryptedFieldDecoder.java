/*
 * Base64-decodes an encrypted field and hands the bytes to the encrypt provider's asynchronous
 * decryption. The provider reports the plaintext or an error to the given callback.
 */
package unnamed;

import android.util.Base64;

public class EncryptedFieldDecoder
{
    public static void decrypt(String encrypt, ApiCallback<String> callBack)
    {

        String rendId = ServiceLocator.getService(ResultDetail.class).getDescription();
        String jobLevel = "0";
        EncryptProvider bizEncryptService = ServiceLocator.getService(EncryptProvider.class);
        byte[] aad = Base64.decode(encrypt, Base64.NO_WRAP);
        bizEncryptService.decryptAsync(jobLevel, rendId, aad, callBack);
    }
}
