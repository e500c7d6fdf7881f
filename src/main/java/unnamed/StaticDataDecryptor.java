/*
 * Decrypts a static data string through SecurityGuardManager's static data component, then
 * Base64-decodes the resulting text into bytes.
 */
package unnamed;

import android.util.Base64;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class StaticDataDecryptor {

    /**
     * 静态数据解密
     * @param type              数据类型
     * @param resourceId        资源Id
     * @param content           待解密的字符串
     * @return                  解密并Base64解码后的字节，失败时为null
     */
    public static byte[] decrypt(int type, String resourceId, String content) {
        // Any exception, including the IllegalArgumentException Base64.decode throws for malformed
        // input, is printed and swallowed, which leaves this null.
        byte[] buffer = null;

        try {
            SecurityGuardManager securityGuardManager =
                    SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication());
            IStaticDataEncryptComponent staticDataEncryptComp =
                    securityGuardManager.getStaticDataEncryptComp();
            String encryptResult =
                    staticDataEncryptComp.staticSafeDecrypt(type, resourceId, content);

            if(null != encryptResult) {
                buffer = Base64.decode(encryptResult, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer;
    }
}
