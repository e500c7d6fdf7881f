/*
 * Implements EncryptSdk by framing ciphertext from DingSecretManager with a binary header that
 * names the conversation id (cid). Text encryption prepends the header and Base64-encodes the
 * result. Text and byte decryption parse the header, decrypt the remaining bytes under its cid
 * and, when no key was cached beforehand, start a background key request. File encryption builds
 * the header up front and blocks in SyncFileEncryptor until encryptChatFile finishes; file
 * decryption reads the header through a memory map. The header layout is an 8-byte magic code, a
 * 4-byte version, a 4-byte cid length, the cid, a 4-byte extra length and the extra, with every
 * int stored big-endian.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class EncryptProcessor implements EncryptSdk {
	private static final String TAG = EncryptProcessor.class.getName();

	@Override
	public String getCid(EncryptParams encryptParams) {
		if (encryptParams == null) {
			return null;
		}
		return encryptParams.getCid();
	}

	@Override
	public String getVersion(EncryptParams encryptParams) {
		// Ignores its argument and returns the same fixed number as a decimal string.
		return String.valueOf(27845878L);
	}

	@Override
	public String encryptText(EncryptParams encryptParams, String strToEncrypt)
			throws EncryptSdkException {
		// Failures return null instead of throwing: empty text, null params, an empty cid, a null
		// result from encryptData, or a failed header write.
		String encryptStr = null;
		if (StringUtils2.isNullOrEmpty(strToEncrypt) || encryptParams == null) {
			BundleLogUtil.logMessage(TAG, "strToEncrypt or encryptParams is null");
			return encryptStr;
		}
		if (StringUtils2.isNullOrEmpty(encryptParams.getCid())){
			BundleLogUtil.logMessage(TAG, "cid is null");
			return encryptStr;
		}
		Log.d("EncryptProcessor", "【正在加密】：" + strToEncrypt.length());
		// getBytes here and the new String(...) calls in the decrypt paths both use the platform
		// default charset.
		byte[] encryptData = DingSecretManager.getInstance().encryptData(encryptParams.getCid(), strToEncrypt.getBytes());
		if (encryptData == null) {
			BundleLogUtil.logInfo(TAG, "encryptText error cid = " + encryptParams.getCid());
			return encryptStr;
		}
		byte[] buffer = packEncrypted(encryptParams.getCid(), encryptData);
		if (buffer == null) {
			return encryptStr;
		}
		// The output is unwrapped Base64 of the header plus the ciphertext; cid "abc" with no
		// extra gives a 23-byte header ahead of the ciphertext.
		encryptStr = Base64.encodeToString(buffer, Base64.NO_WRAP);
		Log.d("EncryptProcessor", "【加密成功】：" + encryptStr);
		return encryptStr;
	}

	@Override
	public boolean encryptFile(EncryptParams encryptParams, String srcPath, String destPath)
			throws EncryptSdkException {
		// Every pre-check below returns false rather than throwing.
		boolean writeSuccess = false;
		if (StringUtils2.isNullOrEmpty(srcPath)) {
			BundleLogUtil.logMessage(TAG, "srcPath is null");
			return writeSuccess;
		}
		if (StringUtils2.isNullOrEmpty(destPath)) {
			BundleLogUtil.logMessage(TAG, "destPath is null");
			return writeSuccess;
		}
		if (encryptParams == null || StringUtils2.isNullOrEmpty(encryptParams.getCid())) {
			BundleLogUtil.logMessage(TAG, "cid is null");
			return writeSuccess;
		}
		BundleLogUtil.logInfo(TAG, "srcPath = " + srcPath + ", destPath = " + destPath);

		File srcFile = new File(srcPath);
		File destFile = new File(destPath);
		// A destination that does not exist yet passes this check; only an existing directory is
		// refused.
		if (destFile.isDirectory()) {
			BundleLogUtil.logMessage(TAG, "destPath is not file");
			return writeSuccess;
		}
		if (!srcFile.exists() || !srcFile.isFile()){
			BundleLogUtil.logInfo(TAG, "src file not exist");
			return writeSuccess;
		}
		// The header is built before encryption so that its length can be handed to
		// encryptChatFile; SyncFileEncryptor writes these bytes over the start of destPath after
		// success.
		byte[] headerBytes = buildHeader(encryptParams.getCid());
		if (headerBytes == null) {
			BundleLogUtil.logMessage(TAG, "file build header failed");
			return writeSuccess;
		}
		SyncFileEncryptor syncTransform = new SyncFileEncryptor();
		writeSuccess = syncTransform.encryptFileSync(headerBytes, encryptParams.getCid(), srcPath, destPath);
		return writeSuccess;
	}

	@Override
	public String decryptText(EncryptParams encryptParams, String strToEncrypt)
			throws EncryptSdkException {
		String result = null;
		// Empty input returns null without throwing; any other unreadable input ends in
		// DECRYPT_FORMAT_INVALID below.
		if (StringUtils2.isNullOrEmpty(strToEncrypt)) {
			return result;
		}
		byte[] bytesToEncrypt = null;
		try {
			// A Base64 failure leaves bytesToEncrypt null, which parse turns into a null header.
			bytesToEncrypt = Base64.decode(strToEncrypt, Base64.NO_WRAP);
		} catch (Exception e){
			e.printStackTrace();
		}
		EncryptHeader encryptHeader = null;
		try {
			encryptHeader = EncryptHeader.parse(bytesToEncrypt);
		} catch (Exception e){
			LogUtil.logVerbose("SecurityManager", TAG, "parse header error, maybe not encrypt data");
			// Only EncryptSdkException from parse, raised for a format version above 1, escapes;
			// any other exception falls through to the null-header check.
			if (e instanceof EncryptSdkException) {
				throw e;
			}
		}
		if (encryptHeader == null) {
			BundleLogUtil.logMessage(TAG, "read header failed");
			throw new EncryptSdkException(String.valueOf(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCode()),EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getMsg());
		}
		String cid = encryptHeader.cid;
		// The body starts right after the header: cid "abc" with empty extra gives offset 23, so a
		// 40-byte input leaves 17 cipher bytes.
		int encrypt_start = encryptHeader.getHeaderLength();
		final byte[] encryptBytes = new byte[bytesToEncrypt.length - encrypt_start];
		System.arraycopy(bytesToEncrypt, encrypt_start, encryptBytes, 0, encryptBytes.length);
		Log.d("EncryptProcessor", "【正在解密】：" + strToEncrypt);
		// Key presence is sampled before decryptData. When it was false, decryptAsync runs with a
		// null callback, so its retry only logs, while this call still returns what decryptData
		// gave now, which may be null.
		boolean cache = DingSecretManager.getInstance().hasConversationKey(cid);
		byte[] data = DingSecretManager.getInstance().decryptData(cid, encryptBytes);
		if (data != null) {
			Log.d("EncryptProcessor", "【解密成功】：" + data.length);
		}
		if (!cache){
			decryptAsync(null, cid, encryptBytes);
		}
		if (data != null) {
			result = new String(data);
		}
		return result;
	}

	/**
	 * Calls requestGroupKey for cid. On onResponse with code 0 it runs decryptData again and
	 * reports the text, or DECRYPT_PARAMS_INVALID when that gives null; onError reports
	 * DECRYPT_KEY_LOADING. Any other response code is dropped, and a null callback means only
	 * logging happens.
	 */
	private void decryptAsync(final ResultCallback<String> callback, final String cid, final byte[] encryptBytes) {
		LogUtil.logVerbose("SecurityManager", "EncryptSdkImpl", "decryptAsync cid = " + cid);
		DingSecretManager.getInstance().requestGroupKey(cid, new ResponseCallback3() {
			@Override
			public void onError(int i, String s) {
				LogUtil.logVerbose("SecurityManager", "EncryptSdkImpl", "requestConversationKeyAsync " + cid + " error = " + i);
				if (callback != null) {
					callback.onError(String.valueOf(EncryptSdkErrorEnum.DECRYPT_KEY_LOADING.getCode()), EncryptSdkErrorEnum.DECRYPT_KEY_LOADING.getMsg());
				}
			}

			@Override
			public void onResponse(int i, Object o) {
				LogUtil.logVerbose("SecurityManager", "EncryptSdkImpl", "requestConversationKeyAsync " + cid + " onResponse = " + i);
				if (i != 0) {
					return;
				}
				byte[] decryptedBytes = DingSecretManager.getInstance().decryptData(cid, encryptBytes);
				if (callback != null) {
					if (decryptedBytes == null) {
						callback.onError(String.valueOf(EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getCode()), EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getMsg());
					} else {
						callback.onSuccess(new String(decryptedBytes));
					}
				}
			}
		});
	}

	@Override
	public void decryptBytesAsync(final EncryptParams encryptParams, final byte[] srcBytes, final ResultCallback<byte[]> callback) {
		// Null or empty input reports onError with an empty code and an empty message.
		if (srcBytes == null || srcBytes.length == 0) {
			if (callback != null) {
				callback.onError("", "");
			}
			return;
		}
		EncryptHeader encryptHeader = null;
		try {
			encryptHeader = EncryptHeader.parse(srcBytes);
		} catch (Exception e){
			e.printStackTrace();
		}
		if (encryptHeader == null) {
			BundleLogUtil.logMessage(TAG, "read header failed");
			if (callback != null) {
				callback.onError(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getMsg());
			}
			return;
		}
		String cid = encryptHeader.cid;
		int encrypt_start = encryptHeader.getHeaderLength();
		final byte[] encryptBytes = new byte[srcBytes.length - encrypt_start];
		System.arraycopy(srcBytes, encrypt_start, encryptBytes, 0, encryptBytes.length);
		boolean cache = DingSecretManager.getInstance().hasConversationKey(cid);
		byte[] data = null;
		// A header with nothing after it counts as success with an empty array, and decryptData is
		// not called for it.
		if (encryptBytes.length == 0) {
			data = encryptBytes;
			BundleLogUtil.logMessage(TAG, "decryptBytes's length is 0");
		} else {
			data = DingSecretManager.getInstance().decryptData(cid, encryptBytes);
		}
		// The same background key request as in decryptText, with its result only logged.
		if (!cache){
			decryptAsync(null, cid, encryptBytes);
		}
		// The callback runs on the calling thread before this method returns; a null result is
		// reported as DECRYPT_KEY_NOT_EXIST.
		if (callback != null) {
			if (data == null) {
				callback.onError(String.valueOf(EncryptSdkErrorEnum.DECRYPT_KEY_NOT_EXIST.mCode), EncryptSdkErrorEnum.DECRYPT_KEY_NOT_EXIST.mMsg);
			} else {
				callback.onSuccess(data);
			}
		}
	}

	/**
	 * Reads and checks the header on the calling thread, then hands the header length and cid to
	 * DingSecretManager, which reports through callback. Success passes null.
	 */
	@Override
	public void decryptFileAsync(final EncryptParams encryptParams, final String srcPath, final String destPath, final ResultCallback<Void> callback) {
		if (StringUtils2.isNullOrEmpty(srcPath)) {
			BundleLogUtil.logInfo(TAG, "srcPath is null");
			callback.onError("", "srcPath is null");
			return;
		}
		if (StringUtils2.isNullOrEmpty(destPath)) {
			BundleLogUtil.logInfo(TAG, "destPath is null");
			callback.onError("", "destPath is null");
			return;
		}
		File srcFile = new File(srcPath);
		File destFile = new File(destPath);
		if (!srcFile.exists() || !srcFile.isFile()){
			callback.onError("", "src file not exist");
			return;
		}
		EncryptHeader encryptHeader = null;
		try {
			// readHeader returns null for files of 20 bytes or fewer, a wrong magic code or
			// out-of-range lengths; I/O errors are caught here and lead to the same
			// DECRYPT_FORMAT_INVALID.
			encryptHeader = readHeader(srcFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encryptHeader == null) {
			callback.onError(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getMsg());
			return;
		}
		DingSecretManager.getInstance().decryptChatFile(encryptHeader.getHeaderLength(), encryptHeader.cid, srcPath, destPath, new ResponseCallback3() {
			@Override
			public void onError(int i, String s) {
				if (callback != null) {
					// The int error code is relayed as its decimal string.
					callback.onError(String.valueOf(i), s);
				}
			}

			@Override
			public void onResponse(int i, Object o) {
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		});
	}

	/**
	 * Returns the header bytes followed by encryptData, or null if writeHeader throws; setting
	 * header to null in the catch only serves as the failure flag.
	 */
	private byte[] packEncrypted(String cid, byte[] encryptData) {
		EncryptHeader header = new EncryptHeader();
		header.cid = cid;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			writeHeader(header, byteArrayOutputStream);
		} catch (Exception e){
			header = null;
			e.printStackTrace();
		}
		if (header == null) {
			BundleLogUtil.logMessage(TAG, "write header error");
			return null;
		} else {
			byteArrayOutputStream.write(encryptData, 0, encryptData.length);
			byte[] buffer = byteArrayOutputStream.toByteArray();
			try {
				byteArrayOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return buffer;
		}
	}

	//write header
	public static void writeHeader(EncryptHeader header, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
		// Overwrites magicCode and formatVersion on the passed header, so callers only set cid and
		// extra. For cid "abc" with empty extra it writes 8 magic bytes, 00 00 00 01, 00 00 00 03,
		// the 3 cid bytes and 00 00 00 00: 23 bytes, matching getHeaderLength.
		header.magicCode = EncryptHeader.MAGIC_CODE;
		header.formatVersion = 1;

		//写MagicCode
		byteArrayOutputStream.write(header.magicCode);
		//写Version
		byte[] versionBytes = intToBytes(header.formatVersion);
		byteArrayOutputStream.write(versionBytes);
		//写cid长度
		int cidLen = header.cid.length();
		byte[] resourceLengthByte = intToBytes(cidLen);
		byteArrayOutputStream.write(resourceLengthByte);
		//写cid
		byte[] cidByte = hexToBytes(bytesToHex(header.cid));
		byteArrayOutputStream.write(cidByte);
		//写扩展信息长度
		int extLen = header.extra.length();
		byte[] extLengthByte = intToBytes(extLen);
		byteArrayOutputStream.write(extLengthByte);
		// With no extra, the header ends at the zero length field.
		if (extLen == 0) {
			return;
		} else {
			//写扩展信息
			byte[] extByte = hexToBytes(bytesToHex(header.extra));
			byteArrayOutputStream.write(extByte);
		}
	}

	//将value写入4字节byte[]
	public static byte[] intToBytes(int value) {
		// Big-endian order: 300 becomes {0, 0, 1, 44}.
		byte[] src = new byte[4];
		src[0] = (byte) ((value >> 24) & 0xFF);
		src[1] = (byte) ((value >> 16) & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
	}

	//4字节byte[]转int
    public static int bytesToInt(byte[] res) {
        // Reads res[0..3] big-endian; masking each byte stops sign extension, so
        // {0,0,0,(byte)0xFF} gives 255, not -1. Needs at least 4 bytes.
        int targets = (res[3] & 0xff) | ((res[2] << 8) & 0xff00) // | 表示按位或
                | ((res[1] << 16) & 0xff0000) | ((res[0] << 24) & 0xff000000);
        return targets;
    }

    //十六进制转bytes
    public static byte[] hexToBytes(String hex){
        // Each pair of hex digits makes one byte, e.g. "1F" gives 31; expects an even-length
        // string.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < hex.length(); i+=2) {
            result[i/2] = (byte) ((Character.digit(chars[i], 16) << 4)
                    + Character.digit(chars[i+1], 16));
        }
        return result;
    }

    //字符串的字节转十六进制
    public static String bytesToHex(String text) {
	    // Emits two uppercase hex digits per byte of text.getBytes(), e.g. "ab" gives "6162".
	    char[] str="0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = text.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(str[bit]);
            bit = bs[i] & 0x0f;
            sb.append(str[bit]);
        }
        return sb.toString().trim();
    }

	/**
	 * Maps at most the first 512 bytes (HEADER_MAX_LENGTH) read-only and walks the same layout as
	 * parse, with each bound checked against what is left in the map. Returns null on a format
	 * problem and lets IOException propagate.
	 */
	private EncryptHeader readHeader(File srcFile) throws IOException {
		EncryptHeader encryptHeader = null;
		if(srcFile == null || !srcFile.exists() || !srcFile.isFile()){
			BundleLogUtil.logMessage(TAG, "srcFile is not exist");

		}else {
			encryptHeader = new EncryptHeader();
			// A fresh header has an empty cid and extra, so this rejects files of 20 bytes or
			// fewer.
			if ((srcFile.length() <= encryptHeader.getHeaderLength())) {
				BundleLogUtil.logMessage(TAG, "file bytes is not encrypt data");
				encryptHeader = null;
			} else {
				//传入srcFile路径，然后读取文件
				RandomAccessFile randomAccessFile = new RandomAccessFile(srcFile, "r");
				try {
				FileChannel fileChannel = randomAccessFile.getChannel();
				MappedByteBuffer mappedByteBuffer;
				//将文件头部映射到内存
				mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, Math.min(fileChannel.size(), (long) EncryptHeader.EncryptKeys.HEADER_MAX_LENGTH));

				byte[] headerCodeBytes = new byte[8];
				//读取8个字节到headerCodeBytes
				mappedByteBuffer.get(headerCodeBytes);
				//将加密文件的前8字节与MAGIC_CODE(固定)进行对比，如头八个字节不一样:
				if (!Arrays.equals(EncryptHeader.MAGIC_CODE, headerCodeBytes)) {
					BundleLogUtil.logMessage(TAG, "MAGIC_CODE is invalid");
					encryptHeader = null;
					mappedByteBuffer.clear();
					fileChannel.close();
					randomAccessFile.close();
				} else {
					byte[] formatBytes = new byte[4];
					//读取4字节的格式版本
					mappedByteBuffer.get(formatBytes);
					//formatVersion是int类型。
					encryptHeader.formatVersion = bytesToInt(formatBytes);
					BundleLogUtil.logInfo(TAG, "file formatVersion = " + encryptHeader.formatVersion);
					byte[] cidLengthBytes = new byte[4];
					mappedByteBuffer.get(cidLengthBytes);
					int cidLength = bytesToInt(cidLengthBytes);
					BundleLogUtil.logInfo(TAG, "file cidLen = " + cidLength);
					// Keeps 4 bytes in reserve for the extra-length field; with a full 512-byte
					// map, 496 bytes remain here, so cidLength may be at most 492.
					if (cidLength < 0 || cidLength > mappedByteBuffer.remaining() - 4) {
						BundleLogUtil.logMessage(TAG, "file cidLen is invalid");
						fileChannel.close();
						randomAccessFile.close();
						return null;
					}

					byte[] cidBytes = new byte[cidLength];
					mappedByteBuffer.get(cidBytes);
					encryptHeader.cid = new String(cidBytes);
					BundleLogUtil.logInfo(TAG, "file cid = " + encryptHeader.cid);

					byte[] extLengthBytes = new byte[4];
					mappedByteBuffer.get(extLengthBytes);
					int extLength = bytesToInt(extLengthBytes);
					BundleLogUtil.logInfo(TAG, "file extLen = " + extLength);
					if (extLength < 0 || extLength > mappedByteBuffer.remaining()) {
						BundleLogUtil.logMessage(TAG, "file extLen is invalid");
						fileChannel.close();
						randomAccessFile.close();
						return null;
					}
					if (extLength != 0) {
						byte[] extBytes = new byte[extLength];
						mappedByteBuffer.get(extBytes);
						encryptHeader.extra = new String(extBytes);
						BundleLogUtil.logInfo(TAG, "file ext = " + encryptHeader.extra);
					}
					fileChannel.close();
					randomAccessFile.close();
				}
				} finally {
					randomAccessFile.close();
				}
			}
		}
		return encryptHeader;
	}

	/**
	 * Produces the same bytes as packEncrypted without the payload, or null if writeHeader throws.
	 */
	public static byte[] buildHeader(String cid){
		EncryptHeader header = new EncryptHeader();
		header.cid = cid;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			writeHeader(header, byteArrayOutputStream);
		} catch (Exception e){
			header = null;
			e.printStackTrace();
		}
		if (header == null) {
			BundleLogUtil.logMessage(TAG, "build header error");
			return null;
		} else {
			byte[] buffer = byteArrayOutputStream.toByteArray();
			try {
				byteArrayOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return buffer;
		}
	}

	/**
	 * Holds one header being parsed or written; cid and extra start empty, so a new instance's
	 * getHeaderLength is the fixed 20-byte part.
	 */
	static class EncryptHeader {
		public byte[] magicCode;//（8）自定义加密格式标识
		public int formatVersion;//（4）头部版本号
		public String cid = "";//会话id
		public String extra = "";//头信息扩展字段

		static class EncryptKeys {
			public static final String MAGIC_CODE = "A1BABA7A776464EC";
			public static final int HEADER_MAX_LENGTH = 512;
		}

		/**
		 * Converted once from the 16-digit hex constant into the 8 bytes that both parsers compare
		 * the start of the data against.
		 */
		public static final byte[] MAGIC_CODE = EncryptProcessor.hexToBytes(EncryptKeys.MAGIC_CODE);

		/**
		 * Returns null for null input, input of 20 bytes or fewer, a magic code mismatch or an
		 * out-of-range length, and throws for a format version above 1; versions of 1 or lower,
		 * including 0 and negatives, pass.
		 */
		public static EncryptHeader parse(byte[] bytesToEncrypt) throws EncryptSdkException {
			EncryptHeader encryptHeader = new EncryptHeader();
			if (bytesToEncrypt == null || (bytesToEncrypt.length <= encryptHeader.getHeaderLength())) {
				BundleLogUtil.logMessage(TAG, "bytes is not encrypt data");
				encryptHeader = null;
			} else {
				byte[] magicCodeByte = new byte[encryptHeader.MAGIC_CODE.length];
				for (int i = 0; i < magicCodeByte.length; i++) {
					magicCodeByte[i] = bytesToEncrypt[i];
				}
				encryptHeader.magicCode = magicCodeByte;

				BundleLogUtil.logInfo(TAG, "magicCode = " + Arrays.toString(encryptHeader.magicCode));

				//将加密数据的前8字节与MAGIC_CODE(固定)进行对比，如头八个字节不一样:
				if (!Arrays.equals(MAGIC_CODE, encryptHeader.magicCode)) {
					encryptHeader = null;
				} else {
					int format_start = encryptHeader.magicCode.length;
					byte[] formatBytes = new byte[4];
					for (int i = 0; i < formatBytes.length; i++) {
						formatBytes[i] = bytesToEncrypt[format_start + i];
					}

					//formatVersion是int类型。
					encryptHeader.formatVersion = EncryptProcessor.bytesToInt(formatBytes);
					BundleLogUtil.logInfo(TAG, "formatVersion = " + encryptHeader.formatVersion);
					//不支持更高的格式版本
					if (encryptHeader.formatVersion > 1) {
						throw new EncryptSdkException(EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getCodeString(), EncryptSdkErrorEnum.DECRYPT_PARAMS_INVALID.getMsg());
					}


					int start = format_start + formatBytes.length;
                    byte[] cidLengthBytes = new byte[4];
                    for (int i = 0; i < cidLengthBytes.length; i++) {
                        cidLengthBytes[i] = bytesToEncrypt[start + i];
                    }
                    int cidLength = EncryptProcessor.bytesToInt(cidLengthBytes);
                    BundleLogUtil.logInfo(TAG, "cidLen = " + cidLength);


					int cid_start = start + cidLengthBytes.length;
					// Leaves room for the 4-byte extra-length field, so the reads that follow stay
					// in bounds.
					if (cidLength < 0 || cidLength > bytesToEncrypt.length - cid_start - 4) {
						BundleLogUtil.logMessage(TAG, "cidLen is invalid");
						return null;
					}
					byte[] cidBytes = new byte[cidLength];
					for (int i = 0; i < cidBytes.length; i++) {
						cidBytes[i] = bytesToEncrypt[cid_start + i];
					}
					encryptHeader.cid = new String(cidBytes);
					BundleLogUtil.logInfo(TAG, "cid = " + encryptHeader.cid);


					int extLenStart = cid_start + cidLength;
					byte[] extLengthBytes = new byte[4];
					for (int i = 0; i < extLengthBytes.length; i++) {
						extLengthBytes[i] = bytesToEncrypt[extLenStart + i];
					}
					int extLength = EncryptProcessor.bytesToInt(extLengthBytes);
					BundleLogUtil.logInfo(TAG, "extLen = " + extLength);
					// The extra must fit in what follows its length field; whatever comes after it
					// is the cipher body.
					if (extLength < 0 || extLength > bytesToEncrypt.length - (extLenStart + extLengthBytes.length)) {
						BundleLogUtil.logMessage(TAG, "extLen is invalid");
						return null;
					}


					if (extLength != 0) {
						int ext_start = extLenStart + extLengthBytes.length;
						byte[] extBytes = new byte[extLength];
						for (int i = 0; i < extBytes.length; i++) {
							extBytes[i] = bytesToEncrypt[ext_start + i];
						}
						encryptHeader.extra = new String(extBytes);
						BundleLogUtil.logInfo(TAG, "ext = " + encryptHeader.extra);
					}
				}
			}
			return encryptHeader;
		}


		//头部长度，即加密数据的起始位置
		public int getHeaderLength() {
			// 20 = 8 magic + 4 version + 4 cid length + 4 extra length; cid and extra are counted
			// in chars, which match their byte sizes only for one-byte characters.
			return 20 + extra.length() + cid.length();
		}
	}
}
