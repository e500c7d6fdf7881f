/*
 * Collects contact-picker options through the nested Builder and turns them into a route call that
 * opens a selection page. Builder.build() copies the options onto a new launcher, fills in
 * defaults, and registers an event wrapper in ContactSelectRegistry under a time-based key.
 * launch() calls buildBundle(), which packs the options into a ContactSelectExternalParams object
 * stored under "contactSelectExternalParams", together with the handler key under "eventHandler".
 * It then routes to the organisation page or the chat-contact page according to the selectType bit
 * flags. The wrapper removes itself from the registry when an EVENT_SELECT_FINISH event passes
 * through it.
 */
package com.alibaba.taurus.contactselect;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactSelectRegistry;
import unnamed.Router;

/**
 * 通讯录选人
 */
public class ContactSelectLauncher {

    /**
     * Defaults to true, the same as the Builder's default, so a caller that never sets it gets
     * multi-choose.
     */
    private boolean supportMultiChoose = true;

    /**
     * Holds SelectType bit flags. 0 means unset, and buildBundle() overwrites this field with
     * TYPE_ORG_STAFF.
     */
    private int selectType;
    private boolean defaultMultiSelect = true;
    /**
     * Upper bound on picks. build() turns 0 into 999, and buildBundle() caps a local copy at 1000
     * and subtracts the required staff.
     */
    private int maxSelectCount;
    private String selectCountLimitTips;
    /**
     * Required staff count against maxSelectCount in buildBundle(), so the limit passed on is what
     * is left for free picks.
     */
    private List<String> requiredStaffIds;
    /**
     * build() always sets this to a fresh ArrayList, never null, even when the Builder got none.
     */
    private List<String> selectedStaffIds;
    private List<String> disableStaffIds;
    private List<String> requiredOrgIds;
    private List<String> selectedOrgIds;

    /**
     * When non-empty it turns on both visibility checks in the params, but a non-empty selectScene
     * is applied afterwards and can override them.
     */
    @Deprecated
    private String visibilityType;
    private String selectScene;

    /**
     * Holds the registry wrapper made in build(), not the caller's handler. buildBundle() only
     * checks it for null before passing the key.
     */
    private IEventHandler eventHandler;
    /**
     * The registry key of the wrapper. Only this string, never the handler object, travels in the
     * bundle.
     */
    private String eventHandlerKey;
    private String selectPageTitle;
    private List<String> disableOrgIds;

    public void launch(Context context) {
        // buildBundle() must run before the switch because it rewrites a selectType of 0 to
        // TYPE_ORG_STAFF. It reduces maxSelectCount only in a local copy, so the stored value
        // stays the same across launch() calls.
        Bundle bundle = buildBundle();
        // Values 4 and 6 (chat contacts alone, or with staff) open the chat-contact page. 1, 2, 3,
        // 5, 7 and any other value fall through to the organisation page.
        switch (selectType) {
            case SelectType.TYPE_STAFF:
            case SelectType.TYPE_ORG_STAFF:
                Router.getInstance().build("/contactselect/contact_select_org.html").with(bundle).navigation(context);
                break;
            case SelectType.TYPE_CHAT_CONTACT:
            case SelectType.TYPE_STAFF_CHAT_CONTACT:
                Router.getInstance().build("/contactselect/chat_contact_select.html").with(bundle).navigation(context);
                break;
            case SelectType.TYPE_ORGANIZATION:
            case SelectType.TYPE_ORG_CHAT_CONTACT:
            case SelectType.TYPE_STAFF_ORG_CHAT_CONTACT:
            default:
                Router.getInstance().build("/contactselect/contact_select_org.html").with(bundle).navigation(context);
                break;
        }
    }

