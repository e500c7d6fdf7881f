/*
 * Process-wide entry point for message encryption. A single init call keeps the provider and SDK,
 * registers "ENCRYPT_ARTIFACT" (EncryptRequest wrappers) and "OPEN_ENCRYPT_FILES" (a Cache under
 * open_encrypt_files in the app cache directory) with Doraemon, then schedules temp-file cleanup.
 * The query methods pass through checkInitialized and then defer to MessageCryptoUtils.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.File;

public class EncryptManager {

    private static volatile EncryptManager instance;

    /**
     * Double-checked lazy creation. The volatile field lets the unlocked check see a fully built
     * instance, and the locked recheck stops two threads from each creating one.
     */
    public static EncryptManager getInstance() {
        if (instance == null) {
            synchronized (EncryptManager.class) {
                if (instance == null) {
                    instance = new EncryptManager();
                }
            }
        }
        return instance;
    }

    private EncryptManager() {
    }

    private boolean initialized = false;
    private EncryptFeatureProvider featureProvider;
    private EncryptSdk sdk;

    /**
     * Synchronized and idempotent: a repeat call returns at once, so the first provider and SDK
     * win. The provider may be null; a null SDK throws before anything is registered.
     */
    public synchronized void init(EncryptFeatureProvider provider, EncryptSdk encryptSdk) {
        if (initialized) {
            return;
        }

        if (encryptSdk == null) {
            throw new IllegalArgumentException("init EncryptFeatureProvider can't be null");
        }

        this.featureProvider = provider;

        // 注册Doraemon网络组件

        /** Doraemon网络组件加密处理*/

        EncryptArtifactFetcher fetcher = new EncryptArtifactFetcher();
        fetcher.init(DingtalkBase.getInstance().getApplication());
        Doraemon.registerArtifactFetcher("ENCRYPT_ARTIFACT", fetcher);
        // The encrypted bodies OpenEncryptMediaCache keeps, in a store of their own.
        final Cache openEncryptFiles = new Cache();
        openEncryptFiles.setCacheDir(new File(DingtalkBase.getInstance().getApplication().getCacheDir(), "open_encrypt_files").getPath());
        Doraemon.registerArtifactFetcher("OPEN_ENCRYPT_FILES", new ArtifactFetcher() {
            @Override
            public Object getArtifact() {
                return openEncryptFiles;
            }

            @Override
            public void init(Context context) {
            }
        });
        sdk = encryptSdk;
        EncryptFileUtils.scheduleTempCleanup();

        // Set last, so if any step above throws, a later init runs the whole sequence again.
        initialized = true;
    }

    @NonNull
    public EncryptSdk getSdk() {
        checkInitialized();

        return sdk;
    }

    public EncryptFeatureProvider getFeatureProvider() {
        return featureProvider;
    }

    public boolean isConversationEncrypted(Conversation conversation) {
        if (!checkInitialized()) {
            return false;
        }

        return MessageCryptoUtils.hasConversationKey(conversation);
    }

    public boolean isEncryptedCid(long corpId, String cid) {
        if (!checkInitialized()) {
            return false;
        }

        return MessageCryptoUtils.hasEncryptKey(corpId, cid);
    }

    public boolean isMessageEncrypted(Message message) {
        if (!checkInitialized()) {
            return false;
        }

        return MessageCryptoUtils.isDecryptedMessage(message);
    }

    /**
     * Works without init: a provider's isEncryptEnabled decides when one is set, otherwise
     * encryption is on unless MessageCryptoUtils reports crypto disabled.
     */
    public boolean shouldEncrypt() {
        return featureProvider != null ? featureProvider.isEncryptEnabled() :
                !MessageCryptoUtils.isCryptoDisabled();
    }

    /**
     * Before init, this throws outside release mode; in release mode it returns false, so the is…
     * queries answer false.
     */
    private boolean checkInitialized() {
        if (!initialized && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            throw new IllegalStateException("should call init first");
        }

        return initialized;
    }
}
