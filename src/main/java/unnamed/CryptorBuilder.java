/*
 * Turns an Algorithm and a key into a keyed cryptor; set both before build, which checks the key
 * length.
 */
package unnamed;

import com.dingtalk.cryptokit.Algorithm;
import com.dingtalk.cryptokit.UnimplementAlgorithmException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class CryptorBuilder {

    private Algorithm algorithm;
    private byte[] key;

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * Only AES_128_CBC and AES_256_CBC are supported. Any other value, including an unset null
     * algorithm, throws UnimplementAlgorithmException, and a key of the wrong length, such as 32
     * bytes for AES_128_CBC, throws InvalidKeyException.
     */
    public Cryptor build() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, UnimplementAlgorithmException {

        if (algorithm == Algorithm.AES_128_CBC) {
            Aes128Cryptor cryptor = new Aes128Cryptor();
            cryptor.setKey(key);
            return cryptor;
        } else if (algorithm == Algorithm.AES_256_CBC) {
            Aes256Cryptor cryptor = new Aes256Cryptor();
            cryptor.setKey(key);
            return cryptor;
        } else {
            throw new UnimplementAlgorithmException();
        }
    }
}