    /**
     * 构造参数
     */
    private Bundle buildBundle() {
        // A new Bundle and a new params object are built on every call, so nothing from an earlier
        // launch leaks into the next one.
        Bundle bundle = new Bundle();

        /**
         * 补充参数
         */
        ContactSelectExternalParams contactSelectParams = new ContactSelectExternalParams();
        // This is the deprecated path: both visibility flags go on and the caller's visibility
        // type is copied through.
        if (!TextUtils.isEmpty(visibilityType)) {
            contactSelectParams.needStaffPropertyVisibility = true;
            contactSelectParams.needContactNodeVisibility = true;
            contactSelectParams.visibilityType = visibilityType;
        }
        // The scene runs second and wins on needStaffPropertyVisibility. For example,
        // visibilityType "X" plus scene SHARE ends with needStaffPropertyVisibility false,
        // needContactNodeVisibility true and visibilityType still "X".
        if (!TextUtils.isEmpty(selectScene)) {
            contactSelectParams.needStaffPropertyVisibility = false;
            contactSelectParams.needContactNodeVisibility = true;
            // For the group-creation scene both flags end up true, and the visibility type is
            // fixed to the scene's own string, replacing any value taken from visibilityType.
            if (TextUtils.equals(selectScene, ContactSelectScene.CREATE_GROUP)) {
                contactSelectParams.needStaffPropertyVisibility = true;
                contactSelectParams.visibilityType = "GROUP_CHAT_PULL_INVALID";
            }
        }
        contactSelectParams.supportMultiChoose = supportMultiChoose;

        // Worked example: a stored 1500 becomes 1000; with 2 required staff it becomes 998. A
        // stored 999 with 3 required staff gives 996.
        int maxSelectCount = Math.min(1000, this.maxSelectCount);
        if (null != requiredStaffIds) {
            maxSelectCount = maxSelectCount - requiredStaffIds.size();
        }
        // Keeps the limit from going negative. For example, 1000 with 1200 required staff would be
        // -200 and is clamped to 0.
        maxSelectCount = Math.max(maxSelectCount, 0);
        contactSelectParams.maxSelectCount = maxSelectCount;
        contactSelectParams.selectCountLimitTips = selectCountLimitTips;

        /**
         * 设置 不可用,必选,选中员工等 id列表
         */
        if (requiredStaffIds instanceof ArrayList) {
            // An ArrayList is stored as the same instance. Any other List is copied into a new
            // ArrayList, and null becomes an empty one, so the params never carry a null id list.
            // The same pattern repeats for each list below.
            contactSelectParams.requiredStaffList = requiredStaffIds;
        } else {
            contactSelectParams.requiredStaffList = (null == requiredStaffIds) ? new ArrayList<String>(0) : new ArrayList<>(requiredStaffIds);
        }

        // For a launcher from build() this field is always an ArrayList, so this branch is the one
        // taken.
        if (selectedStaffIds instanceof ArrayList) {
            contactSelectParams.selectedStaffList = selectedStaffIds;
        } else {
            contactSelectParams.selectedStaffList = (null == selectedStaffIds) ? new ArrayList<String>(0) : new ArrayList<>(selectedStaffIds);
        }

        if (disableStaffIds instanceof ArrayList) {
            contactSelectParams.disableStaffList = disableStaffIds;
        } else {
            contactSelectParams.disableStaffList = (null == disableStaffIds) ? new ArrayList<String>(0) : new ArrayList<>(disableStaffIds);
        }

        //-- 设置已选择部门
        if (selectedOrgIds instanceof ArrayList) {
            contactSelectParams.selectedOrgList = selectedOrgIds;
        } else {
            contactSelectParams.selectedOrgList = (null == selectedOrgIds) ? new ArrayList<String>(0) : new ArrayList<>(selectedOrgIds);
        }

        //-- 设置必选部门
        if (requiredOrgIds instanceof ArrayList) {
            contactSelectParams.requiredOrgList = requiredOrgIds;
        } else {
            contactSelectParams.requiredOrgList = (null == requiredOrgIds) ? new ArrayList<String>(0) : new ArrayList<>(requiredOrgIds);
        }

        //-- 设置不可选部门
        if (disableOrgIds instanceof ArrayList) {
            contactSelectParams.disableOrgList = disableOrgIds;
        } else {
            contactSelectParams.disableOrgList = (null == disableOrgIds) ? new ArrayList<String>(0) : new ArrayList<>(disableOrgIds);
        }
        /**
         * 传递事件回调Key
         */
        if (null != eventHandler) {
            // A launcher from build() always has the wrapper set, so the key is always passed. A
            // launcher created directly, with no handler, sends no key.
            bundle.putString("eventHandler", eventHandlerKey);
        }
        if (!TextUtils.isEmpty(selectPageTitle)) {
            // Only a non-empty title is copied; otherwise the params object keeps its own default.
            contactSelectParams.selectPageTitle = selectPageTitle;
        }
        contactSelectParams.supportMultiChoose = supportMultiChoose;
        // This can be overridden just below: when the chat-contact bit is set, the default mode is
        // forced to single choice.
        contactSelectParams.defaultMultiChooseMode = defaultMultiSelect;

        /**
         * 设置不同类型选择标记, 未设置类型时默认选择部门和员工
         */
        if (selectType == 0) {
            // This writes the field itself, not a local, so launch() switches on the new value and
            // later launches keep it.
            selectType = SelectType.TYPE_ORG_STAFF;
        }
        // When the staff bit is missing, staff picking and search are both switched off. For
        // example, TYPE_ORGANIZATION (1) and TYPE_ORG_CHAT_CONTACT (5) both land here.
        if ((selectType & SelectType.TYPE_STAFF) != SelectType.TYPE_STAFF) {
            contactSelectParams.enableSelectStaff = false;
            contactSelectParams.enableSearch = false;
        }
        // Any value with bit 4 (4, 5, 6, 7) starts in single-choice mode, whatever
        // defaultMultiSelect says.
        if ((selectType & SelectType.TYPE_CHAT_CONTACT) == SelectType.TYPE_CHAT_CONTACT) {
            contactSelectParams.defaultMultiChooseMode = false;
        }

        if ((selectType & SelectType.TYPE_ORGANIZATION) == SelectType.TYPE_ORGANIZATION) {
            // This only ever turns org picking on. Types without bit 1 leave the params object's
            // own default in place.
            contactSelectParams.enableSelectOrg = true;
        }
        // Launches from here are always in select mode; the search activity branches on this flag.
        contactSelectParams.isSelectMode = true;

        // This matches only the exact value 4, not combinations that include the chat bit.
        if (selectType == SelectType.TYPE_CHAT_CONTACT) {
            contactSelectParams.enableSearch = false;
        }

        // The stored value is never 0 here, because of the rewrite above.
        contactSelectParams.selectType = selectType;
        //-- 传递联系人选人参数数据
        bundle.putSerializable("contactSelectExternalParams", contactSelectParams);

        return bundle;
    }


