package emo.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * A binary document under RC4 CryptoAPI encryption: each 512-byte block has its own key, SHA-1
 * over the salted password hash and the block number (four bytes, low first), as the file format
 * describes it; the encryption header's verifier is made here with the block-0 key.
 */
public class StandardCipherTest {

	private static final byte[] SALT = {
		0x21, 0x0f, (byte) 0xa3, 0x44, 0x19, 0x7e, 0x5c, (byte) 0xd0,
		0x02, 0x6b, (byte) 0x9f, 0x31, 0x48, (byte) 0xe7, 0x13, 0x55 };

	private static byte[] sha1(byte[]... parts) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		for (byte[] p : parts)
			md.update(p);
		return md.digest();
	}

	private static byte[] rc4(byte[] key, byte[] plain) throws Exception {
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return rc4.doFinal(plain);
	}

	@Test
	public void eachBlockIsEncryptedWithItsOwnKey() throws Exception {
		byte[] password = "Budget2024".getBytes(StandardCharsets.UTF_16LE);
		byte[] hash = sha1(SALT, password);
		byte[] verifier = "sixteen byte nonce".substring(0, 16).getBytes(StandardCharsets.US_ASCII);
		byte[] plain = new byte[36];
		System.arraycopy(verifier, 0, plain, 0, 16);
		System.arraycopy(sha1(verifier), 0, plain, 16, 20);
		byte[] header = rc4(Arrays.copyOf(sha1(hash, new byte[] {0, 0, 0, 0}), 16), plain);

		StandardCipher cipher = new StandardCipher(1);
		cipher.setKeyMaterial(password, SALT);
		cipher.setVerifier(Arrays.copyOfRange(header, 0, 16), Arrays.copyOfRange(header, 16, 36));
		assertTrue(cipher.verifyKey(128));

		byte[] block = new byte[512];
		Arrays.fill(block, (byte) 'x');
		byte[] expected = rc4(Arrays.copyOf(sha1(hash, new byte[] {1, 0, 0, 0}), 16), block);
		cipher.deriveKey(1);
		cipher.encrypt(block, 0, block.length);
		assertArrayEquals(expected, block);
	}
}
