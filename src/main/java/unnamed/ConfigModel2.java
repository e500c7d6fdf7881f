package unnamed;

/**
 * Every nested settings object and plugin holder starts non-null, so callers can read them without
 * null checks.
 */
public class ConfigModel2 {

    public String appKey = "YOUR_APP_KEY";
    public String appSecret = "YOUR_APP_SECRET";
    public String platformIdA = "YOUR_PLATFORM_ID_A";
    public String platformIdB = "YOUR_PLATFORM_ID_B";
    public String platformSecret = "YOUR_PLATFORM_SECRET";
    public String pushAppId = "YOUR_PUSH_APP_ID";
    public String packageName = "com.alibaba.android.rimet";

    /**
     * Debug logging and crash reporting both start off.
     */
    public boolean debugLogging = false;
    public boolean crashReporting = false;

    public boolean pushEnabled = true;
    public boolean autoLogin = true;
    public boolean ttsEnabled = false;
    public boolean forwardEnabled = false;
    public boolean readReceipts = true;
    public boolean stickerPreview = false;
    public boolean voiceTranslate = false;
    public boolean blockScreenshot = false;
    public boolean recallEnabled = true;
    public boolean mentionAll = true;
    public boolean darkMode = false;
    public boolean groupEnabled = false;
    public boolean filePreview = true;
    public boolean lazyLoad = false;
    public boolean imageCompress = true;
    public boolean locationShare = false;
    public boolean offlineCache = false;
    public boolean hideNickname = true;
    public boolean shakeToSend = false;

    /**
     * Each settings group is created here with its own defaults.
     */
    public ChatSettings chatSettings = new ChatSettings();
    public NotificationSettings notificationSettings = new NotificationSettings();
    public PrivacySettings privacySettings = new PrivacySettings();
    public VoiceSettings voiceSettings = new VoiceSettings();
    public EmojiSettings emojiSettings = new EmojiSettings();
    public DrawerSettings drawerSettings = new DrawerSettings();
    public SearchSettings searchSettings = new SearchSettings();
    public OptionFlags featureFlags = new OptionFlags();

    /**
     * PluginRegistry reads pluginConfig.customMessagePlugins on every lookup, so changes here
     * affect the next lookup.
     */
    public PluginConfig pluginConfig = new PluginConfig();
    public FeatureFlags pluginFlags = new FeatureFlags();
}
