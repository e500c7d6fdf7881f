/*
 * Converts between bytes and standard Base64 text using the +/ alphabet and '=' padding. The
 * static block fills the lookup tables once: DECODE_TABLE maps characters to 6-bit values with -1
 * for the rest, while ENCODE_TABLE and ENCODE_CHARS map values back, ENCODE_CHARS holding '=' at
 * index 64. encode returns the text as bytes and encodeToString as a String, each with its own bit
 * handling, and decode reverses them after dropping characters outside the alphabet.
 */
package unnamed;

public final class Base64Codec2 {
	static final byte[] CRLF_BYTES = "\r\n".getBytes();

	private static byte[] DECODE_TABLE = new byte[255];

	private static byte[] ENCODE_TABLE = new byte[64];

	private static char[] ENCODE_CHARS;

	/**
	 * Same character-to-value mapping, spread over all 256 indices.
	 */
	private static byte[] DECODE_TABLE_256;

	static {

		for (int i = 0; i < 255; i++) {
			// -1 marks each character outside the alphabet; decode relies on it to drop line
			// breaks and other separators.
			DECODE_TABLE[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (byte) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (byte) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (byte) ('0' + j);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';

		ENCODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
				.toCharArray();

		DECODE_TABLE_256 = new byte[256];
		for (int i = 0; i < 256; i++) {
			DECODE_TABLE_256[i] = -1;
		}

		for (int i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE_256[i] = (byte) (i - 'A');
		}

		for (int i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE_256[i] = (byte) (i + 26 - 'a');
		}

		for (int i = '0'; i <= '9'; i++) {
			DECODE_TABLE_256[i] = (byte) (i + 52 - '0');
		}
		DECODE_TABLE_256['+'] = 62;
		DECODE_TABLE_256['/'] = 63;
	}

	public static byte[] encode(byte[] decodedData) {
		// Works in bits: 4 input bytes are 32 bits, leftover 8, so one full group plus one padded
		// group, 8 output bytes.
		int decodedLength = decodedData.length * 8;
		int leftover = decodedLength % 24;
		int resultLength = decodedLength / 24;
		byte[] encodedData;
		if (leftover != 0) {
			encodedData = new byte[(resultLength + 1) * 4];
		} else {
			encodedData = new byte[resultLength * 4];
		}
		int k = 0;
		int decodedIndex = 0;
		int encodedIndex = 0;
		while (k < resultLength) {
			byte dec_1 = decodedData[decodedIndex++];
			byte dec_2 = decodedData[decodedIndex++];
			byte dec_3 = decodedData[decodedIndex++];

			byte foured_1 = (byte) ((dec_1) & (byte) 3);
			byte foured_2 = (byte) ((dec_2) & (byte) 15);

			// Java's >> copies the sign bit, so for negative bytes the XOR clears the copied top
			// bits: 0xFF >> 2 is -1, and -1 ^ 0xC0 as bytes gives 63, '/'.
			if ((dec_1 & (byte) 0x80) == 0) {
				dec_1 = (byte) (dec_1 >> (byte) 2);
			} else {
				dec_1 = (byte) ((dec_1 >> (byte) 2) ^ (byte) 0xC0);
			}

			if ((dec_2 & (byte) 0x80) == 0) {
				dec_2 = (byte) (dec_2 >> (byte) 4);
			} else {
				dec_2 = (byte) ((dec_2 >> (byte) 4) ^ (byte) 0xF0);
			}

			if ((dec_3 & (byte) 0x80) == 0) {
				dec_3 = (byte) (dec_3 >> (byte) 6);
			} else {
				dec_3 = (byte) ((dec_3 >> (byte) 6) ^ (byte) 0xFC);
			}

			encodedData[encodedIndex++] = ENCODE_TABLE[dec_1];
			// The first byte's low two bits sit above the second byte's high nibble: for "Man", (1
			// << 4) | 6 = 22, 'W'.
			encodedData[encodedIndex++] = ENCODE_TABLE[(dec_2 | (foured_1 << 4))];
			encodedData[encodedIndex++] = ENCODE_TABLE[(dec_3 | (foured_2 << 2))];
			// dec_3 has been shifted, so the low six bits come from the original third byte; "Man"
			// ends with 'n' & 0x3F = 46, 'u'.
			encodedData[encodedIndex++] = ENCODE_TABLE[(decodedData[decodedIndex - 1] & (byte) 0x3F)];
			k++;
		}

		decodedIndex = k * 3;
		byte d1;
		byte t1;
		byte t2;
		// One leftover byte gives two characters and two '=' (ASCII 61); two leftover bytes give
		// three characters and one '='.
		if (leftover == 8) {
			t1 = decodedData[decodedIndex++];
			t2 = (byte) (t1 & (byte) 3);
			if ((t1 & (byte) 0x80) == 0) {
				d1 = (byte) (t1 >> (byte) 2);
			} else {
				d1 = (byte) ((t1 >> (byte) 2) ^ (byte) 0xC0);
			}

			encodedData[encodedIndex++] = ENCODE_TABLE[d1];
			encodedData[encodedIndex++] = ENCODE_TABLE[(t2 << 4)];
			encodedData[encodedIndex++] = (byte) (61);
			encodedData[encodedIndex++] = (byte) (61);
		} else if (leftover == 16) {

			t1 = decodedData[decodedIndex++];
			t2 = decodedData[decodedIndex++];

			byte foured_1 = (byte) (t1 & (byte) 3);
			byte foured_2 = (byte) (t2 & (byte) 15);
			if ((t1 & (byte) 0x80) == 0) {
				t1 = (byte) (t1 >> (byte) 2);
			} else {
				t1 = (byte) ((t1 >> (byte) 2) ^ (byte) 0xC0);
			}

			if ((t2 & (byte) 0x80) == 0) {
				t2 = (byte) (t2 >> (byte) 4);
			} else {
				t2 = (byte) ((t2 >> (byte) 4) ^ (byte) 0xF0);
			}

			encodedData[encodedIndex++] = ENCODE_TABLE[t1];
			encodedData[encodedIndex++] = ENCODE_TABLE[t2 | (foured_1 << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[(foured_2 << 2)];
			encodedData[encodedIndex++] = (byte) (61);
		}
		return encodedData;
	}

	public static byte[] decode(byte[] encodedData) {
		byte[] temData = new byte[encodedData.length];
		int temIndex = 0;

		for (int i = 0; i < encodedData.length; i++) {
			// Only alphabet characters and '=' are kept, so CRLF or spaces inside the input vanish
			// before grouping.
			if ((encodedData[i] == '=') || (DECODE_TABLE[encodedData[i]] != -1)) {
				temData[temIndex++] = encodedData[i];
			}
		}

		encodedData = new byte[temIndex];
		System.arraycopy(temData, 0, encodedData, 0, encodedData.length);

		if (encodedData.length == 0) {
			return new byte[0];
		}
		// Counts whole 4-character groups; trailing characters that do not fill a group are not
		// decoded.
		int encodedLength = encodedData.length / 4;

		int len = encodedData.length;
		do {
			// Trailing '=' are stripped to learn how many real characters the last group holds;
			// input of padding alone decodes to nothing.
			if (encodedData[len - 1] == '=') {
				len--;
			} else {
				break;
			}
		} while (len != 0);

		if (len == 0) {
			return new byte[0];
		}

		// Length is the character count of whole groups without padding, minus one per group. "TWE=" gives 3 - 1 =
		// 2 bytes. "TWFu" gives 4 - 1 = 3.
		byte[] decodedData = new byte[Math.min(len, encodedLength * 4) - encodedLength];
		int encodedIndex = 0;
		int decodedIndex = 0;
		byte d1, d2, t1, t2, t3, t4;
		while (encodedIndex < encodedLength) {
			d1 = encodedData[encodedIndex * 4 + 2];
			d2 = encodedData[encodedIndex * 4 + 3];
			t1 = DECODE_TABLE[encodedData[encodedIndex * 4 + 0]];
			t2 = DECODE_TABLE[encodedData[encodedIndex * 4 + 1]];

			// Both positions real means three bytes; '=' in the third position means one byte, '='
			// only in the fourth means two.
			if ((d1 != '=') && (d2 != '=')) {
				t3 = DECODE_TABLE[d1];
				t4 = DECODE_TABLE[d2];

				decodedData[decodedIndex] = (byte) ((t1 << 2) | (t2 >> 4));
				// t3 >> 2 supplies the low nibble from t3's top four bits; the (byte) casts drop
				// bits shifted past eight.
				decodedData[decodedIndex + 1] = (byte) (((t2 & 0x0F) << 4) | ((t3 >> 2) & 0x0F));
				decodedData[decodedIndex + 2] = (byte) ((t3 << 6) | t4);
			} else if (d1 == '=') {

				decodedData[decodedIndex] = (byte) ((t1 << 2) | (t2 >> 4));
			} else if (d2 == '=') {

				t3 = DECODE_TABLE[d1];
				decodedData[decodedIndex] = (byte) ((t1 << 2) | (t2 >> 4));
				decodedData[decodedIndex + 1] = (byte) (((t2 & 0x0F) << 4) | ((t3 >> 2) & 0x0F));
			}
			// every group of four characters advances the output by three bytes
			decodedIndex += 3;
			encodedIndex++;
		}
		return decodedData;
	}

	public static String encodeToString(byte[] data) {
		// Four characters per started 3-byte group: 4 bytes give ((4 + 2) / 3) * 4 = 8.
		char[] out = new char[((data.length + 2) / 3) * 4];

		for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
			boolean quad = false;
			boolean trip = false;

			int val = (0xFF & (int) data[i]);
			val <<= 8;
			if ((i + 1) < data.length) {
				val |= (0xFF & (int) data[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < data.length) {
				val |= (0xFF & (int) data[i + 2]);
				quad = true;
			}
			// Characters are filled from the last backward, shifting six bits each time; a missing
			// second or third byte selects index 64, '='. One byte 'M' gives val 0x4D0000 and
			// "TQ==".
			out[index + 3] = ENCODE_CHARS[(quad ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 2] = ENCODE_CHARS[(trip ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 1] = ENCODE_CHARS[val & 0x3F];
			val >>= 6;
			out[index + 0] = ENCODE_CHARS[val & 0x3F];
		}
		return new String(out);
	}

}
