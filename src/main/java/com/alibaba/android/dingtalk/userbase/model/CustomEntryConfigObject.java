/*
 * Builds per-entry visibility flags from a server JSON object with two nested sections, then
 * answers whether any entry is set to appear under discover. The constructor reads
 * "function_setting" first and looks at "entry_setting" only when that section exists. Each flag
 * holds STATUS_SHOW, STATUS_HIDE or STATUS_IN_DISCOVER, and canShowFound checks a fixed set of
 * entry flags through isInFound.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 自定义入口位置 model
 */
public class CustomEntryConfigObject implements Serializable {

    /** 功能:显示在组织群信息页（有OA权限显示） */
    private static final String KEY_SHOW_ADMIN_IN_ORG_INFO = "orginfo_admin";
    /** 入口:工作圈 */
    private static final String KEY_SHOW_WORK_CIRCLE = "circle";
    /** 入口:首页广场 */
    private static final String KEY_SHOW_ORG_SQUARE = "home_square";
    /** 入口:钉钉指数 */
    private static final String KEY_SHOW_DING_INDEX = "ding_index";
    /** 入口:联系服务 */
    private static final String KEY_SHOW_MY_CUSTOMER_SERVICE = "my_service";
    /** 入口:学习中心 */
    private static final String KEY_SHOW_STUDY_CENTER = "study_center";
    /** 入口:智能设备 */
    private static final String KEY_SHOW_SMART_DEVICE = "smart_device";
    /** 入口:员工特惠 */
    private static final String KEY_SHOW_PROMOTION = "promotion";
    /** 入口:小目标 */
    private static final String KEY_SHOW_SMALL_GOAL = "goal";
    /** 入口:校园招聘 */
    private static final String KEY_SHOW_SCHOOL_RECRUITMENT = "recruitment";
    /** 入口:办公圈子 */
    private static final String KEY_SHOW_INVITATION = "invitation";
    /** 入口:勋章 */
    private static final String KEY_SHOW_MEDAL = "medal";
    /** 入口:社区 */
    private static final String KEY_SHOW_COMMUNITY = "community";
    /** 入口:应用 */
    private static final String KEY_SHOW_E_APP = "e_app";
    /** 入口:直播 */
    private static final String KEY_SHOW_LIVE = "live";

    /**
     * Top-level keys of the two nested JSON sections: the admin flag lives under the first, entry
     * flags under the second.
     */
    private static final String KEY_FUNCTION_SETTINGS = "function_setting";
    private static final String KEY_ENTRY_SETTINGS = "entry_setting";

    /** 入口状态:显示 */
    public static final int STATUS_SHOW = 0;
    /** 入口状态:隐藏 */
    public static final int STATUS_HIDE = 1;
    /** 入口展示在发现-其它之中 */
    public static final int STATUS_IN_DISCOVER = 2;

    /**
     * Marker annotation with no members, kept at run time so reflection can find it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FunctionSettings {
    }

    /**
     * Runtime-retained marker with no members, the counterpart of FunctionSettings.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface EntrySettings {
    }

    /** 功能-组织信息:显示入口 */
    public int showAdminInOrgInfo = STATUS_SHOW;

    /** 入口-工作圈 */
    public int showWorkCircle = STATUS_SHOW;
    /** 入口-首页广场 */
    public int showOrgSquare = STATUS_SHOW;
    /** 入口-钉钉指数 */
    public int showDingIndex = STATUS_SHOW;
    /** 入口-联系服务 */
    public int showMyCustomerService = STATUS_SHOW;
    /** 入口-学习中心 */
    public int showStudyCenter = STATUS_SHOW;
    /** 入口-智能设备 */
    public int showSmartDevice = STATUS_SHOW;
    /** 入口-特惠圈 */
    public int showPromotion = STATUS_SHOW;
    /** 入口-小目标 */
    public int showSmallGoal = STATUS_SHOW;
    /** 入口-校园招聘 */
    public int showSchoolRecruitment = STATUS_SHOW;
    /** 入口-办公圈子 */
    public int showInvitation = STATUS_SHOW;
    /** 入口-勋章 */
    public int showMedal = STATUS_SHOW;
    /** 入口-社区 */
    public int showCommunity = STATUS_SHOW;
    /** 入口-应用 */
    public int showEApp = STATUS_SHOW;
    /** 入口-钉卡 */
    public int showDingCard = STATUS_SHOW;
    /** 入口-直播 */
    public int showLive = STATUS_SHOW;

