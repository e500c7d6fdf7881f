/*
 * Encrypts and decrypts byte arrays through the security guard's static data encryption component.
 * The key name and crypto type live in protected fields that subclasses can replace. Each call
 * looks the component up again from the application's SecurityGuardManager.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class BaseSnapshotCrypto implements SnapshotCrypto {
    protected String secretKey = "000111";
    protected int cryptoType = 0x12;

    @Override
    public byte[] encrypt(byte bytes[]) throws ScreenshotException {
        // Empty input is refused with 90001 before any component lookup, and decrypt checks the
        // same way.
        checkData(bytes);
        IStaticDataEncryptComponent component = getComponent();
        byte[] ret = component.staticBinarySafeEncryptNoB64(cryptoType, secretKey, bytes);
        return ret;
    }

    @Override
    public byte[] decrypt(byte bytes[]) throws ScreenshotException {
        checkData(bytes);
        IStaticDataEncryptComponent component = getComponent();
        byte[] ret = component.staticBinarySafeDecryptNoB64(cryptoType, secretKey, bytes);
        return ret;
    }

    protected void checkData(byte bytes[]) throws ScreenshotException {
        if (bytes == null || bytes.length < 1) {
            throw new ScreenshotException(90001, "BaseSnapshotCrypto data empty");
        }
    }

    /**
     * Fails with 90002 when no manager is returned and with 90003 when the manager has no
     * encryption component, so it never returns null.
     */
    private IStaticDataEncryptComponent getComponent() throws ScreenshotException {
        final SecurityGuardManager manager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication());
        if (manager == null) {
            throw new ScreenshotException(90002, "BaseSnapshotCrypto manager null");
        }
        final IStaticDataEncryptComponent component = manager.getStaticDataEncryptComp();
        if (component == null) {
            throw new ScreenshotException(90003, "BaseSnapshotCrypto component null");
        }
        return component;
    }
}
