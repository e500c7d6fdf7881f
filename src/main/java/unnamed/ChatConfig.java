/*
 * Answers chat permission and watermark questions from a single RealmConfig held by a process-wide
 * singleton. Each getter reads the config field once into a local, so the null check and the flag
 * read use the same reference even if the field changes between them. A set flag is any value
 * other than 0. With no config, the "can" permissions default to allowed and the "is" watermark
 * and co-chat flags default to off. canTransferFavorite instead falls back to a
 * default-constructed RealmConfig.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkbase.config.RealmConfig;

public class ChatConfig {

    /**
     * Fallback used only by getConfig, so canTransferFavorite reads this object's field rather
     * than a fixed answer when no config is set.
     */
    private static final RealmConfig defaultConfig = new RealmConfig();

    /**
     * Null means no config; each getter then returns its own default.
     */
    private RealmConfig config;

    private ChatConfig() {
    }

    public static ChatConfig getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isDefaultCreateCooChat() {
        RealmConfig current = config;
        return current != null && current.isDefaultCreateCooChat != 0;
    }

    public boolean canChatPaste() {
        RealmConfig current = config;
        return current == null || current.canChatPaste != 0;
    }

    public boolean isShowSingleChatWaterMark() {
        RealmConfig current = config;
        return current != null && current.isShowSingleChatWaterMark != 0;
    }

    public boolean isShowNormalChatWaterMark() {
        RealmConfig current = config;
        return current != null && current.isShowNormalChatWaterMark != 0;
    }

    public boolean isShowInnerChatWaterMark() {
        RealmConfig current = config;
        return current != null && current.isShowInnerChatWaterMark != 0;
    }

    public boolean canTransferEncryptionFile() {
        RealmConfig current = config;
        return current == null || current.encryptionFileCanTransfer != 0;
    }

    @NonNull
    private RealmConfig getConfig() {
        // Never returns null, which lets callers dereference the result directly.
        return config == null ? defaultConfig : config;
    }

    public boolean canShareFile() {
        RealmConfig current = config;
        return current == null || current.canShareFile != 0;
    }

    public boolean canSaveImage() {
        RealmConfig current = config;
        return current == null || current.canSaveImage != 0;
    }

    public boolean canTransferMsg() {
        RealmConfig current = config;
        return current == null || current.canTransferMsg != 0;
    }

    public boolean canTransferFile() {
        RealmConfig current = config;
        return current == null || current.canTransferFile != 0;
    }

    public boolean canTransferFavorite() { return getConfig().canTransferFavorite != 0; }

    /**
     * The singleton is created when Holder is first loaded, which happens on the first getInstance
     * call; class initialization makes that creation happen once.
     */
    static class Holder {
        static ChatConfig INSTANCE = new ChatConfig();
    }

}
