/*
 * Provides static on/off gates and a few size limits for chat features. Most gates read one or
 * more sources on every call and combine them with && or ||: feature switches from
 * FeatureSwitchInterface, lemon values from MainModuleInterface (each with its own default), keyed
 * booleans from ConfigInterface, and config switches from ContactInterface. A few gates cache
 * their result. Two keep a process-wide value behind double-checked locking on the class monitor.
 * Two keep a value per Activity in the app's base Activity value map. The interactive-card
 * blacklist is parsed again only when its lemon string changes. checkHighlyActiveUser works
 * asynchronously and stores a positive answer in preferences so later calls return at once.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feature Flag 特性开关框架
 *
 * 用于对新功能和 A/B 实验进行灰度开关控制。
 *
 */
public class ImGrayFeatures {
    /**
     * Simple class name, used as the log tag by the three gates that trace their result; the
     * blacklist parser logs with a null tag instead.
     */
    private static final String logTag = ImGrayFeatures.class.getSimpleName();

    /**
     * 会话详情页：为指定消息创建任务
     *
     */
    public static boolean isExpandMsgPageCreateTaskEnabled() {
        // Reads the feature switch on every call with no caching, then writes the result to the
        // trace log at error level, so each evaluation is recorded whether it is true or false.
        boolean enabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_expand_msg_page_create_task");
        // With the switch on, the logged text ends in "feature:true"; logging never alters the
        // returned value.
        TraceLogger2.logError("im", logTag, TextHelper.concat(new String[]{"[IMGray]expandMsgPageCreateTask feature:", String.valueOf(enabled)}));
        return enabled;
    }

    /**
     * 将多条消息转为任务
     *
     */
    public static boolean isMultiMessageToTaskEnabled() {
        // Same read-then-trace pattern as the create-task gate; each call adds one log line, so
        // calling it per list item multiplies log output.
        boolean enabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_multi_message_to_task");
        TraceLogger2.logError("im", logTag, TextHelper.concat(new String[]{"[IMGray]multiMessageToTask feature:", String.valueOf(enabled)}));
        return enabled;
    }

    /**
     * 转发合并消息至Ding
     *
     */
    public static boolean isForwardCombineMessageToDingEnabled() {
        // Same pattern again; the return value is exactly the switch result.
        boolean enabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_forward_combine_message_to_ding");
        TraceLogger2.logError("im", logTag, TextHelper.concat(new String[]{"[IMGray]forwardCombineMessageToDing feature:", String.valueOf(enabled)}));
        return enabled;
    }

    /**
     * 通用Markdown文本消息复制
     *
     */
    public static boolean isCommonMarkdownCopyEnabled() {
        // Unlike the three gates above, this one returns the switch result directly without
        // logging.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_common_markdown_copy");
    }

    /**
     * 开启/关闭 群聊表情引导基础功能 feature key
     *
     */
    public static boolean isGroupChatGuideEnabled() {
        // Starts false and becomes true only when all three checks pass.
        boolean enabled = false;

        // && short-circuits from left to right: a non-internal build returns false without reading
        // the lemon value or the switch, and the switch is read only when the lemon value, which
        // defaults to false, is true.
        if (ToastUtils5.isInternalBuild()
                && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "guide_chat_with_emotion_enabled", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_chat_guide_enable")) {
            enabled = true;
        }

        return enabled;
    }

    /**
     * 开启/关闭 单聊表情引导基础功能 feature key
     *
     */
    public static boolean isChatGuideV2Enabled() {
        // Both sources must be on; the lemon value defaults to false, so the feature switch alone
        // cannot enable this while the lemon key is unset.
        boolean isChatGuideV2Enabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "show_chat_guide_v2", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("im_show_chat_guide_v2");

        return isChatGuideV2Enabled;
    }

    /**
     * 欢迎新同事
     *
     */
    public static boolean isWelcomeColleagueEnabled() {
        // Two config keys with opposite defaults: the feature key defaults to true and the second
        // to false. With nothing configured the result is false, and while the first key stays
        // unset the second key alone decides.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_WELCOME_COLLEAGUE, true)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.WELCOME_COLLEAGUE, false);
    }

    /**
     * 开启/关闭群APN声音 feature key
     *
     */
    public static boolean isGroupCustomApnSoundEnabled() {
        // Stays false unless the config switch reads true; the feature switch then decides.
        boolean customApnSoundEnable = false;
        boolean apnSoundConfigEnable;
        // One-key form of getConfigSwitch with default false; when it is false, the feature switch
        // is never queried.
        apnSoundConfigEnable = ContactInterface.getInterfaceImpl().getConfigSwitch("im_group_custom_apn_sound_enabled", false);
        if(apnSoundConfigEnable){
            customApnSoundEnable = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_ring_enable");
        }
        return customApnSoundEnable;
    }

    /**
     * Syncing the conversations kept only locally (SessionPresenter), a server switch like the others.
     */
    public static boolean isLocalConversationSyncEnabled() {
        // Uncached read, so a change to the server switch shows on the very next call.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_local_conversation_sync");
    }

    /**
     * 聊天窗口显示同事生日提醒 feature key
     *
     */
    public static boolean isChatRemindBirthdayEnabled() {
        // Plain uncached feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_remind_birthday");
    }

    /**
     * 加密语音预加载，开关值只读取一次并缓存
     *
     */
    private static volatile Boolean encryptVoicePreloadCache;
    public static boolean isEncryptVoicePreloadEnabled() {
        // In dev mode the method returns true before touching the cache, so the cache stays empty
        // and the real switch value is never read on dev builds.
        if (ToastUtils5.isDevMode(DingtalkBase.getInstance().getApplication())) {
            return true;
        }
        // The unlocked check avoids the monitor once the value is known; the second check inside
        // the lock stops two threads that both saw null from reading the switch twice.
        if (encryptVoicePreloadCache == null) {
            synchronized (ImGrayFeatures.class) {
                if (encryptVoicePreloadCache == null) {
                    // After this assignment the value is fixed for the life of the process, and
                    // later changes to the switch are ignored.
                    encryptVoicePreloadCache = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_encrypt_voice_preload");
                }
            }
        }
        // Unboxes the cached Boolean, which is non-null here because the block above has filled
        // it.
        return encryptVoicePreloadCache;
    }

    /**
     * 表情展示原图功能开启
     *
     */
    public static boolean isEmotionShowOriginEnabled() {
        // The lemon value defaults to false; the feature switch is read only when it is true.
        boolean enable = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "support_receive_emotion_show_origin", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_show_origin");
        return enable;
    }

