/*
 * Encrypts and decrypts strings through the static data encryption component of
 * SecurityGuardManager, built from AuthService's context. Null or empty input comes back
 * unchanged. A missing manager or component, or any Throwable, gives null. So null for a non-empty
 * input means the operation failed.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.auth.AuthService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class StaticCrypto {

    public static String encrypt(String input) {
        String output = input;
        if (!TextUtils.isEmpty(input)) {
            try {
                SecurityGuardManager sgManger = SecurityGuardManager.getInstance(AuthService.getInstance().getContext());
                if (sgManger != null) {
                    IStaticDataEncryptComponent staticDataEncryptComp = sgManger.getStaticDataEncryptComp();
                    if (staticDataEncryptComp != null) {
                        // Takes the same first two arguments as staticSafeDecrypt in decrypt, so
                        // decrypt reverses this output.
                        output = staticDataEncryptComp.staticSafeEncrypt(16, "YOUR_APP_KEY", input);
                    } else {
                        output = null;
                    }
                } else {
                    output = null;
                }
            } catch (Throwable e) {
                output = null;
            }
        }

        return output;
    }

    public static String decrypt(String input) {
        String output = input;
        if (!TextUtils.isEmpty(input)) {
            try {
                SecurityGuardManager sgManger = SecurityGuardManager.getInstance(AuthService.getInstance().getContext());
                if (sgManger != null) {
                    IStaticDataEncryptComponent staticDataEncryptComp = sgManger.getStaticDataEncryptComp();
                    if (staticDataEncryptComp != null) {
                        output = staticDataEncryptComp.staticSafeDecrypt(16, "YOUR_APP_KEY", input);
                    } else {
                        output = null;
                    }
                } else {
                    output = null;
                }
            } catch (Throwable e) {
                output = null;
            }
        }

        return output;
    }

}
