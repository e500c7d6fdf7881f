/*
 * Pluggable switches for encryption; when a provider is set, EncryptManager.shouldEncrypt consults
 * its isEncryptEnabled.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public abstract class EncryptFeatureProvider {
    public abstract boolean isEncryptEnabled();

    public abstract boolean isSingleChat(Conversation conversation);
}