    /**
     * 类型定义
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SelectType.TYPE_ORGANIZATION, SelectType.TYPE_STAFF, SelectType.TYPE_ORG_STAFF, SelectType.TYPE_CHAT_CONTACT,
            SelectType.TYPE_ORG_CHAT_CONTACT, SelectType.TYPE_STAFF_CHAT_CONTACT,
            SelectType.TYPE_STAFF_ORG_CHAT_CONTACT})
    public @interface SelectType {
        // These are single bits, and the composite values are their ORs. For example,
        // TYPE_STAFF_ORG_CHAT_CONTACT = 0x02 | 0x01 | 0x04 = 7. SOURCE retention keeps the @IntDef
        // for lint checks only.
        int TYPE_ORGANIZATION = 0X01;       //-- 选择部门
        int TYPE_STAFF = 0X02;      //-- 选择员工
        int TYPE_ORG_STAFF = TYPE_STAFF | TYPE_ORGANIZATION;       //-- 选择部门和员工
        int TYPE_CHAT_CONTACT = 0X04;       //-- 指聊天联系人(会话)
        int TYPE_ORG_CHAT_CONTACT = TYPE_CHAT_CONTACT | TYPE_ORGANIZATION;
        int TYPE_STAFF_CHAT_CONTACT = TYPE_STAFF | TYPE_CHAT_CONTACT;
        int TYPE_STAFF_ORG_CHAT_CONTACT = TYPE_ORG_STAFF | TYPE_CHAT_CONTACT;
    }

    /**
     * 选人页面场景
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ContactSelectScene.CONTACT_LIST, ContactSelectScene.AUDIO_VIDEO_MEETING, ContactSelectScene.CREATE_GROUP, ContactSelectScene.SHARE, ContactSelectScene.TODO})
    public @interface ContactSelectScene {
        /**
         * 新建会话选人
         */
        String CONTACT_LIST = "CONTACT_LIST";
        /**
         * 音视频会议选人
         */
        String AUDIO_VIDEO_MEETING = "AUDIO_VIDEO_MEETING";
        /**
         * 创建群选人
         */
        String CREATE_GROUP = "GROUP_CHAT_PULL_INVALID";
        /**
         * 分享选人
         */
        String SHARE = "SHARE";
        /**
         *  写事选人
         */
        String TODO = "TODO";
    }


    /**
     * A mutable option holder. Each setter stores its argument and returns this for chaining, and
     * build() produces a configured launcher.
     */
    public static class Builder {

        private String visibilityType;

        private String selectScene;

        private int selectType;

        /**
         * Both flags default to true, the same defaults the launcher itself uses.
         */
        private boolean supportMultiChoose = true;
        private boolean defaultMultiSelect = true;

        /**
         * 0 means not set; build() replaces it with 999.
         */
        private int maxSelectCount;
        private String selectCountLimitTips;

        private List<String> requiredStaffIds;

        private List<String> selectedStaffIds;

        private List<String> disableStaffIds;

        private List<String> requiredOrgIds;

        private List<String> selectedOrgIds;

        private List<String> disableOrgIds;

        private IEventHandler eventHandler;

        private String eventHandlerKey;

        private String selectPageTitle;

        /**
         * Deprecated. A scene set with setSelectScene is applied later in buildBundle() and can
         * override what this turns on.
         */
        @Deprecated
        public Builder setVisibilityType(String visibilityType) {
            this.visibilityType = visibilityType;
            return this;
        }


        /**
         * 设置选人辅助场景
         */
        public Builder setSelectScene(@ContactSelectScene String selectScene){
            this.selectScene = selectScene;
            return this;
        }

        /**
         * 设置选人类型
         */
        public Builder setSelectType(@SelectType int selectType) {
            // Leaving this unset, or passing 0, yields TYPE_ORG_STAFF when the launcher runs.
            this.selectType = selectType;
            return this;
        }


        /**
         * 设置是否支持多选
         */
        public Builder setSupportMultiChoose(boolean supportMultiChoose) {
            this.supportMultiChoose = supportMultiChoose;
            return this;
        }

        /**
         * 设置最大选择人数
         */
        public Builder setMaxSelectCount(int maxSelectCount) {
            // 0 becomes 999 in build(). Values above 1000 are capped at launch, and the required
            // staff count is then subtracted.
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * 超过最大限制人数提示
         */
        public Builder setSelectCountLimitTips(String selectCountLimitTips) {
            this.selectCountLimitTips = selectCountLimitTips;
            return this;
        }

        /**
         * 设置必选人员id数组,必选人员设置后，不可取消选中
         */
        public Builder setRequiredStaffIds(List<String> requiredStaffIds) {
            // The list reference is handed to the launcher as is. buildBundle() reuses it if it is
            // an ArrayList and copies it otherwise.
            this.requiredStaffIds = requiredStaffIds;
            return this;
        }

        /**
         * 设置默认已选人员ID列表
         */
        public Builder setSelectedStaffIds(List<String> selectedStaffIds) {
            this.selectedStaffIds = selectedStaffIds;
            return this;
        }

        /**
         * 设置必选部门ID列表
         */
        public Builder setRequiredOrgIds(List<String> requiredOrgIds) {
            this.requiredOrgIds = requiredOrgIds;
            return this;
        }

        /**
         * 设置默认已选部门ID列表
         */
        public Builder setSelectedOrgIds(List<String> selectedOrgIds) {
            this.selectedOrgIds = selectedOrgIds;
            return this;
        }

        /**
         * 设置不可选部门ID列表
         */
        public Builder setDisableOrgIds(List<String> disableOrgIds) {
            this.disableOrgIds = disableOrgIds;
            return this;
        }

        /**
         * The handler is never registered directly. The wrapper from build() reads this Builder
         * field each time an event arrives, so a later call here changes which handler an already
         * built launcher reaches.
         */
        public Builder setEventHandler(IEventHandler eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        /**
         * 设置页面标题
         */
        public Builder setSelectPageTitle(String selectPageTitle) {
            this.selectPageTitle = selectPageTitle;
            return this;
        }

        /**
         * 设置默认多选模式
         * @param defaultMultiSelect 默认多选模式
         * @return Builder
         */
        public Builder setDefaultMultiSelect(boolean defaultMultiSelect) {
            this.defaultMultiSelect = defaultMultiSelect;
            return this;
        }

        /**
         * Each call creates a new launcher and registers a new wrapper, so building twice leaves
         * two registry entries.
         */
        public ContactSelectLauncher build() {
            ContactSelectLauncher contactSelectLauncher = new ContactSelectLauncher();
            contactSelectLauncher.visibilityType = visibilityType;
            contactSelectLauncher.selectScene = selectScene;
            contactSelectLauncher.selectType = selectType;
            contactSelectLauncher.supportMultiChoose = supportMultiChoose;
            contactSelectLauncher.defaultMultiSelect = defaultMultiSelect;
            // Worked example: an unset limit of 0 is stored as 999, which buildBundle() then
            // leaves below its cap of 1000.
            contactSelectLauncher.maxSelectCount = maxSelectCount == 0 ? 999 : maxSelectCount;
            contactSelectLauncher.selectCountLimitTips = selectCountLimitTips;
            contactSelectLauncher.requiredStaffIds = requiredStaffIds;
            contactSelectLauncher.disableStaffIds = disableStaffIds;
            contactSelectLauncher.selectedOrgIds = selectedOrgIds;
            contactSelectLauncher.requiredOrgIds = requiredOrgIds;
            contactSelectLauncher.disableOrgIds = disableOrgIds;
            contactSelectLauncher.selectPageTitle = selectPageTitle;
            // The key is also kept on the Builder. The wrapper below reads the key of its own
            // launcher when an event arrives, not this Builder field.
            this.eventHandlerKey = "ContactSelectLauncher#" + System.currentTimeMillis();
            contactSelectLauncher.eventHandlerKey = this.eventHandlerKey;
            // On EVENT_SELECT_FINISH the wrapper first removes itself from the registry, then
            // forwards the event. Other events are only forwarded. With no caller handler it
            // returns false.
            contactSelectLauncher.eventHandler = event -> {
                if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                    ContactSelectRegistry.getInstance().removeEventHandler(contactSelectLauncher.eventHandlerKey);
                }
                return null == eventHandler ? false : eventHandler.handleEvent(event);
            };
            // The wrapper stays in the registry under this key until a finish event reaches it.
            ContactSelectRegistry.getInstance().putEventHandler(eventHandlerKey, contactSelectLauncher.eventHandler);
            // This always gives the launcher its own ArrayList, so later changes to the caller's
            // list are not seen at launch.
            if (null == selectedStaffIds) {
                contactSelectLauncher.selectedStaffIds = new ArrayList<>(0);
            } else {
                List<String> selectedStaffIdList = new ArrayList<>(selectedStaffIds);
                contactSelectLauncher.selectedStaffIds = selectedStaffIdList;
            }
            return contactSelectLauncher;
        }
    }
}
