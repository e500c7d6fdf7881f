/*
 * Holds organization-level switches as int flags that fastjson fills from snake_case JSON keys
 * through @JSONField, plus a free-form search string and a nested Setting of home-entry values.
 * Each field starts at its initializer, so a key missing from the payload keeps that default. Most
 * permissions default to 1 (allowed), while the five watermark flags, the work-tab launch flag and
 * default enterprise-group creation default to 0. The setters only assign their field, and both
 * this class and Setting are Serializable, so the whole tree can be stored or passed around as one
 * value.
 */
package com.alibaba.android.dingtalkbase.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Fields are public and mutable, so readers test them directly, for example config.canSaveImage ==
 * ENABLE. ENABLE and DISABLE match the 1/0 encoding of the int flags. Nothing here synchronizes
 * access, so callers decide how a shared instance is guarded.
 */
public class RealmConfig implements Serializable {

    /**
     * 个人有权限使用该功能
     */
    public static final int ENABLE = 1;
    /**
     * 个人没有权限使用该功能
     */
    public static final int DISABLE = 0;

    /**
     * [企业] 是否全公司可以加人，0 为不能，1为能
     */
    @JSONField(name = "emp_invite_emp_add_org")
    public int canAddOtherMemberJoinGroup = 1;

    /**
     * [企业] 是否全公司可以创建群聊，0不可以/1可以
     */
    @JSONField(name = "create_contacts")
    public int canCreateGroup = 1;

    /**
     * [企业] 加密文件传输，0不允许/1允许
     */
    @JSONField(name = "encryption_file_transfer")
    public int encryptionFileCanTransfer = 1;

    /**
     * [企业] 启动时是否默认显示工作tab，0否/1是
     */
    @JSONField(name = "default_show_work_tab")
    public int launchAppShowWorkTab = 0;

    /**
     * [企业] 是否显示手机通讯录，0不显示/1显示
     */
    @JSONField(name = "show_mobile_contact")
    public int canShowMobileContact = 1;

    /**
     * [企业] 是否可以分享文件，0不可以/1可以
     */
    @JSONField(name = "file_share")
    public int canShareFile = 1;

    /**
     * [企业] 是否可以推荐好友，0 不可以/1可以
     */
    @JSONField(name = "recommond_friend")
    public int canRecommondFriend = 1;

    /**
     * [企业] 是否默认创建企业群，0 个人群/1企业群
     */
    @JSONField(name = "work_conversation")
    public int isDefaultCreateCooChat = 0;

    /**
     * [企业] 是否可以添加好友，0不能/1可以
     */
    @JSONField(name = "add_friend")
    public int canAddFriend = 1;

    /**
     * [企业] 聊天中是否可以粘贴，0不允许/1允许
     */
    @JSONField(name = "chat_paste")
    public int canChatPaste = 1;

    /**
     * [企业] 企业内部会话是否开启水印，0关闭/1开启
     */
    @JSONField(name = "show_enterprise_chat_water_mark")
    public int isShowInnerChatWaterMark = 0;

    /**
     * [企业] 单聊会话是否开启水印，0关闭/1开启
     */
    @JSONField(name = "show_single_chat_water_mark")
    public int isShowSingleChatWaterMark = 0;

    /**
     * [企业] 群聊会话是否开启水印，0关闭/1开启
     */
    @JSONField(name = "show_normal_chat_water_mark")
    public int isShowNormalChatWaterMark = 0;

    /**
     * [企业] 通讯录是否开启水印，0关闭/1开启
     */
    @JSONField(name = "contact_water_mark")
    public int isShowContactWaterMark = 0;

    /**
     * [企业] 是否显示文件水印，0关闭/1开启
     */
    @JSONField(name = "file_water_mark")
    public int isRealmShowFileWaterMark = 0;

    /**
     * [企业] 保存图片到相册，0不能/1可以
     */
    @JSONField(name = "save_image_to_ablum")
    public int canSaveImage = 1;

    /**
     * [企业] 消息转发 0 不允许/1允许
     */
    @JSONField(name = "message_forward")
    public int canTransferMsg = 1;

    /**
     * [企业] 文件转发，0不允许/1允许
     */
    @JSONField(name = "file_transfer")
    public int canTransferFile = 1;

    /**
     * [企业] 文件下载，0不允许/1允许
     */
    @JSONField(name = "file_download")
    public int canDownloadFile = 1;

    /**
     * [企业] 收藏是否可转发，0不允许/1允许
     */
    @JSONField(name = "favorite_transfer")
    public int canTransferFavorite = 1;

    /**
     * [企业] 是否显示组织主页，0否/1是
     */
    @JSONField(name = "show_org_home_page")
    public int isSupportHomePage = 1;