    /**
     * A null argument, or JSON without "function_setting", leaves every flag at STATUS_SHOW.
     * optInt yields 0 for a key that is missing or not convertible to a number, and 0 equals
     * STATUS_SHOW, so an absent key means shown. For example,
     * {"function_setting":{},"entry_setting":{"live":2}} sets showLive to STATUS_IN_DISCOVER and
     * every other flag to STATUS_SHOW. showDingCard is not read here and keeps its default.
     */
    public CustomEntryConfigObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject functionSettings = jsonObject.optJSONObject(KEY_FUNCTION_SETTINGS);
            if (functionSettings != null) {
                showAdminInOrgInfo = functionSettings.optInt(KEY_SHOW_ADMIN_IN_ORG_INFO);

                // This lookup is nested inside the function-settings check, so a payload that
                // carries only "entry_setting" leaves all entry flags at their defaults.
                JSONObject entrySettings = jsonObject.optJSONObject(KEY_ENTRY_SETTINGS);
                if (entrySettings != null) {
                    showWorkCircle = entrySettings.optInt(KEY_SHOW_WORK_CIRCLE);
                    showOrgSquare = entrySettings.optInt(KEY_SHOW_ORG_SQUARE);
                    showDingIndex = entrySettings.optInt(KEY_SHOW_DING_INDEX);
                    showMyCustomerService = entrySettings.optInt(KEY_SHOW_MY_CUSTOMER_SERVICE);
                    showStudyCenter = entrySettings.optInt(KEY_SHOW_STUDY_CENTER);
                    showSmartDevice = entrySettings.optInt(KEY_SHOW_SMART_DEVICE);
                    showPromotion = entrySettings.optInt(KEY_SHOW_PROMOTION);
                    showSmallGoal = entrySettings.optInt(KEY_SHOW_SMALL_GOAL);
                    showSchoolRecruitment = entrySettings.optInt(KEY_SHOW_SCHOOL_RECRUITMENT);
                    showInvitation = entrySettings.optInt(KEY_SHOW_INVITATION);
                    showMedal = entrySettings.optInt(KEY_SHOW_MEDAL);
                    showCommunity = entrySettings.optInt(KEY_SHOW_COMMUNITY);
                    showEApp = entrySettings.optInt(KEY_SHOW_E_APP);
                    showLive = entrySettings.optInt(KEY_SHOW_LIVE);
                }
            }
        }
    }

    /**
     * 是否有应用出现在“发现——其他”入口中
     *
     * @return true:有应用显示在发现——其他; false:无应用
     */
    public boolean canShowFound() {
        // Returns true as soon as any listed flag equals STATUS_IN_DISCOVER, checking left to
        // right with short-circuiting. showOrgSquare, showDingCard and showAdminInOrgInfo are not
        // consulted, so their values never affect the result.
        return isInFound(showWorkCircle) || isInFound(showDingIndex)
                || isInFound(showMyCustomerService) || isInFound(showStudyCenter)
                || isInFound(showSmartDevice) || isInFound(showPromotion)
                || isInFound(showSmallGoal) || isInFound(showSchoolRecruitment)
                || isInFound(showInvitation) || isInFound(showMedal) || isInFound(showCommunity)
                || isInFound(showEApp) || isInFound(showLive);
    }

    /**
     * Requires an exact match on STATUS_IN_DISCOVER (2). STATUS_SHOW, STATUS_HIDE and any other
     * number count as not in discover.
     */
    private boolean isInFound(int value) {
        return CustomEntryConfigObject.STATUS_IN_DISCOVER == value;
    }
}
