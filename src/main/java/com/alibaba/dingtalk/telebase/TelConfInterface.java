/*
 * Default, do-nothing implementation of the calling and conference API. Callers obtain an instance
 * through getInterfaceImpl from InterfaceFactory. Most methods that start calls, navigate or
 * change state have empty bodies. Getters return neutral values: null, false, 0 or an empty
 * string, with a few exceptions that return true, 1 or a new object. Methods that take a listener
 * or callback report failure at once by calling its onException when it is non-null, so a caller
 * waiting for a result is never left hanging.
 */
package com.alibaba.dingtalk.telebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.telebase.models.DingSimCardBaseSetting;
import com.alibaba.dingtalk.telebase.models.PhoneNumberInfo;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.dingtalk.telebase.models.TelQuickStartSource;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.DataListener2;
import unnamed.InterfaceFactory;
import unnamed.QuickCallParams;
import unnamed.RecordQueryParams;
import unnamed.ThemeConfig2;
import unnamed.VideoCallParams;

/**
 * Extends ComponentBase; the boolean constructor passes the component-enabled flag up to it, while
 * the no-argument one leaves it to ComponentBase's default.
 */
public class TelConfInterface extends ComponentBase {
	public static final String KEY_BUSINESS_RESERVATION_ID = "appointId";

	/**
	 * Page path for the business conference screen; the class itself only declares it and builds
	 * nothing from it.
	 */
	public static final String CONFERENCE_BUSINESS_PATH = "/page/businessConference";

	/**
	 * Asks the shared InterfaceFactory singleton for an instance of this class, so callers get
	 * whatever object the factory supplies instead of constructing one themselves.
	 */
	public static TelConfInterface getInterfaceImpl() {
		return InterfaceFactory.getInstance().createInstance(TelConfInterface.class);
	}

	public TelConfInterface() {}

	public TelConfInterface(boolean isComponentEnabled) {
		super(isComponentEnabled);
	}

	/**
	 * Starting a call from a conversation id or a Conversation object does nothing here, and no
	 * error is reported to the caller.
	 */
	public void createCallFromConversation(Activity activity, String conversationId) {}

	public void createCallFromConversation(Activity activity, Conversation conversation) {}

	public void chooseMemberForTelConf(Activity activity, List<UserIdentityObject> preSelectUserList, Bundle params) {}

	/**
	 * The member selector for a video conference is never opened in this default; the
	 * conversation-id overload below behaves the same.
	 */
	public void navToSelectorForVideoConfByConversation(Activity activity, Conversation conversation) {
	};

	public void navToSelectorForVideoConfByConversation(Activity activity, String conversationId) {};

	/****** 发起会议相关的Action ******/
	public void createACall(Context context, UserIdentityObject user) {}

	/**
	 * All call-creation methods in this group are empty, so nothing is dialed and the caller gets
	 * no failure signal, unlike the callback-based methods further down.
	 */
	public void createCall(Context context, List<UserIdentityObject> participants) {}

	public void createACall(Context context, long uid, String cid) {}

	public void createCall(Context context, List<Long> uids, String cid) {}

	public void createAVoIPCall(Context context, List<Long> participants) {}

	public void createAVoIPCall(Context context, List<Long> participants, Bundle params) {}

	public void createAVideoCall(Context context, List<Long> participants) {}

	public void createAVideoCall(Context context, List<Long> participants, Bundle params) {}

	public void createVideoConf(Context context, List<UserIdentityObject> participants, Bundle params) {}

	public void createBoxDeviceVideoConf(Context context, List<Long> participants, Bundle params) {}

	public void createVoipConf(Context context, List<UserIdentityObject> participants, Bundle params) {}

	public void createTeleConf(Context context, List<UserIdentityObject> participants, Bundle params) {}

	/****** 导航相关的Action ******/
	/**
	 * 获取通话纪录页面的Uri
	 */
	public String getTelConfRecordPageUri(){
		// Null rather than a URI, so any navigation built from this value has to null-check it
		// first; the two URI getters below do the same.
		return null;
	}