    /**
     * 斗图功能开启
     *
     */
    public static boolean isEmotionDoutuEnabled () {
        // Two-argument form of getConfigSwitch, taking a group and a key with no explicit default,
        // unlike the one-key form with a default used by the APN sound gate.
        boolean doutuSwitch = ContactInterface.getInterfaceImpl().getConfigSwitch("im", "support_dui_emotion");
        boolean enable = doutuSwitch && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_doutu");
        return enable;
    }

    /**
     * 动态默认表情 v2
     *
     */
    public static boolean isDefaultEmotionV2Enabled () {
        // The lemon default is true here, so while it is unset the feature switch alone decides.
        boolean downloadSwitch = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "download_default_emotion_v2", true);
        boolean enable = downloadSwitch && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_dynamic_default_emotion_v2");
        return enable;
    }

    /**
     * 翻译评分
     *
     */
    public static boolean isTranslateScoreEnabled () {
        // The config switch lives in the i18n group and is read first; the feature switch is read
        // only when it is on.
        boolean isTranslateScoreConfig = ContactInterface.getInterfaceImpl().getConfigSwitch("i18n", "rate_translate");
        return isTranslateScoreConfig && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_translate_score");
    }


    /**
     * 服务号消息回复开关
     *
     */
    public static boolean isMsgOaReplyEnabled () {
        // Lemon value only, default true, so an unset key means enabled.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "msg_oa_reply_enable", true);
    }

    /***
     * 灰度 审批群启用 feature
     *
     */
    public static boolean isApprovalFloatWindowEnabled () {
        // The approval-group lemon value defaults to false and must be on before the float-window
        // switch is consulted.
        boolean configEnabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "approval_group_enabled", false);
        return configEnabled && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_approval_float_window");
    }

    /**
     * 灰度音频上传方式feature
     *
     */
    public static boolean isAudioUploadTypeEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_audio_upload_type");
    }

    /**
     * 消息跳转链接功能升级 feature
     *
     */
    public static boolean isLinkUrlV2Enabled() {
        // Either source is enough: the switch is read first, and the forceOpen flag in the IM
        // config model is consulted only when the switch is off.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_link_url_v2") || IMInterface.getInterfaceImpl().getConfigModel().featureConfig.forceOpen;
    }

    /**
     * feature key 放开语音时长
     *
     */
    public static boolean isChatAudioLongDurationEnabled() {
        //包含两个开关，都是默认打开
        boolean configSwitch = ContactInterface.getInterfaceImpl().getConfigSwitch("im", "chat_msg_long_time", true);
        // The config switch is read first; when it is false the feature switch is not consulted at
        // all.
        return configSwitch && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_audio_long_duration", true);
    }

    /**
     * 语音自动转文字feature
     *
     */
    public static boolean isAutoAudioToTextEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_auto_audio_to_text");
    }

    /**
     * 语音自动转文字时长限制feature
     *
     */
    public static boolean isAudioToTextDurationLimitEnabled() {
        // Only the config switch, default false, decides this gate.
        boolean configSwitch = ContactInterface.getInterfaceImpl().getConfigSwitch("im", "message_audio_to_text_duration_limit", false);
        return configSwitch ;
    }

    /**
     * 会话性能优化
     *
     */
    public static boolean isSessionPerformanceEnabled() {
        // This gate and the next two performance gates each read their own switch on every call
        // and share no key.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_session_performance_enable");
    }

    /**
     * 聊天导航界面性能
     *
     */
    public static boolean isChatNavPerformanceEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_nav_performance_enable");
    }

    /**
     * 聊天界面性能 v2
     *
     */
    public static boolean isChatPerformanceV2Enabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_performance_enable_v2");
    }

    /**
     * 部门群活动卡片feature
     *
     */
    public static boolean isGroupActivityCardEnabled() {
        // The lemon value defaults to false and gates the feature switch.
        boolean switchOpen = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "dept_group_activity_card_enable", false);
        return switchOpen && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_group_activity_card");
    }

    /**
     * 群解散设置 v2 feature
     *
     */
    public static boolean isGroupDisbandSettingV2Enabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_group_disband_setting_v2");
    }

    /**
     * 聊天面板+号菜单新增相机按钮
     *
     */
    public static boolean isChatPlusCameraEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_plus_add_camera");
    }

    /**
     * 消息卡片消息类型支持转发
     *
     */
    public static boolean isMessageFineCardForwardEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "message_fine_card_forward", false);
    }

    /**
     * 聊天设置接收消息自动翻译总功能开关
     *
     */
    public static boolean isChatReceiveMsgAutoTranslateEnabled() {
        // Uncached source for the per-Activity variant below; calling this directly always
        // reflects the current lemon value.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_receive_msg_auto_translate", false);
    }

    /**
     * 接收消息自动翻译开关，结果缓存在 Activity 上
     *
     */
    public static boolean isReceiveMsgAutoTranslateEnabled(Activity activity) {
        // Only the app's base Activity type can hold the cached value. instanceof is false for
        // null, so a null activity takes the uncached branch.
        if (activity instanceof DingtalkBaseActivity) {
            // Null means the value has not yet been computed for this activity.
            Boolean enableCache = (Boolean) ((DingtalkBaseActivity) activity).getValue("ReceiveMsgAutoTranslateEnable");
            if (enableCache == null) {
                // The first call on an activity reads the lemon value and stores it. Later calls
                // on the same activity return the stored value even if the lemon value changes
                // meanwhile, so the setting stays stable for that screen.
                enableCache = isChatReceiveMsgAutoTranslateEnabled();
                ((DingtalkBaseActivity) activity).putValue("ReceiveMsgAutoTranslateEnable", enableCache);
            }
            return enableCache;
        } else {
            // Other Activity types get no caching, so each call reads the lemon value afresh.
            return isChatReceiveMsgAutoTranslateEnabled();
        }
    }

    /**
     * 有效消息拉取
     *
     */
    public static boolean isEffectivePullV2Enabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_im_effective_pull_v2");
    }

    /**
     * 标题角标 v2，开关值只读取一次并缓存
     *
     */
    private static volatile Boolean titleTagV2Cache;
    /**
     * Same one-time caching as the encrypt voice flag, but with no dev-mode bypass, so the value
     * is fixed for the life of the process. Both caches lock on ImGrayFeatures.class and share that
     * monitor.
     */
    public static boolean isTitleTagV2Enabled() {
        if (titleTagV2Cache == null) {
            synchronized (ImGrayFeatures.class) {
                if (titleTagV2Cache == null) {
                    titleTagV2Cache = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_title_tag_v2");
                }
            }
        }
        // Non-null here because the locked block has assigned the value.
        return titleTagV2Cache;
    }

    /**
     * 日译中翻译支持
     *
     */
    public static boolean isJaZhTranslationEnabled() {
        // Lemon value only, in the i18n group, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("i18n", "ja_zh_trans", false);
    }

    /**
     * 印尼翻译支持
     *
     */
    public static boolean isIndonesianTranslationEnabled() {
        // Both values are read into locals before they are combined, so unlike the && chains
        // elsewhere, the lemon value is read even when the feature switch is off.
        boolean isIndonesianTranslationTech = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_chinese_indonesian_translation");
        boolean isIndonesianTranslationConfig = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("i18n", "id_zh_trans", false);
        return isIndonesianTranslationTech && isIndonesianTranslationConfig;
    }

    /**
     * 越南语翻译支持
     *
     */
    public static boolean isVietnameseTranslationEnabled() {
        // Same shape as the Indonesian gate: both sources are read on every call, and the result
        // is true only when both are true.
        boolean isVietnameseTranslationTech = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_chinese_vietnamese_translation");
        boolean isVietnameseTranslationConfig = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("i18n", "vi_zh_trans", false);
        return isVietnameseTranslationTech && isVietnameseTranslationConfig;
    }

    /**
     * 聊天安全体验优化
     *
     */
    public static boolean isChatSafetyUeOptEnabled() {
        // The lemon value is read first; the security switch is read only when it is true.
        boolean configEnabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_safety_ue_opt", false);
        return configEnabled && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_chat_security_ue_opt_enable");
    }

    /**
     * 群账本
     *
     */
    public static boolean isGroupBillEnabled() {
        // Both must be on; the lemon value defaults to false.
        boolean configEnable = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_group_bill_setting", false);
        return configEnable && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_bill_switch_enable");
    }

    /**
     * 单聊机器人设置
     *
     */
    public static boolean isOtoRobotSettingEnabled(){
        // Lemon value only, default false.
        boolean otoRobotSetting = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_oto_robot_setting", false);
        return otoRobotSetting;
    }

    /**
     * 机器人无合适答案反馈
     *
     */
    public static boolean isSvgNoAnswerFeedbackEnabled(){
        // The lemon value gates the feature switch; both default to off.
        boolean isOpenNoAnswerFeedback = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "svg_no_apposite_answer_feedback", false);
        return isOpenNoAnswerFeedback && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_svg_no_answer_feedback");
    }

    /**
     * 发送视频限制改版
     *
     */
    public static boolean isSendVideoLimitNewRuleEnabled () {
        // Starts false so that any failure leaves the gate off.
        boolean enabled = false;
        try {
            // Any exception thrown while getting or querying the switch is caught and dropped, so
            // the method returns false instead of propagating the error.
            enabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_video_limit_new_rule");
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * 视频压缩规则 v3 feature
     *
     */
    public static boolean isVideoCompressRuleV3Enabled () {
        // The technical switch is read first; the lemon value is consulted only when the switch is
        // on.
        boolean technicalSwitch = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_video_compress_use_rule_v3");
        return technicalSwitch && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "video_compress_use_rule_v3", false);
    }

    /**
     * 自动翻译异步化
     *
     */
    public static boolean isAutoTranslationAsyncEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_auto_translation_async");
    }



    /**
     * 群公告草稿箱
     *
     */
    public static boolean isAnnounceDraftEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_announce_draft_enable");
    }

    /**
     * 加密引导多语言化
     *
     */
    public static boolean isEncryptGuideMultiLanguageEnabled() {
        // Internal and test builds return true without reading the lemon value. Other builds need
        // both the lemon value, default false, and an overseas build, so a domestic release build
        // always gets false.
        return ToastUtils5.isInternalBuild()
                || ToastUtils5.isTestBuild()
                || (MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "encrypt_guide_multi_language", false) && ToastUtils5.isOverseasBuild());
    }

    /**
     * 始终开启功能 feature key
     *
     */
    public static boolean isAlwaysEnabled() {
        // Constant true; no source is consulted.
        return true;
    }

    /**
     * 加密图片优化
     *
     */
    public static boolean isChatEncryptImageWithFgaphEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_encrypt_image_with_fgaph", false);
    }
    /**
     * thumbId失效补偿 feature
     *
     */
    public static boolean isThumbIdInvalidCompEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_thumb_id_invalid_comp_enable");
    }

    /**
     * 服务号消息转发权限
     *
     */
    public static boolean isMsgOaForwardPermissionEnabled() {
        // Both the lemon value and the feature switch must be on.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "msg_oa_forward_permission", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_msg_oa_forward_permission");
    }
    /**
     * 阅后即焚聊天优化
     *
     */
    public static boolean isBurnChatOptimizeEnabled() {
        // The lemon value is read first; the feature switch is read only when it is true.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "burn_chat_optimize", false) &&
                FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_burn_chat_optimize");
    }

    /**
     * 发送图片刷新优化
     *
     */
    public static boolean isSendPicRefreshOptEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_pic_refresh_opt");
    }

    /**
     * 拿到需要压缩图片的最小阈值，若大于, 需要压缩
     * 若阈值小于150K，将设置成150K
     *
     */
    public static long getImageCompressMinSize() {
        // An empty default marks the key as unconfigured, which selects the fixed fallback below.
        String confForImgVideoSize = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "msg_image_need_compress_limit_size", "");
        // A configured value is clamped from below; an empty one takes the 1 MiB fallback.
        if (!TextUtils.isEmpty(confForImgVideoSize)) {
            long confImgNeedCompressLimit = NumberParser.parseLong(confForImgVideoSize);
            // The floor is 150 KiB, which is 153600 bytes. A configured "102400" is below it and
            // becomes 153600, while "2097152" is above it and is returned as is.
            long minImageSizeNeedCompress = 150 * 1024;
            if (confImgNeedCompressLimit < minImageSizeNeedCompress) {
                confImgNeedCompressLimit = minImageSizeNeedCompress;
            }
            return confImgNeedCompressLimit;
        } else {
            // 1048576 bytes when unset. This is above the floor, so an unset key and a configured
            // "153600" give different thresholds.
            return 1024 * 1024;
        }
    }

    /**
     * 灰度获取发送消息带图片的附件的大小限制，最小为1M
     *
     */
    public static long getImageAttachmentLimitSize() {
        // Same parse-and-clamp shape as the compress threshold, but with its own key, floor and
        // fallback.
        String confForImgVideoSize = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "msg_image_with_attachment_limit_size", "");
        if (!TextUtils.isEmpty(confForImgVideoSize)) {
            long confImgNeedCompressLimit = NumberParser.parseLong(confForImgVideoSize);
            // The floor is 1 MiB, which is 1048576 bytes. A configured "512000" becomes 1048576,
            // while "5242880" is kept.
            long minImageSizeNeedCompress = 1024 * 1024;
            if (confImgNeedCompressLimit < minImageSizeNeedCompress) {
                confImgNeedCompressLimit = minImageSizeNeedCompress;
            }
            return confImgNeedCompressLimit;
        } else {
            // 3612 × 1024 is 3698688 bytes when the key is unset, computed in long arithmetic.
            return 3612L * 1024;
        }
    }

    /**
     * 灰度开关：图片带附件
     *
     */
    public static boolean isImageWithAttachmentEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "msg_image_with_attachment_enable", false);
    }

    /**
     * 企业红包横幅提示
     *
     */
    public static boolean isEnterpriseRedEnvelopeBannerEnabled() {
        // The banner lemon value gates the feature switch; both default to off.
        boolean configEnabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "enterprise_redenvelope_banner_tips", false);
        return configEnabled && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_zxhb_mark_readed");
    }

    /**
     * 加密图片-离开组织
     *
     */
    public static boolean isEncryptImgLeaveOrgEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_encrypt_img_leave_org");
    }

    /**
     * 始终开启
     *
     */
    public static boolean isUnconditionallyEnabledLegacy() {
        // Constant true; no source is consulted.
        return true;
    }

    /**
     * 表情静态缩略图
     *
     */
    public static boolean isEmotionStaticThumbEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_static_thumb");
    }

    /**
     * 表情导航栏商店入口
     *
     */
    public static boolean isEmotionNavStoreEnabled(){
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_nav_store");
    }

    /**
     * Android@状态优化，始终开启
     *
     */
    public static boolean isAndMessageAtStatusOptimizeEnabled() {
        boolean configEnabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "and_message_at_status_optimize", false);
        // The lemon value is read, but the result is true whatever it holds.
        return true || configEnabled;
    }

    /**
     * 语音转文字后是否展示已未读标记
     *
     */
    public static boolean isVoiceToTextNotReadEnabled() {
        // The listened-v2 lemon value defaults to false and gates the feature switch.
        boolean voiceToTextNotReadSwitch = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "message_audio_listened_v2", false);
        return voiceToTextNotReadSwitch && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_voice_to_text_not_readed");
    }

    /**
     * 国际支持上传编译内容功能开关-im
     *
     */
    public static boolean isInternationalUploadCompiledContentEnabled(){
        // Plain feature switch read; the key is used exactly as spelled.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_internatoinal_upload_compiled_content_enabled");
    }

    /**
     * 群设置禁止退群
     *
     */
    public static boolean isQuitGroupDisableEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_setting_quit_group_disable");
    }

    /**
     * 加密语音转文字
     *
     */
    public static boolean isEncryptAudioToTextEnabled () {
        // The feature switch is read first; the lemon value, default true, is read only when the
        // switch is on.
        boolean encryptAudioToTextEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_encrypt_audio_to_text_enable");
        return encryptAudioToTextEnabled && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "encrypt_audio_to_text_enable", true);
    }
    /**
     * 与自己聊天，debug 模式下始终开启
     *
     */
    public static boolean isMeChatEnabled () {
        // The lemon value defaults to false.
        boolean meChatEnabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "enable_me_chat", false);
        // In the framework's debug running mode the result is forced to true, overriding the lemon
        // value already read.
        if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            meChatEnabled = true;
        }
        return meChatEnabled;
    }

    /**
     * 工具条小程序灰度开关
     *
     */
    public static boolean isToolbarMiniAppEnabled () {
        // The feature switch comes first, then the toolbar lemon value, which defaults to true.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_toolbar_mini_app_enable")
                && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_container_toolbar", true);
    }

    /**
     * 工具条状态
     *
     */
    public static boolean isToolbarStatusEnabled(){
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_toolbar_status");
    }

    /**
     * 群插件中心
     *
     */
    public static boolean isGroupPluginCenterEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_grp_plugin_center");
    }

    /**
     * 群置顶公告
     *
     */
    public static boolean isGroupTopAnnouncementEnabled () {
        // The announcement switch is read first; the lemon value, default false, is read only when
        // it is on.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_group_anounce") && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_group_top_annc", false);
    }


    /**
     * 改用Weex实现的灰度开关
     *
     */
    public static boolean isToolbarMiniAppWeexEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_toolbar_mini_app_weex_enable");
    }


    /**
     * 小程序keep-alive机制 开关 feature key
     */
    public static boolean isToolbarMiniAppKeepAliveEnabled () {
        // Both must be on; the keep-alive lemon value defaults to false.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_toolbar_mini_app_keep_alive_enable")
        && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_container_toolbar_keep_alive", false);
    }
    /**
     * 工具条小程序预加载灰度开关
     *
     */
    public static boolean isToolbarMiniAppPreloadEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_toolbar_mini_app_preload_enable");
    }

    /**
     * 聊天窗口工具条Native化 开关
     *
     */
    public static boolean isChatToolbarNativeEnabled() {
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHAT_TOOLBAR_NATIVE, false);
    }

    /**
     * 聊天窗口工具条输入框获焦时隐藏开关
     *
     */
    public static boolean isChatToolbarHideOnInputEnabled() {
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHAT_TOOLBAR_HIDE_ON_INPUT_V2, false);
    }

    /**
     * 始终关闭
     *
     */
    public static boolean isDisabledFeature() {
        // Constant false; no source is consulted.
        return false;
    }

    /** 截屏转发 */
    public static boolean isAndScreenshotForwardEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "and_screenshot_forward", false);
    }

    /**
     * Android消息文本是否可选，同时依赖表情reply开关
     *
     */
    public static boolean isMessageTextSelectableEnabled() {
        // Also requires isReplyLikeV2Enabled, which itself needs a lemon value and a feature
        // switch. The selectable lemon value is read first, so the reply gate is consulted only
        // when it is true.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "and_message_text_selectable_v2", false)
                && isReplyLikeV2Enabled();
    }

    /**
     * 新的欢迎界面
     *
     */
    public static boolean isNewUserWelcomeEnabled () {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_new_user_welcome_enable");
    }

    /**
     * weex聊天欢迎面板开关 (两个开关均开时生效)
     *
     */
    public static boolean isWeexChatWelcomeNewEnabled () {
        // Same two-key pattern as the welcome-colleague gate: the feature key defaults to true and
        // the second key to false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_WEEX_CHAT_WELCOME_NEW, true)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.WEEX_CHAT_WELCOME_NEW, false);
    }

    /**
     * 欢迎新成员回复功能管控开关
     *
     */
    public static boolean isWelcomeNewMembersReplyEnabled () {
        // The two keys come in the opposite order to the welcome-panel gate: the enable key
        // defaults to false and is read first, and the feature-open key defaults to true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.WELCOME_NEW_MEMBERS_REPLY_ENABLE, false)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.WELCOME_NEW_MEMBERS_REPLY_FEATURE_OPEN, true);
    }

    /**
     * Markdown不支持链接优化
     *
     */
    public static boolean isMarkdownUnsupportLinkOptEnabled(){
        // The feature switch is read first; the lemon value, default false, must also be on.
        boolean isMarkdownUnsupportLinkOptEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_unsupport_link_opt_enable");
        return isMarkdownUnsupportLinkOptEnabled && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "markdown_unsupport_link_optimization", false);
    }

    /**
     * 移除蓝点提示
     *
     */
    public static boolean isRemoveBlueTipsEnabled() {
        boolean removeBlueTips = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_remove_blue_tips");
        // The lemon default is true, so the feature switch decides while the lemon key is unset;
        // the key is used as spelled, starting with digits.
        return removeBlueTips && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "715_remove_blue_tips", true);
    }

    /**
     * 移除蓝点提示 805
     *
     */
    public static boolean isRemoveBlueTips805Enabled() {
        boolean removeBlueTips = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_remove_blue_tips_805");
        // Same shape as the previous blue-tips gate, with its own switch and lemon key.
        return removeBlueTips && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "805_remove_blue_tips", true);
    }

    /**
     * 未知消息自定义内容
     *
     */
    public static boolean isUnknownMessageV2Enabled() {
        // The feature switch is read first; the custom-content lemon value, default false, must
        // also be on.
        boolean isUnknownMessageV2Fts = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_unknown_message_v2");
        return (isUnknownMessageV2Fts && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "unknown_message_custom_content", false));
    }

    /**
     * 聊天推荐联系人
     *
     */

    public static boolean isChatRecommendEnabled() {
        // The same two-source shape, with the recommend-contacts lemon value defaulting to false.
        boolean isChatRecommendFts = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_recommend_enable");
        return (isChatRecommendFts && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_recommend_contacts", false));
    }

    /**
     * 聊天表情包新方案 feature key
     *
     */
    public static boolean isChatEmotionSchemeEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_emotion_scheme_enable");
    }

    /**
     * 新的拉人进群入口
     *
     */
    public static boolean isNewAddGroupMembersEnabled() {
        // The feature switch gates the invite-entrance lemon value, which defaults to false.
        boolean isNewAddGroupMembersFTS = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_new_add_group_members_enable");
        return isNewAddGroupMembersFTS && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "group_setting_add_member_with_invite_entrance", false);
    }

    /**
     * 超大群发送已读
     *
     */
    public static boolean isSuperGroupSendReadEnabled() {
        // Returns the switch exactly as read.
        boolean isSuperGroupSendReadFTS = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_super_group_send_read");
        return isSuperGroupSendReadFTS;
    }


    /**
     *  移除钉一下相关能力
     *
     */
    public static boolean isDingPegRemoveEnabled() {
        // Returns the switch exactly as read.
        boolean isDingPegRemoveFTS = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_ding_peg_remove");
        return isDingPegRemoveFTS;
    }

    /**
     * 判断是不是高活跃用户：本地会话数达到阈值，且最后一个会话的最新消息在指定天数内
     *
     */
    public static void checkHighlyActiveUser (final Callback<Boolean> callback) {
        // Only a stored true short-circuits; a stored false or a missing key runs the full check
        // again.
        boolean isHighlyActiveUser = PreferenceUtils2.getBoolean(PREF_KEY_HIGHLY_ACTIVE_USER, false);
        if (isHighlyActiveUser) {
             // In this branch the callback runs synchronously on the caller's thread; the other
             // branch reports from the conversation service callback.
             callback.onSuccess(isHighlyActiveUser);
        } else {
            // Both thresholds come from lemon strings, with empty defaults.
            String lemonConfDay = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "heavy_user_identify_day", "");
            String lemonConfConv = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "heavy_user_identify_conv", "");
            // 7 days and 30 conversations are passed as the fallback values for the parse.
            final int day = NumberParser.parseIntOrDefault(lemonConfDay, 7);
            final int conv = NumberParser.parseIntOrDefault(lemonConfConv, 30);
            // Asks for up to conv local conversations; the answer arrives through the anonymous
            // Callback, not on return.
            IMEngine.getIMService(ConversationService.class).getLocalConversations(conv, new Callback<List<Conversation>>() {

                @Override
                public void onSuccess(List<Conversation> conversations) {
                    boolean isHighlyActiveUser = false;
                    // A null list, or fewer conversations than the threshold, means not highly
                    // active. That result is reported but not stored, so the check runs again next
                    // time.
                    if(conversations == null || conversations.size() < conv) {
                        callback.onSuccess(isHighlyActiveUser);
                        return;
                    }
                    // Guards the case where conv is zero or negative and the list is empty, which
                    // passes the size test above; that case falls through to false.
                    if(conversations.size() > 0) {
                        // Takes the last entry of the returned list; with the default threshold of
                        // 30 that is the thirtieth entry.
                        Conversation lastConv = conversations.get(conversations.size()-1);
                        if (lastConv != null && lastConv.latestMessage() != null) {
                            long value = lastConv.latestMessage().createdAt();
                            long diffTime = ToastUtils5.currentTimeMillis() - value;
                            // The cast to long before multiplying prevents int overflow: 25 days
                            // is 2,160,000,000 ms, above Integer.MAX_VALUE (2,147,483,647). With
                            // the default 7 days the limit is 604,800,000 ms, so a last message
                            // created 6 days ago counts as active.
                            if (diffTime < ((long)day)*24*60*60*1000) {
                                isHighlyActiveUser = true;
                            }
                            // The callback fires before the preference write; once true is stored,
                            // later calls return at once.
                            callback.onSuccess(isHighlyActiveUser);
                            // False is stored as well as true, but a stored false does not stop
                            // the next call from checking again.
                            PreferenceUtils2.putBoolean(PREF_KEY_HIGHLY_ACTIVE_USER, isHighlyActiveUser);
                            return;
                        }
                    }
                    // Reached when the last entry is null or has no latest message; reports false
                    // and stores nothing.
                    callback.onSuccess(isHighlyActiveUser);
                }

                @Override
                public void onProgress(List<Conversation> conversations, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    // Errors are forwarded unchanged with both strings, and nothing is stored.
                    callback.onException(s, s1);
                }
            });
        }
    }

    /**
     * 群升级提示
     *
     */

    public static boolean isHomeGroupUpgradeTipsEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "home_group_upgrade_tips", false);
    }

    /**
     * 聊天窗口显示同语言提示
     *
     */
    public static boolean isTranslationSameLanguageTipEnabled() {
        // Plain feature switch read.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_translation_same_language_tip");
    }

    /**
     * 群助手设置
     *
     */
    public static boolean isGroupAssistantSettingsEnabled(){
        // Lemon value only, default false; the key is used as spelled, starting with digits.
        boolean isGroupAssistantSettingsConf = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "820_group_assistant_settings", false);
        return isGroupAssistantSettingsConf;
    }


    /**
     * Preference key for the stored highly-active flag, read and written only by
     * checkHighlyActiveUser.
     */
    private static final String PREF_KEY_HIGHLY_ACTIVE_USER = "pref_key_highly_active_user";

  /**
     * 消息 文字转图片使用CardView的开关
     */
    public static boolean isMakeupImageCardViewEnabled(){
        // Needs the feature switch and an SDK strictly above LOLLIPOP (API 21), so API 22 or
        // later.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_enable_makeupimage_use_cardview") &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
    }

    /***
     * 未读消息底部提示，lemon开关或配置强制开启任一满足即生效
     *
    */

    public static boolean isUnreadMsgPageBottomEnabled() {
        // Either the lemon value or the same forceOpen config flag used by the link URL v2 gate is
        // enough to enable it.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im","enable_unread_msg_page_bottom", false)||IMInterface.getInterfaceImpl().getConfigModel().featureConfig.forceOpen;
    }

    /**
     * lemon 控制 群列表贝塞尔曲线 feature key
     *
     */
    public static boolean isChatListBazierAvatarEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_list_show_bazier_avatar", false);
    }

    /**
     * 互动卡片feature key
     *
     */
    public static boolean isInteractiveCardEnabled() {
        // Reads only the feature switch; the lemon switch for interactive cards is a separate
        // method and is not consulted here.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_interactive_card_enable");
    }

    /**
     * 互动卡片lemon开关
     *
     */
    public static boolean isInteractiveCardConfigEnabled() {
        // Reads only the lemon value, default false, and not the feature switch above.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "interactive_card_enable", false);
    }

    /**
     * 互动卡片是否在黑名单中
     *
     */
    public volatile static String interactiveCardBlacklist = null;
    /**
     * A CopyOnWriteArrayList lets the matching loop iterate over a snapshot while another call
     * replaces the list.
     */
    public static List<Pair<String, String>> interactiveCardBlacklistPairs = new CopyOnWriteArrayList<Pair<String, String>>();
    /**
     * Rejects messages that are not cards, parses the blacklist again if its lemon string changed,
     * then matches the card's app id and widget name against the pairs one by one.
     */
    public static boolean isInteractiveCardInBlackList(Message message) {
        // Null messages and messages that are not cards return false without reading the lemon
        // value.
        if (message == null || !(message.messageContent() instanceof MessageContent.InteractiveCardContent)) {
            return false;
        }

        // Read on every call; the comparison with the stored string decides whether to parse
        // again.
        String configString = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "interactive_card_blacklist", "");
        // Double-checked locking: only one thread parses a given change, and threads waiting on
        // the lock see the updated string and skip the work.
        if (!configString.equals(interactiveCardBlacklist)) {
          synchronized (ImGrayFeatures.class) {
          if (!configString.equals(interactiveCardBlacklist)) {
            // 黑名单配置变更时，重新解析并填充pair
            // The new string is recorded after parsing, even when parsing fails, so a config that
            // fails to parse is not retried until the lemon value changes again.
            List<Pair<String, String>> pairs = new CopyOnWriteArrayList<Pair<String, String>>();
            // An empty string leaves the new list empty, which clears the blacklist.
            if (!TextUtils.isEmpty(configString)) {
                try {
                    // Expects a JSON array of objects, each with miniAppId and widgetName. For
                    // example, [{"miniAppId":"a1","widgetName":"w1"}] yields the single pair (a1,
                    // w1).
                    JSONArray array = new JSONArray(configString);
                    for (int i = 0, total = array.length(); i < total; ++i) {
                        JSONObject object = array.getJSONObject(i);
                        // org.json's getString throws when a key is missing. The catch then ends
                        // the loop, and pairs added before the bad entry are kept.
                        String miniAppId = object.getString("miniAppId");
                        String widgetName = object.getString("widgetName");
                        // Entries with an empty id or name are skipped without stopping the loop.
                        if (TextUtils.isEmpty(miniAppId) || TextUtils.isEmpty(widgetName)) {
                            continue;
                        }

                        // Duplicates are not removed; a repeated entry adds another identical
                        // pair.
                        pairs.add(new Pair<String, String>(miniAppId, widgetName));
                    }
                } catch (Exception e) {
                    TraceLogger2.logError("im", null, "[isInteractiveCardInBlackList]parse interactive " +
                            "card black config failed: " + e.getMessage());
                }
            }
            // The pairs are published before the string. Because the string is volatile, a thread
            // that sees the new string also sees the new list.
            interactiveCardBlacklistPairs = pairs;
            interactiveCardBlacklist = configString;
          }
          }
        }

        // An empty blacklist skips the cast and the loop.
        if (!interactiveCardBlacklistPairs.isEmpty()) {
            // The cast holds because the first check returned for any other content type.
            MessageContent.InteractiveCardContent messageContent = (MessageContent.InteractiveCardContent) message.messageContent();
            String miniAppId = messageContent.getAppId();
            String widgetName = messageContent.getWidgetName();
            for (Pair<String, String> pair : interactiveCardBlacklistPairs) {
                // Both fields must be equal. Stored values are non-empty, so a card with a null
                // app id or widget name never matches; the pair (a1, w1) matches a card with a1
                // and w1 but not one with a1 and w2.
                if (pair.first.equals(miniAppId) && pair.second.equals(widgetName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 表情reply
     * 支持表情reply展示，快捷点赞
     *
     */
    public static boolean isReplyLikeV2Enabled() {
        // The lemon value defaults to true, so the group-topic feature switch decides while it is
        // unset; isMessageTextSelectableEnabled depends on this result.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "message_replylike_v2", true)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_topic");
    }

    /**
     * WEEX群聊 预加载群聊离线包
     *
     */
    public static boolean isPreloadWeexConvOfflinePackageEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "preLoad_weex_conv_offline_package", false);
    }

    /**
     * 富文本消息输入开关
     *
     */
    public static boolean isRichTextEnabled () {
        // The input gate's lemon value defaults to false.
        boolean lemonEnable = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_rich_text", false);
        return lemonEnable && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_rich_text");
    }

    /**
     * 富文本消息展示开关
     *
     */
    public static boolean isRichTextMessageEnabled () {
        // The display gate's lemon value defaults to true, so with both lemon keys unset only
        // display can be on, depending on its switch.
        boolean lemonEnable = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_rich_text_message", true);
        return lemonEnable && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_rich_text_message");
    }

    /**
     * 聊天图片预加载，默认关闭
     *
     */
    public static boolean isChatPhotoPreLoadV2Enabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_photo_pre_load_v2", false);
    }

    /**
     * 加密聊天图片预加载，默认关闭
     *
     */
    public static boolean isChatPhotoPreLoadEncryptedV3Enabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_photo_pre_load_encrypted_v3", false);
    }

    /**
     * 拖拽开关，需 Android 7.0 及以上且设备支持
     *
     */
    public static boolean isDragEnabled() {
        // N is API 24. The cheap version check runs first and the device check before the config
        // read, and the config key defaults to true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && DeviceChecker.isDeviceSupported()
                && ConfigInterface.getInstance().getBoolean(ConfigKey.DRAG_ENABLED, true);
    }

    /**
     * 链接卡片移除批注端上开关
     *
     */
    public static boolean isLinkCardRemoveCommentEnabled() {
        // ConfigInterface key with default true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.LINK_CARD_REMOVE_COMMENT, true);
    }

    /**
     * 群机器人营销Banner修改
     *
     */
    public static boolean isRobotMarketBannerChangeEnabled() {

        // Lemon value only, default true.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "robot_market_banner_change", true);
    }

    /**
     * 重复消息添加按钮
     *
     */
    public static boolean isDuplicateMessageAddButtonEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "duplicate_message_add_button", false)
                ;
    }
    /**
     * 首页banner切换蘑子feature
     *
     */
    public static boolean isHomeBannerMoziEnabled() {
        // Reads from the conf lemon group rather than im.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("conf", "home_banner_mozi_enable", false);
    }

    /**
     * 表情上报开关
     *
     */
    public static boolean isEmotionReportEnabled() {
        // ConfigInterface key with default true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_REPORT, true);
    }

    /**
    * 回复消息支持翻译
     *
    */
    public static boolean isReplySupportTranslateEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.REPLY_SUPPORT_TRANSLATE, true);
    }

    /**
     * 是否显示anchor视图
     *
     */
    public static boolean isShowAnchorViewEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.SHOW_ANCHOR_VIEW, true);
    }

    /**
     * 华为导航栏高度适配
     *
     */
    public static boolean isNavigationBarHeightHuaweiEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.NAVIGATION_BAR_HEIGHT_HUAWEI, true);
    }

    /**
     * 机器人助手设置入口
     *
     */
    public static boolean isRobotAssistSettingEntranceEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ROBOT_ASSIST_SETTING_ENTRANCE, true);
    }

    /**
     * 支持批量保存媒体文件
     *
     */
    public static boolean isBatchSaveMediaEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.BATCH_SAVE_MEDIA, true);
    }

    /**
     * at全员消息转群公告
     *
     */
    public static boolean isAtAllGroupAnnouncementEnabled() {
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.AT_ALL_2_GROUP_ANNOUNCEMENT, false);
    }

    /**
     * 聊天页面列表滚动到底部优化
     *
     */
    public static boolean isChatListScrollToBottomOptEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHAT_LISTVIEW_SCROLL_TO_BOTTOM_OPT, true);
    }

    /**
     * 消息Ding新卡片
     *
     */
    public static boolean isMessageDingNewCardEnabled() {
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.MESSAGE_DING_NEW_CARD, false);
    }

    /**
     * 解码失败发送原始图片
     *
     */
    public static boolean isSendOriginalPictureOnDecodeFailEnabled() {
        // Lemon value only, default false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "send_original_picture_when_decode_fail", false);
    }

    /**
     * 群助手引导红点
     *
     */
    public static boolean isGroupAssistGuideRedDotEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_ASSIST_GUIDE_RED_DOT_ENABLE, true);
    }

    /**
     * 始终关闭
     *
     */
    public static boolean isLegacyFeatureDisabled() {
        // Constant false; no source is consulted.
        return false;
    }

    /**
     * 群任务功能
     *
     */
    public static boolean isGroupTaskEnabled(long orgId){
        // Organization-scoped lookup: the same key can differ per orgId, and the default is false.
        return ConfigInterface.getInstance().getBooleanForOrg(ConfigKey.GROUP_TASK_ENABLE, orgId, false);
    }

    /**
     * 大群人数优化
     *
     */
    public static boolean isLargeGroupMemberOptimizeEnabled(){
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.LARGE_GROUP_MEMBER_OPTIMIZE, false);
    }

    /**
     * 富文本重新编辑开关
     *
     */
    public static boolean isRichTextReeditEnabled(){
        return ConfigInterface.getInstance().getBoolean(ConfigKey.RICHTEXT_REEDIT_ENABLE, true);
    }

    /**
     * 应用语音转文字
     *
     */
    public static boolean isAddAppVoiceToTextEnabled(){
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_ADD_APP_VOICE_TO_TEXT_ENABLE, false);
    }

    /**
     * 过滤旧的效率会话
     *
     */
    public static boolean isFilterOldEfficientConversationEnabled(){
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FILTER_OLD_EFFICIENT_CONVERSATION, true);
    }

    /**
     * AI翻译刷新原文，结果缓存在 Activity 上
     *
     */
    public static boolean isAiTranslateRefreshOriginTextEnabled (Activity activity) {
        // Same per-Activity caching as the auto-translate gate, but stored under its own key and
        // with default true.
        boolean enable = false;
        if (activity instanceof DingtalkBaseActivity) {
            Boolean enableCache = (Boolean) ((DingtalkBaseActivity) activity).getValue("AITranslateRefreshEnable");
            if (enableCache == null) {
                // The first call on the activity fixes the value for later calls on that activity.
                enableCache = ConfigInterface.getInstance().getBoolean(ConfigKey.AI_TRANSLATE_REFRESH_ORIGIN_TEXT, true);
                ((DingtalkBaseActivity) activity).putValue("AITranslateRefreshEnable", enableCache);
            }
            enable = enableCache;
        } else {
            // Activities of other types, and null, read the config on every call.
            enable = ConfigInterface.getInstance().getBoolean(ConfigKey.AI_TRANSLATE_REFRESH_ORIGIN_TEXT, true);
        }
        return enable;

    }

    /**
     * 检查输入面板状态
     *
     */
    public static boolean isCheckInputPanelStatusEnabled() {
        // ConfigInterface key with default true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHECK_INPUT_PANEL_STATUS, true);
    }

    /**
     * 聊天窗口是否支持多实例
     *
     */
    public static boolean isChatWindowMultiInstantiationEnabled () {
        // Lemon value only, default true.
        boolean lemonTest =  MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_window_multi_instantiation", true);
        return lemonTest;
    }

    /**
     * 使能服务号群v2版本 显示
     *
     */
    public static boolean isImServiceGroupV2Enabled () {
        // The feature key defaults to false and is read first; the enable key defaults to true, so
        // while it is unset the feature key decides.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_SERVICE_GROUP_V2_FEATURE, false) && ConfigInterface.getInstance().getBoolean(ConfigKey.IM_SERVICE_GROUP_V2_ENABLE, true);
    }

    /**
     * Markdown气泡文本添加按钮
     *
     */
    public static boolean isMarkdownBubbleBtnEnabled () {
        // The feature key defaults to true and the button key to false, so the button key decides
        // while the feature key is unset.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_MARKDOWN_BUBBLE_BTN, true) && ConfigInterface.getInstance().getBoolean(ConfigKey.MARKDOWN_BUBBLE_BTN, false);
    }

    /**
     * 群插件蓝点配置
     *
     */
    public static boolean isGroupPluginBlueTipsEnabled(){
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_PLUGIN_BLUE_TIPS, false);
    }


    /**
     * 去除企业主页红点
     *
     */
    public static boolean isRemoveCorporateHomepageReadDotEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.REMOVE_CORPORATE_HOMEPAGE_READDOT, true);
    }

    /**
     * 禁止群内私聊
     *
     */
    public static boolean isForbidGroupPrivateChatEnabled () {
        // ConfigInterface key with default false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FORBID_GROUP_PRIVATE_CHAT, false);
    }

    /**
     * Markdown消息强制显示头像
     *
     */
    public static boolean isMarkdownMustAvatarEnabled () {
        // The value key defaults to false and is read first; the feature key, default true, is
        // read only when it is on.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.MARKDOWN_MUST_AVATAR, false) && ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_MARKDOWN_MUST_AVATAR, true);
    }

    /**
     * 互动卡片v2版本开关
     *
     */
    public static boolean isImInteractiveCardV2Enabled () {
        // ConfigInterface key with default true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_INTERACTIVE_CARD_V2_ENABLE, true);
    }

    /**
     * 未读数同步开关
     *
     */
    public static boolean isUnreadCountSyncEnabled () {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.UNREAD_COUNT_SYNC, true);
    }

    /**
     * 单聊补偿对数据库弱依赖 开关
     *
     */
    public static boolean isMakeupForSingleChatDbWeakDependEnabled () {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.MAKEUP_FOR_SINGLE_CHAT_DB_WEAK_DEPEND, true);
    }

    /**
     * 链接解析：发送文本时解析其中的链接
     *
     */
    public static boolean isLinkParseEnabled() {
        // Plain feature switch read on every call.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_link_parse");
    }

    /**
     * 加密图片发送缩略图
     *
     */
    public static boolean isEncryptImageThumbEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_encrypt_image_thumb");
    }

    /**
     * 回复机器人 markdown 消息
     *
     */
    public static boolean isRobotMarkdownReplyEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_robot_markdown_reply");
    }

    /**
     * 按会话决定长按菜单中的 DING
     *
     */
    public static boolean isDingMenuByConversationEnabled() {
        // Plain feature switch read on every call.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_ding_menu_by_conversation");
    }

    /**
     * markdown 回复消息的处理
     *
     */
    public static boolean isMarkdownReplyHandlerEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_reply_handler");
    }

    /**
     * 回执卡片转发
     *
     */
    public static boolean isReceiptCardForwardEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_receipt_card_forward");
    }

    /**
     * 加密语音转文字
     *
     */
    public static boolean isEncryptVoiceTranslateEnabled() {
        // Plain feature switch read, with its own key, separate from the two-source encrypted
        // audio-to-text gate.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_encrypt_voice_translate");
    }

    /**
     * 表情包
     *
     */
    public static boolean isEmotionPackageEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_package");
    }

    /**
     * OA 对象卡片
     *
     */
    public static boolean isOaObjectCardEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_oa_object_card");
    }

    /**
     * 回复 @所有人 的消息
     *
     */
    public static boolean isReplyAtAllEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_reply_at_all");
    }

    /**
     * 加密语音授权引导
     *
     */
    public static boolean isEncryptVoiceAuthGuideEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_encrypt_voice_auth_guide");
    }

    /**
     * 翻译走服务端地址
     *
     */
    public static boolean isTranslateServerUrlEnabled() {
        // Plain feature switch read on every call.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_translate_server_url");
    }

    /** The chat toolbar's gates (ChatToolbarBuilder), each its own feature switch. */
    public static boolean isForbidFriendChatEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_forbid_friend_chat");
    }

    public static boolean isNewPhotoEntryEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_new_photo_entry");
    }

    public static boolean isRefreshEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_refresh");
    }

    public static boolean isGroupDocEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_doc");
    }

    /**
     * Returns true when the switch is on, which means the red dot is turned off; its sense is
     * inverted compared with the gates above.
     */
    public static boolean isRedDotDisabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_app_red_dot_disable");
    }
}
