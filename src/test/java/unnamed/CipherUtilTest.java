package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dingtalk.cryptokit.Algorithm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

/** A chat key's message: encrypted with its header, read back by the header's algorithm and key version. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CipherUtilTest {

    @Test
    public void messageEncryptedWithHeaderIsDecryptedByTheKeyItNames() throws Exception {
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] plain = "hello, encrypted chat".getBytes(StandardCharsets.UTF_8);

        byte[] secret = CipherUtil.encryptWithVersion(Algorithm.AES_256_CBC, key, 7, plain);
        CipherMessage message = new CipherMessage(secret);

        assertEquals(Algorithm.AES_256_CBC, message.getAlgorithm());
        assertEquals(7, message.getKeyVersion());
        assertArrayEquals(plain, CipherUtil.decrypt(message.getAlgorithm(), key, message.getCipherBytes()));
    }

    @Test
    public void headerSplitAcrossStreamsIsRead() throws Exception {
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] secret = CipherUtil.encryptWithVersion(Algorithm.AES_256_CBC, key, 7, "hi".getBytes(StandardCharsets.UTF_8));

        CipherMessage message = new CipherMessage(new SequenceInputStream(new ByteArrayInputStream(secret, 0, 4),
                new ByteArrayInputStream(secret, 4, secret.length - 4)));

        assertEquals(Algorithm.AES_256_CBC, message.getAlgorithm());
        assertEquals(7, message.getKeyVersion());
    }
}