    /**
     * [企业] 是否显示退群按钮，0不显示/1显示
     */
    @JSONField(name = "show_exit_org")
    public int showExitGroup = 1;

    /**
     * [企业] 通讯录大搜索自定义搜索条件
     */
    @JSONField(name = "customSearch")
    public String customSearch;

    /**
     * [企业] 首页入口配置
     */
    @JSONField(name = "entry_setting")
    public Setting setting;

    /**
     * Replaces the whole Setting reference and does not merge into the old one. Passing null gives
     * the same state as a payload with no entry_setting key, so readers must null-check setting
     * before reading any entry field.
     */
    @SuppressWarnings("unused")
    public void setSetting(Setting entry_setting) {
        // Holds the given object itself, so later changes made through the caller's reference show
        // up here too.
        this.setting = entry_setting;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged and nothing limits it to 0
     * or 1. After setShowExitGroup(2), a check such as showExitGroup == ENABLE is false, while
     * showExitGroup != DISABLE is true, so the two ways of testing disagree.
     */
    @SuppressWarnings("unused")
    public void setShowExitGroup(int showExitGroup) {
        this.showExitGroup = showExitGroup;
    }

    /**
     * Accepts null or an empty string as given. Null is also the value when the payload has no
     * customSearch key, because the field has no initializer.
     */
    @SuppressWarnings("unused")
    public void setCustomSearch(String customSearch) {
        this.customSearch = customSearch;
    }

    /**
     * canTransferFavorite is separate from canTransferMsg and canTransferFile. Clearing it to 0
     * leaves the other two transfer flags at their own values.
     */
    @SuppressWarnings("unused")
    public void setCanTransferFavorite(int canTransferFavorite) {
        this.canTransferFavorite = canTransferFavorite;
    }

    /**
     * The JSON key for this field is show_org_home_page, so the setter's name does not match the
     * wire name.
     */
    @SuppressWarnings("unused")
    public void setIsSupportHomePage(int isSupportHomePage) {
        this.isSupportHomePage = isSupportHomePage;
    }

    @SuppressWarnings("unused")
    public void setCanAddFriend(int canAddFriend) {
        this.canAddFriend = canAddFriend;
    }

    @SuppressWarnings("unused")
    public void setCanChatPaste(int canChatPaste) {
        this.canChatPaste = canChatPaste;
    }

    @SuppressWarnings("unused")
    public void setCanDownloadFile(int canDownloadFile) {
        this.canDownloadFile = canDownloadFile;
    }

    @SuppressWarnings("unused")
    public void setCanSaveImage(int canSaveImage) {
        this.canSaveImage = canSaveImage;
    }

    @SuppressWarnings("unused")
    public void setCanTransferFile(int canTransferFile) {
        this.canTransferFile = canTransferFile;
    }

    @SuppressWarnings("unused")
    public void setCanTransferMsg(int canTransferMsg) {
        this.canTransferMsg = canTransferMsg;
    }

    /**
     * The five watermark flags are independent of each other and default to 0. Setting the file
     * flag to 1 leaves the contact, inner-chat, single-chat and group-chat flags unchanged.
     */
    @SuppressWarnings("unused")
    public void setIsRealmShowFileWaterMark(int isRealmShowFileWaterMark) {
        this.isRealmShowFileWaterMark = isRealmShowFileWaterMark;
    }

    @SuppressWarnings("unused")
    public void setIsShowContactWaterMark(int isShowContactWaterMark) {
        this.isShowContactWaterMark = isShowContactWaterMark;
    }

    @SuppressWarnings("unused")
    public void setIsShowInnerChatWaterMark(int isShowInnerChatWaterMark) {
        this.isShowInnerChatWaterMark = isShowInnerChatWaterMark;
    }

    @SuppressWarnings("unused")
    public void setIsShowNormalChatWaterMark(int isShowNormalChatWaterMark) {
        this.isShowNormalChatWaterMark = isShowNormalChatWaterMark;
    }

    @SuppressWarnings("unused")
    public void setIsShowSingleChatWaterMark(int isShowSingleChatWaterMark) {
        this.isShowSingleChatWaterMark = isShowSingleChatWaterMark;
    }

    /**
     * Here 0 means a personal group and 1 means an enterprise group, so 0 is a choice between two
     * kinds, not a denial as with the permission flags.
     */
    @SuppressWarnings("unused")
    public void setIsDefaultCreateCooChat(int isDefaultCreateCooChat) {
        this.isDefaultCreateCooChat = isDefaultCreateCooChat;
    }

    /**
     * The field name and its JSON key recommond_friend keep the same spelling. Renaming either one
     * alone would stop the key from filling this field.
     */
    @SuppressWarnings("unused")
    public void setCanRecommondFriend(int canRecommondFriend) {
        this.canRecommondFriend = canRecommondFriend;
    }

    @SuppressWarnings("unused")
    public void setCanShareFile(int canShareFile) {
        this.canShareFile = canShareFile;
    }

    @SuppressWarnings("unused")
    public void setCanAddOtherMemberJoinGroup(int canAddOtherMemberJoinGroup) {
        this.canAddOtherMemberJoinGroup = canAddOtherMemberJoinGroup;
    }

    @SuppressWarnings("unused")
    public void setCanCreateGroup(int canCreateGroup) {
        this.canCreateGroup = canCreateGroup;
    }

    /**
     * Controls transfer of encrypted files only. canTransferFile and canShareFile are stored
     * separately and are not changed by this call.
     */
    @SuppressWarnings("unused")
    public void setEncryptionFileCanTransfer(int encryptionFileCanTransfer) {
        this.encryptionFileCanTransfer = encryptionFileCanTransfer;
    }

    /**
     * Defaults to 0, so this flag reads 1 only after a payload or this setter supplies 1.
     */
    @SuppressWarnings("unused")
    public void setLaunchAppShowWorkTab(int launchAppShowWorkTab) {
        this.launchAppShowWorkTab = launchAppShowWorkTab;
    }

    @SuppressWarnings("unused")
    public void setCanShowMobileContact(int canShowMobileContact) {
        this.canShowMobileContact = canShowMobileContact;
    }

    /**
     * Holds home-entry values. Every field starts at -1, which is outside the 0/1 range of the
     * outer flags, so an entry that still reads -1 was never assigned by a payload or a setter and
     * can be told apart from an explicit 0. Its setters only assign, as in the outer class.
     */
    public static class Setting implements Serializable {
        /**
         * 智能设备
         */
        @JSONField(name = "smart_device")
        public int entrySmartDevice = -1;

        /**
         * 广场
         */
        @JSONField(name = "home_square")
        public int entryHomeSquare = -1;

        /**
         * 社区
         */
        @JSONField(name = "community")
        public int entryCommunity = -1;

        /**
         * DING 入口
         */
        @JSONField(name = "ding_index")
        public int entryDingIndex = -1;

        /**
         * 营销
         */
        @JSONField(name = "promotion")
        public int entryPromotion = -1;

        /**
         * 我的服务
         */
        @JSONField(name = "my_service")
        public int entryMyService = -1;

        /**
         * 邀请
         */
        @JSONField(name = "invitation")
        public int entryInvitation = -1;

        /**
         * 学习中心
         */
        @JSONField(name = "study_center")
        public int entryLearningCenter = -1;

        /**
         * 勋章
         */
        @JSONField(name = "medal")
        public int entryMedal = -1;

        /**
         * 应用
         */
        @JSONField(name = "e_app")
        public int entryEapp = -1;

        /**
         * 招聘
         */
        @JSONField(name = "recruitment")
        public int entryRecruitment = -1;

        /**
         * 目标
         */
        @JSONField(name = "goal")
        public int entryGoal = -1;

        /**
         * 名片
         */
        @JSONField(name = "mobile_card")
        public int entryDingCard = -1;

        /**
         * The field set here maps to the JSON key mobile_card, not to a key named after the field.
         */
        public void setEntryDingCard(int entryDingCard) {
            this.entryDingCard = entryDingCard;
        }

        public void setEntryGoal(int entryGoal) {
            this.entryGoal = entryGoal;
        }

        /**
         * The field maps to the JSON key e_app.
         */
        public void setEntryEapp(int entryEapp) {
            this.entryEapp = entryEapp;
        }

        /**
         * The field maps to the JSON key study_center, although the field itself is named for a
         * learning center.
         */
        public void setEntryLearningCenter(int entryLearningCenter) {
            this.entryLearningCenter = entryLearningCenter;
        }

        public void setEntryMedal(int entryMedal) {
            this.entryMedal = entryMedal;
        }

        public void setEntryRecruitment(int entryRecruitment) {
            this.entryRecruitment = entryRecruitment;
        }

        public void setEntrySmartDevice(int entrySmartDevice) {
            this.entrySmartDevice = entrySmartDevice;
        }

        public void setEntryHomeSquare(int entryHomeSquare) {
            this.entryHomeSquare = entryHomeSquare;
        }

        public void setEntryCommunity(int entryCommunity) {
            this.entryCommunity = entryCommunity;
        }

        public void setEntryDingIndex(int entryDingIndex) {
            this.entryDingIndex = entryDingIndex;
        }

        public void setEntryPromotion(int entryPromotion) {
            this.entryPromotion = entryPromotion;
        }

        public void setEntryMyService(int entryMyService) {
            this.entryMyService = entryMyService;
        }

        public void setEntryInvitation(int entryInvitation) {
            this.entryInvitation = entryInvitation;
        }

    }
}
