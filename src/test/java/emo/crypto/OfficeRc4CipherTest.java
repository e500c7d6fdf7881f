package emo.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The password check of a binary document under RC4 encryption: the encryption header's verifier
 * and verifier hash are made here as the file format describes them (MD5 over the UTF-16 password,
 * the salt mixed in sixteen times, the block-0 key, RC4 over verifier and hash), and the cipher
 * the readers use must accept the right password and refuse a wrong one.
 */
public class OfficeRc4CipherTest {

	private static final byte[] SALT = {
		0x21, 0x0f, (byte) 0xa3, 0x44, 0x19, 0x7e, 0x5c, (byte) 0xd0,
		0x02, 0x6b, (byte) 0x9f, 0x31, 0x48, (byte) 0xe7, 0x13, 0x55 };

	private static byte[] md5(byte[]... parts) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		for (byte[] p : parts)
			md.update(p);
		return md.digest();
	}

	/** EncryptedVerifier followed by EncryptedVerifierHash, 32 bytes, for the password. */
	private static byte[] header(String password) throws Exception {
		byte[] truncated = Arrays.copyOf(md5(password.getBytes(StandardCharsets.UTF_16LE)), 5);
		MessageDigest md = MessageDigest.getInstance("MD5");
		for (int i = 0; i < 16; i++) {
			md.update(truncated);
			md.update(SALT);
		}
		byte[] blockKey = md5(Arrays.copyOf(md.digest(), 5), new byte[] {0, 0, 0, 0});
		byte[] verifier = "sixteen byte nonce".substring(0, 16).getBytes(StandardCharsets.US_ASCII);
		byte[] plain = new byte[32];
		System.arraycopy(verifier, 0, plain, 0, 16);
		System.arraycopy(md5(verifier), 0, plain, 16, 16);
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(blockKey, "ARCFOUR"));
		return rc4.doFinal(plain);
	}

	/** The password as the encryption header hands it on: one byte a character, zero-padded to 16. */
	private static boolean accepts(String password, byte[] header) {
		OfficeRc4Cipher cipher = new OfficeRc4Cipher(1);
		cipher.setKeyMaterial(Arrays.copyOf(password.getBytes(StandardCharsets.US_ASCII), 16), SALT);
		return cipher.setVerifier(Arrays.copyOfRange(header, 0, 16), Arrays.copyOfRange(header, 16, 32));
	}

	@Test
	public void acceptsTheDocumentPasswordAndRefusesAnother() throws Exception {
		byte[] header = header("Budget2024");
		assertTrue(accepts("Budget2024", header));
		assertFalse(accepts("budget2024", header));
	}
}
