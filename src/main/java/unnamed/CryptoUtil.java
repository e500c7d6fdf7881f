/*
 * Provides two static helpers: a Base64-encoded SM3 digest of a string computed with Sm3Digest,
 * and AES decryption of a byte array into a String.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class CryptoUtil {
    public static String sm3Hash(String strToEncrypt) {
        final byte[] md = new byte[32];

        // The string is encoded with the platform default charset; the 32-byte digest is then
        // Base64-encoded without line breaks.
        byte[] msg = strToEncrypt.getBytes();  // 获取要摘要的数据
        Sm3Digest tDigest = new Sm3Digest();
        tDigest.reset();
        tDigest.update(msg, 0, msg.length);
        tDigest.doFinal(md, 0);
        byte[] enbytes = Base64.encode(md, Base64.NO_WRAP); // Base64编码
        return new String(enbytes);
    }

    public static String aesDecrypt(byte[] data, String md5key) {
        String result = null;
        // Null data or an empty key returns null, and so does any exception during decryption, for
        // example a key whose byte length is not a valid AES key size.
        if (data != null && !StringUtils2.isEmpty(md5key)) {

            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
                SecretKeySpec key = new SecretKeySpec(md5key.getBytes(), "AES");
                cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
                byte[] resultBytes = cipher.doFinal(data);
                result = new String(resultBytes);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.logDebug("EncryptUtil", "encrypt", "AES decrypt params is null");
        }
        return result;
    }
}
