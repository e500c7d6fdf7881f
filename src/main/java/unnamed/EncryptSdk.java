/*
 * Declares the text, byte and file operations that EncryptProcessor implements, plus getCid and
 * getVersion. The text and file encryption methods return results directly, and EncryptProcessor
 * signals failure with null or false. The two async methods report through a ResultCallback
 * instead of a return value.
 */
package unnamed;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;

public interface EncryptSdk {

    /**
     * 获取cid
     */
    String getCid(EncryptParams encryptParams);

    /**
     * 获取版本号
     */
    String getVersion(EncryptParams encryptParams);

    /**
     * 文本加密
     */
    String encryptText(EncryptParams encryptParams, String strToEncrypt) throws EncryptSdkException;

    /**
     * 文本解密
     */
    String decryptText(EncryptParams encryptParams, String strToEncrypt) throws EncryptSdkException;

    /**
     * 文件加密
     */
    boolean encryptFile(EncryptParams encryptParams, String srcPath, String destPath) throws EncryptSdkException;

    /**
     * 异步解密文件
     */
    void decryptFileAsync(EncryptParams encryptParams, String srcPath, String destPath, ResultCallback<Void> resultCallback);

    /**
     * 异步解密字节
     */
    void decryptBytesAsync(EncryptParams encryptParams, byte[] encryptBytes, ResultCallback<byte[]> resultCallback);
}
