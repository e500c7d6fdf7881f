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
    /** Vendor push channel keys, set from the app's resources when the IM push starts (RimetDDContext.initXPN). */
    public String xiaomiAppId;
    public String xiaomiAppKey;
    public String huaweiAppId;
    public String huaweiAppKey;
    public String oppoAppKey;
    public String oppoAppSecret;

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
    /** The automatic translation switch of the conversation settings; off unless the host turns it on. */
    public boolean autoTranslateEnabled = false;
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
    public DrawerSettings chatMenu = new DrawerSettings();
    public SearchSettings searchSettings = new SearchSettings();
    public OptionFlags featureFlags = new OptionFlags();

    /**
     * PluginRegistry reads pluginConfig.customMessagePlugins on every lookup, so changes here
     * affect the next lookup.
     */
    public PluginConfig pluginConfig = new PluginConfig();
    public FeatureFlags pluginFlags = new FeatureFlags();

    /**
     * Switches the IM screens read: the video menu, avatars, the
     * conversation list and the feature gates. Menu entries start shown; debug entries start hidden.
     */
    public FeatureConfig featureConfig = new FeatureConfig();
    public ChatConfig chatConfig = new ChatConfig();
    public VideoSetting videoSetting = new VideoSetting();
    public VideoHandlerConfig F = new VideoHandlerConfig();
    public GroupConfig groupConfig = new GroupConfig();
    /** The group settings screen's entries, and C.M the media ids of the default group icons. */
    public GroupSettingsConfig C = new GroupSettingsConfig();
    /** J.a: the members screen shows its management entries. */
    public MembersConfig J = new MembersConfig();

    public AvatarConfig avatarConfig = new AvatarConfig();
    public ConversationConfig conversationConfig = new ConversationConfig();
    public EmotionConfig emotionConfig = new EmotionConfig();
    /** The forward screen's entries and options; all on unless the host turns one off. */
    public ForwardConfig forwardConfig = new ForwardConfig();
    /** The long-press menu of the photo viewer (PicViewActivity): which entries it offers. */
    public MenuConfig menuConfig = new MenuConfig();
    /** The shortcuts of the chat record search (pictures, files, links); a closed one is hidden. */
    public SearchConfig searchConfig = new SearchConfig();
    /** The search box of the my-groups screen. */
    public GroupSearchConfig groupSearchConfig = new GroupSearchConfig();
    /** Text shared in from other apps may go to several conversations at once. */
    public ShareConfig shareConfig = new ShareConfig();
    public boolean avatarLongClickAtEnabled = true;
    public boolean dingEnabled = true;
    public boolean dingGuideEnabled = true;
    public boolean enableReplyEmotion = true;
    public boolean replyEmotionEnabled = true;
    /** Files picked in the chat are sent through the AIM engine instead of the space upload. */
    public boolean useAimSendFile = false;
    public boolean groupEncryptionTipEnabled = true;
    public boolean oaFilterEnabled = false;
    public boolean showAtReadStatus = true;
    /**
     * The push channels' app keys (a: channel 2, b: channel 16, c: the others) and secrets (d, e, f
     * in the same order), and g the default push config, which turns smart push on when it is the
     * package name (XpnManager). None is set by default.
     */
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    /** Markdown replies show the quoted message. */
    public boolean B = true;
    public boolean r = false;
    public boolean s = false;
    /** The group settings rows: j the sticky row, m the chat theme, n the clear-history row, o the send-mail row. */
    public boolean j = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    /** The settings' burn-chat entry (single chats), the third-party encryption entry and the extra options. */
    public boolean burnChatEntryEnabled = true;
    public boolean encryptEntryEnabled = true;
    public boolean extraOptionEnabled = true;
    public SettingConfig settingConfig = new SettingConfig();
    /** The education group switch of the group settings; off unless the host turns it on. */
    public EducationGroupConfig educationGroupConfig = new EducationGroupConfig();
    /** The master switches of the chat toolbar's buttons (ChatToolbarBuilder); all on unless the host turns one off. */
    public AppSwitches appSwitches = new AppSwitches();


    public static class FeatureConfig {
        /** Turns gated features on even where their switch is off. */
        public boolean forceOpen = false;
        public boolean showAddMemberEntry = true;
        public boolean showGroupId = true;
        /** The settings' share row is titled as the group QR code instead of the share title. */
        public boolean useQrcodeShareTitle = false;
    }

    /** The option sections of the conversation settings screen. */
    public static class SettingConfig {
        public boolean groupOptionEnabled = true;
        public boolean commonOptionEnabled = true;
        public boolean groupFeatureEnabled = true;
    }
    public static class EducationGroupConfig {
        public boolean enabled = false;
    }
    public static class ChatConfig {
        /** Supplies the chat screen's avatars; none by default. */
        public AvatarProvider.AvatarBuilder avatarProviderFactory;
        public boolean sourceLinkDisabled = false;
    }

    public static class VideoSetting {
        public boolean enabled = true;
        public boolean openWithOtherAppEnabled = true;
        public boolean saveToPhoneEnabled = true;
    }

    /** The video message menu: b save to phone, c save to space, d forward, e favorite, f open with. */
    public static class VideoHandlerConfig {
        public boolean b = true;
        public boolean c = true;
        public boolean d = true;
        public boolean e = true;
        public boolean f = true;
    }

    public static class AvatarConfig {
        public boolean disableAlbumAvatar = false;
    }

    public static class ConversationConfig {
        public boolean disableIconString = false;
        public boolean filterInvalidIcon = false;
    }

    public static class EmotionConfig {
        public boolean customEmotionEnabled = true;
    }

    public static class ForwardConfig {
        public boolean showCircle = true;
        public boolean showConnectionCircle = true;
        public boolean showContact = true;
        public boolean showDecryptDialogEnabled = true;
        public boolean showDingMail = true;
        public boolean showFileHelper = true;
        public boolean showGroup = true;
        public boolean showMailParticipant = true;
        public boolean showNewConversation = true;
        public boolean showRecentMail = true;
        public boolean showSearch = true;
        public boolean supportMultiple = true;
    }

    public static class MenuConfig {
        public boolean showBarcode = true;
        public boolean showDelete = true;
        public boolean showExtractImgTxt = true;
        public boolean showFavorite = true;
        public boolean showFindInChat = true;
        public boolean showForward = true;
        public boolean showForwardEmail = true;
        public boolean showPhotoEdit = true;
        public boolean showPrint = true;
        public boolean showSaveToPhone = true;
        public boolean showSaveToSpace = true;
        public boolean showSendPicTask = true;
        public boolean showSpaceDelete = true;
        public boolean showSpaceForward = true;
        public boolean showSpaceMove = true;
        public boolean showSpaceRename = true;
    }

    public static class SearchConfig {
        public boolean picSearchClosed;
        public boolean fileSearchClosed;
        public boolean linkSearchClosed;
    }

    public static class GroupSearchConfig {
        public boolean enabled = true;
    }

    public static class ShareConfig {
        public boolean enableTextShareMultiple = true;
    }

    public static class GroupConfig {
        public boolean adminEntryOn = true;
        public boolean adminSubSwitchOn = true;
        public boolean banBlacklistEnabled = true;
        public boolean banWhitelistEnabled = true;
        public boolean enableGroupType = true;
        public boolean enterpriseEntryEnabled = true;
        public boolean robotEnabled = true;
        public boolean showHistoryOption = true;
        public boolean subAdminEnabled = true;
        public boolean useDefaultGroupIcon = true;
        public boolean useEmptyGroupIcon = false;
    }

    public static class GroupSettingsConfig {
        public boolean c = true;
        public boolean d = true;
        public boolean e = true;
        public boolean f = true;
        public boolean g = true;
        public boolean h = true;
        public boolean p = true;
        public boolean r = true;
        public boolean s = true;
        public boolean K = true;
        /** Media ids of the default group icons; empty keeps the built-in ones. */
        public String[] M = new String[0];
    }

    public static class AppSwitches {
        public boolean photoEnabled = true;
        public boolean hideEnabled = true;
        public boolean shortVideoEnabled = true;
        public boolean callEnabled = true;
        public boolean festivalRedPacketEnabled = true;
        public boolean redPacketEnabled = true;
        public boolean groupBillEnabled = true;
        public boolean liveEnabled = true;
        public boolean groupTaskEnabled = true;
        public boolean dingEnabled = true;
        public boolean taskEnabled = true;
        public boolean meetingEnabled = true;
        public boolean plusBossEnabled = true;
        public boolean mailEnabled = true;
        public boolean nameCardEnabled = true;
        public boolean collectionEnabled = true;
        public boolean locationEnabled = true;
        public boolean refreshEnabled = true;
        public boolean fileEnabled = true;
        public boolean microAppEnabled = true;
        public boolean signUpEnabled = true;
        public boolean customModelEnabled = true;
        public boolean docEnabled = true;
    }

    public static class MembersConfig {
        public boolean a = true;
    }
}