	/**
	 * 获取通话会议主页的Uri
	 */
	public String getTelConfHomePageUri(){
		return null;
	}

	/**
	 * 获取会议入口小助手的Uri
	 */
	public String getTelConfHelperUri(){
		return null;
	}

	/****** 会话相关的Listener ******/
	public void switchToOngoing() {}

	public void switchToTerminated() {}

	/**
	 * With every ongoing check returning false, callers always see no active conference, VoIP call
	 * or video conference.
	 */
	public boolean isConfOnGoing() {
		return false;
	}

	public boolean isVoIPOnGoing(){
		return false;
	}

	public boolean isVideoConfOnGoing() {
		return false;
	}

	/**
	 * 判断会话是否是在会议中的是会议会话
	 */
	public boolean isConfConversation(String conversationId) {
		// False for any conversation id, including null, since the argument is never read.
		return false;
	}

	/**
	 * 返回当前会话的状态
	 */
	public String getConfConversationStatus(Conversation conversation){ return "";}

	/**
	 * No current conference id exists in this default, so the result is null.
	 */
	public String getConfCid(){
		return null;
	}

	/**
	 * Returns null for any profile, so a caller displaying the nickname needs its own fallback.
	 */
	public String getConfDisplayNick(UserProfileObject userProfileObject) {
		return null;
	}

	public void startShowFloating() {}

	public void showConfIntroDialogIfNeeded(Activity callerActivity, boolean forceShow) {}

	/** 更新通话配置 */
	public void updateConfConfig(String key, String configValue) {}

	/**
	 * 异步拉取一个会议
	 */
	public void pullConfById(long confId, boolean showFloatingView) {}

	public void pullConfConfig() {}

	public void handleUserOrgChanged(UserProfileExtensionObject param) {}

    /**
     * Null title; getConfTitleShowVersion below still reports version 1.
     */
    public String getConferenceCallTitle() {
		return null;
    }

    /**
     * ConferenceTitle展示的版本
     */
    public int getConfTitleShowVersion(){ return 1;}

    /**
     * 注册通知Listener
     */
    public void registerNotificationListeners(){}

    /**
     * 清除通知Listener
     */
    public void unregisterNotificationListeners(){}

    /**
     * 进入“通话记录”页面
     *
     * @param fromContext 跳转起源context
     */
	public void navToConfRecords(Context fromContext) {}

    /**
     * 进入业务会议主页
     *
     * @param fromContext 跳转起源context
     */
	public void navToBusiConfHome(Context fromContext) {}

    /**
     * 跳转到业务预约的页面
     *
     * @param fromContext 跳转起源context
     * @param reservationId 业务的预约ID
     */
	public void navToBusiConfHome(Context fromContext, String reservationId) {}

    /**
     * 跳转到视频会议（使用confId发起)
     *
     * @param fromContext 跳转起源context
     */
	public void navToVideoConf(Context fromContext, String confId) {}

	/**
	 * 跳转到视频会议（使用confId发起)
	 *
	 * @param fromContext 跳转起源context
	 * @param newVersion 是否使用新版本
	 */
	public void navToVideoConf(Context fromContext, String confId, boolean newVersion) {}

	/**
	 * Navigating by a list of conversation members is a no-op, like the confId overloads above.
	 */
	public void navToVideoConf(Context fromContext, List<Long> conversationMembers){}

