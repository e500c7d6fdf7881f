package unnamed;

import android.hardware.fingerprint.FingerprintManager;

/**
 * A key that a fingerprint check unlocks.
 */
public abstract class CryptoKeyObject {

    /** False once the key can no longer be used (for example a fingerprint was added). */
    public abstract boolean isKeyValid();

    public abstract FingerprintManager.CryptoObject getCryptoObject();
}
