/*
 * Lazily created singleton that answers crypto questions about a Message by delegating to
 * MessageCryptoUtils, hands out the EncryptSdk kept by EncryptManager, and compares a message's
 * "resource" extension with a given string.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

public class MessageHelper {

    private static volatile MessageHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static MessageHelper getInstance() {
        if (instance == null) {
            synchronized (MessageHelper.class) {
                if (instance == null) {
                    instance = new MessageHelper();
                }
            }
        }
        return instance;
    }

    private MessageHelper() {
    };

    /**
     * 是否是开放加密消息
     */
    public boolean isValidMessage(final Message message) {
        return MessageCryptoUtils.isOpenCryptoMessage(message);
    }

    /**
     * 是否消息加密
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 是否是加密消息
     */
    public boolean isSupportedMessage(Message message) {
        return MessageCryptoUtils.isCryptoMessage(message);
    }

    /**
     * 获取服务
     */
    public EncryptSdk getMessageHelper() {
        return EncryptManager.getInstance().getSdk();
    }

    /**
     * 判断是否含有对应的资源
     */
    public boolean hasResource(Message sourceMsg, String resource) {
        // A null message or resource gives false, and TextUtils.equals treats a missing (null)
        // extension as unequal to any non-null resource.
        if (sourceMsg != null && resource != null) {
            return TextUtils.equals(sourceMsg.extension("resource"), resource);
        }
        return false;
    }
}