    /**
     * 拨打号码--获取企业号码信息
     */
    public void getBizNumberInfo(DataListener2<TelBizNumInfo> listener) {
        // Null check first, then an immediate failure on the caller's thread; onSuccess is never
        // called.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Same immediate failure as the overload above, whatever the corpId is.
     */
    public void getBizNumberInfo(String corpId, DataListener2<TelBizNumInfo> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

	/**
	 * Placing a business call by uid or by phone number does nothing, and numInfo is not read.
	 */
	public void createBizCall(Context context, Long toUid, final TelBizNumInfo numInfo) {}

	public void createBizCall(Context context, String phoneNumber, final TelBizNumInfo numInfo) {}

    public void reset(){}

    public boolean isBizcallAnimSupport() {
        return false;
    }
    
    public void createSystemPhoneCall(Activity fromActivity, long uid, String stateCode,  String mobile) {}

    public void createSystemPhoneCall(Activity fromActivity, String stateCode,  String mobile) {}

    public void createSystemPhoneCall(Activity fromActivity, long uid) {}

    /**
     * Returns true without placing any call, so a true result here does not show that dialing
     * started; the overload below does the same.
     */
    public boolean createSystemPhoneCallAsync(Activity fromActivity, long uid, String stateCode, String mobile) { return true;}

    public boolean createSystemPhoneCallAsync(Activity fromActivity, String stateCode, String mobile) { return true;}

    /**
     * No SIM card settings object exists here, so callers must handle null.
     */
    public DingSimCardBaseSetting getDingSimCardSetting() {
        return null;
    }

    public boolean isShowDingSimCardEntrance() {
        return false;
    }

    public boolean isShowDingCardNotice() {
        return false;
    }
    
    /**
     * Shows no dialog and returns false for any arguments, listeners included.
     */
    public boolean showDingCardNoticeDialog(Activity fromActivity, boolean download, String negativeBtnTxt,
			   View.OnClickListener negBtnListener, String posBtnTxt, View.OnClickListener posBtnListener, String extraNoticeTitle, String extraNoticeContent) {
        return false;
    }
    
    public void handleSplashIntent(Intent intent) {}

    /**
     * 跳转到快速呼叫页
     *
     * @param fromActivity 发起页
     * @param launchUser 要呼叫的用户
     */
    public void nav2QuickStartCallDialog(Activity fromActivity, UserIdentityObject launchUser) {}

	/**
	 * 跳转到快速呼叫页
	 *
	 * @param fromActivity 发起页
	 * @param launchUser 要呼叫的用户
	 * @param quickStartSource 跳转参数
	 */
	public void nav2QuickStartCallDialog(Activity fromActivity, UserIdentityObject launchUser, TelQuickStartSource quickStartSource) {}

	/**
	 * 跳转到快速呼叫页
	 *
	 * @param fromActivity 发起页
	 * @param launchUser 要呼叫的用户
	 * @param quickStartSource 跳转参数
	 * @param isUseNew 是否使用新版
	 */
	public void nav2QuickStartCallDialog(Activity fromActivity, UserIdentityObject launchUser, TelQuickStartSource quickStartSource, boolean isUseNew) {}

    public void nav2SystemPermissionSetting(Context context) {}

    /**
     * 通讯录过滤策略
     */
    public List<String> getLocalContactFilter() {
        return null;
    }

    /**
     * Unlike most getters here, this returns a new non-null PhoneNumberInfo, so callers can read
     * its fields without a null check but get only its default values.
     */
    public PhoneNumberInfo getLocalPhoneNumber(Context context) {
        return new PhoneNumberInfo();
    }

    /**
     * 电话会议支持人数上限
     */
    public int getTelConfSupportNumber(){
        // Zero as the default upper limit; the minimum-number getter below and the video limit
        // also return 0.
        return 0;
    }


    /**
     * 电话会议展示人数下限
     */
    public int getTelConfMinimumNumber() {
        return 0;
    }

    /**
     * 视频会议支持人数上限
     */
    public int getVideoConfSupportNumber(){ return 0;}

    /****** 供H5调用的接口 ****/
	public void nav2QuickStartCallDialogForJs(final Activity fromActivity, final String phoneNumber, final DataListener2<Integer> listener) {
		// Fails the listener immediately; the phone number and activity are ignored.
		if(listener != null) listener.onException("", "");
	}

	public void nav2QuickCallListDialogForJs(final Activity fromActivity, final String phoneNumber, final Long receiverUid,
											 final String title, final String content, final String agentId,
											 final String corpId, final List<Integer> supportCallTypeList,
											 final DataListener2<Object> listener) {
		// Every argument besides the listener is ignored; a non-null listener gets onException
		// right away.
		if(listener != null) listener.onException("", "");
	}

	public void nav2QuickCallListDialogForJs(final Activity fromActivity, QuickCallParams quickCallParams,
                                             TelQuickStartSource telQuickStartSource, final DataListener2<Object> listener) {
		if(listener != null) listener.onException("", "");
	}

	/**
	 * Reports failure rather than false, so callers can't tell "not open" from "unavailable"
	 * through this default.
	 */
	public void isOpenBizCall(String corpId, DataListener2<Boolean> listener) {
		if(listener != null) listener.onException("", "");
	}

	public void createBizCallFromConversation(Activity activity, Conversation conversation,  String corpId) {}

    public void createBizCall(Activity fromActivity, String corpId, long toUid) {}
    
    public void createBizCallFromConversation(Activity activity, Conversation conversation, String corpId, int bizType) {}
    
    public void createBizCall(Activity fromActivity, String corpId, long toUid, int bizType) {}

    /**
	 * 处理 im 对象中的 errCode，返回 VoIP 的状态
	 *
	 * @param imErrCode im 对象中的错误码
	 * @return VoIP 的状态
	 */
	public TeleConfCommonConsts.VoipStateType getVoipStateType(int imErrCode) {
		// Returns null for every error code; a switch over this result would throw
		// NullPointerException, so callers must test for null first.
		return null;
	}
	/**
     * 获取接收云通讯通知的设置
     * @return 接收云通讯通知的设置
     */
    public boolean getTeleNotificationSetting(){
		// True by default, so notifications count as enabled even though
		// setTeleNotificationSetting never stores anything.
		return true;
	}
	/**
	 * 设置接收云通讯通知的设置
     * @param isTeleNotification  是否接收通知
	 * @param callback 设置结果
	 */
    public void setTeleNotificationSetting(boolean isTeleNotification, Callback<CloudSetting> callback){
		// The requested value is not applied; a non-null callback gets onException, and no
		// CloudSetting is ever delivered.
		if (callback!=null){
			callback.onException("", "");
		}
	}

    /**
     * 创建视频会话
     */
	public void createVideoCall(Context context, VideoCallParams params, Callback<String> callback) {
		// No video call is created and no id string is returned through the callback.
		if (callback!=null){
			callback.onException("", "");
		}
	}

    /**
     * 请求通话记录
     *
     * @param params 查询参数
     * @param callback 回调
     */
    public void getRecord(RecordQueryParams params, Callback<Object> callback) {
        // Query parameters are ignored; the callback fails at once instead of receiving records.
        if (callback != null) {
            callback.onException("", "");
        }
    }

	/**
	 * 视频截屏
	 */
	public void captureVideoFrame(ThemeConfig2 themeConfig, Callback<String> callback){
		// No frame is captured, so clearVideoCaptureFiles has nothing to remove in this default.
		if(callback != null){
			callback.onException("", "");
		}
	}

	/**
	 * 清除截屏文件缓存
	 */
	public void clearVideoCaptureFiles(){

	}

	/**
	 * 所属组织和员工 ID 获取对应的 uid
	 *
	 * @param corpId 用户所属组织 id
	 * @param staffId 员工 id
	 * @param callback 结果回调
	 */
	public void getUidByCorpAndStaffId(String corpId, String staffId, Callback<String> callback) {
		// The corpId and staffId lookup never resolves a uid here; a non-null callback fails
		// immediately.
		if (callback != null) {
			callback.onException("", "");
		}
	}

    /**
     * 跳转加入会议页面
     */
    public void navToJoinConf(Context context, String confId){}

    /**
     * 跳转会议详情页面
     */
    public void navToConfDetail(Context context, String confId){}

    /**
     * 分享会议到会话
     */
    public void shareConfToConversation(String confId, Conversation conversation){}

}
