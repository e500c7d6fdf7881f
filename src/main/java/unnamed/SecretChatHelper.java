/*
 * Sets up private chat encryption by handing EncryptManager a new EncryptProcessor together with a
 * provider that answers two questions. One is whether encryption is on: a boolean resource, true
 * when unset. The other is whether a conversation is a single chat. setupSecretChat must run
 * before getSecretChatSdk, which returns whatever SDK the manager holds.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

/**
 * 私密聊天设置相关帮助类
 */

public class SecretChatHelper {
    public static void setupSecretChat() {
        // A new processor is created on each call and handed to the manager along with the
        // provider.
        EncryptSdk encryptSdk = new EncryptProcessor();
        EncryptManager.getInstance().init(new EncryptFeatureProvider() {
            @Override
            public boolean isEncryptEnabled() {
                return ResourceUtil.getBooleanOrDefault(AppResources5.StringRes2.ding_secret_enable, true);
            }

            @Override
            public boolean isSingleChat(Conversation conversation) {
                // A single chat's id holds the two uids around ":". A null conversation or empty
                // id counts as not single.
                if (conversation != null) {
                    String cid = conversation.conversationId();
                    if (!TextUtils.isEmpty(cid)) {
                        return cid.contains(":");
                    }
                }
                return false;
            }
        }, encryptSdk);
    }

    public static EncryptSdk getSecretChatSdk() {
        return EncryptManager.getInstance().getSdk();
    }
}
