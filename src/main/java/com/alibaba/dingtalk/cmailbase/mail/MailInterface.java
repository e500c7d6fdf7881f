/*
 * Declares the mail component's entry points along with shared constants named as intent keys,
 * actions, cloud-setting and preference keys, URL parameters and limits. Instances come from
 * getInterfaceImpl through InterfaceFactory. Every method taking a DataListener2 or Callback calls
 * onException with two empty strings when that listener is non-null. Object getters return null,
 * most boolean checks return false, and isSDKInit returns true. Only isIMConversationSendMailOpen,
 * isConversationSettingSendMailOpen and getMaxMemberLimit read state: per-user preferences whose
 * key parts are the current uid, an underscore and a key constant.
 */
package com.alibaba.dingtalk.cmailbase.mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cmailbase.mail.model.CMailExtData;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.MailComposeListener;
import unnamed.IMMailSendListener;
import unnamed.JumpToMailObject;
import unnamed.DingtalkBase;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;

public class MailInterface extends ComponentBase {

    public static final String INTENT_EXTRA_ACTION_TYPE = "android.intent.mail.EXTRA_ACTION_TYPE";

    public static final String INTENT_KEY_MAIL_SERVER_ID = "intent_key_mail_server_id";

    public static final String INTENT_KEY_MAIL_ACCOUNT_NAME = "intent_key_mail_account_name";

    public static final String INTENT_KEY_MAIL_CONVERSATION_ID = "intent_key_mail_conversation_id";

    public static final String INTENT_KEY_MAIL_MSG_ID = "intent_key_mail_msg_id";

    public static final String INTENT_KEY_MAIL_OPERATION_TYPE = "intent_key_mail_operation_type";

    public static final String INTENT_KEY_SEND_MAIL_TO_CHAT_ACTION_TYPE = "intent_key_send_mail_to_chat_action_type";

    public static final String INTENT_KEY_MAIL_SUBJECT = "intent_key_mail_subject";

    public static final String MAIL_ORG_ID = "mail_org_id";

    public static final String MODULE_CONVERSATION_KEY = "mail";

    /**
     * Last part of the per-user preference key read by isIMConversationSendMailOpen; changing this
     * literal changes which stored preference is read.
     */
    public static final String KEY_IM_SEND_MAIL = "conversation_send_mail";

    /**
     * Last part of the key read by isConversationSettingSendMailOpen; the literal is matched
     * exactly as written, so its spelling must stay as it is for stored values to be found.
     */
    public static final String KEY_CONVERSATION_SEND_MAIL = "conversaton_setting_send_mail";

    /**
     * Last part of the key read by getMaxMemberLimit.
     */
    public static final String KEY_MAX_MEMBERS = "max_members";

    public static final String ACTION_MAIL_FORCE_OUT_ACCOUNT = "action_mail_force_out_account";

    public static final String ACTION_MAIL_CANCEL_IM_TOP_TIP = "action_mail_cancel_im_top_tip";

    public static final String ACTION_MAIL_TO_IM_TOP_TIP = "action_mail_to_im_top_tip";

    public static final String BIND_MAIL_NOTIFY_WEB_URL = "https://market.example/markets/app/binddomaintips";
    public static final String EXPERIENCE_MAIL_UNLOCK_IMAP_URL = "https://market.example/markets/app/openIMAP";

    public static final String MODULE_CONVERSATION_SEND_MAIL = "wk_phone";

    /**
     * Passed to PreferenceUtils2.getInt in getMaxMemberLimit as the fallback value.
     */
    public static final int DEFAULT_MAX_MEMBERS = 1000;

    public static final String DING_MAIL_DOMAIN = "@im.example";

    public static final String CONVERSATION_EXTENSION_KEY_MAIL_MSG_ID = "mail_msg_id";

    public static final long MAIL_MSG_TAG = 3;

    public static final String ACTION_MAIL_CONFIG_UPDATE_SUCCESS = "mail_config_update_sucess";

    public static final int WEB_TOKEN_EXPIRED = 600;
    public static final int MESSAGE_TO_MAIL_CONTENT_TYPE_TEXT = 0;
    public static final int MESSAGES_TO_MAIL_CONTENT_TYPE_HTML = 1;

    public static final int TYPE_DING = 1;
    public static final int TYPE_CALL = 2;
    public static final int TYPE_CHAT = 3;


    public static final String INTENT_KEY_MAIL_DETAIL_DING = "mail_detail_ding";
    public static final String INTENT_KEY_MAIL_DETAIL_CALL = "mail_detail_call";
    public static final String INTENT_KEY_MAIL_DETAIL_CHAT = "mail_detail_chat";

    public static final String CLOUD_SETTING_MODULE_MAIL_V1 = "dtmail";

    public static final String CLOUD_SETTING_KEY_BUY_MAIL_DOMAIN = "buyMailSwitch_v3.5";

    public static final String CLOUD_SETTING_KEY_MAIL_ORGSIGNATURE_OPENED = "mail_orgsignature_opened";

    public static final String CLOUD_SETTING_KEY_MAIL_CONVERSATION_GROUP = "mail_conversation_group";

    public static final String PREF_KEY_MAIL_CONVERSATION_GROUP_SWITCH = "pref_key_mail_conversation_group_switch";

    public static final String PREF_KEY_MAIL_NEW_SIGNATURE_V2 = "pref_key_mail_new_signature_v2";

    public static final String PREF_KEY_ORG_MAIL_DOMAIN_SETTING_SWITCH = "pref_key_org_mail_domain_setting_switch";

    public static final String URL_PARAM_KEY_EMAIL = "email";
    public static final String URL_PARAM_KEY_MAILMESSAGEID = "mailmessageid";
    public static final String URL_PARAM_VALUE_LOGIN = "login";
    public static final String URL_PARAM_VALUE_ORG = "org";

    public void autoLoginDingtalkMail() {

    }

    public void changeMailAccountsWay() {

    }

    public void toggleMailConversationGroupSwitch() {

    }

    public void nav2MailList(Context context) {

    }

    public void nav2MailList(Context context, int mailType) {

    }

    /**
     * Of the five nav2MailList overloads, only the two taking a DataListener2 do anything at all,
     * an onException call; the Context-only, mailType and tryGotoLogin forms return without
     * effect.
     */
    public void nav2MailList(Context context, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2MailList(Context context, boolean tryGotoLogin) {

    }

    public void nav2MailList(Context context, String orgId, String newDistributedMail, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2MailDetail(Context context, MailDo mailObject) {

    }

    public void nav2MailDetail(Context context, MailDo mailObject, int type) {

    }

    /**
     * mailId is not read; a null or empty id ends the same way as any other.
     */
    public void nav2MailDetail(Context context, String mailId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void nav2MailPicker(Context context, UserProfileObject toUserProfile) {

    }

    /**
     * Like the other MailDo-based nav2MailDetail forms, this one ignores its arguments, so the
     * type value has no effect.
     */
    public void nav2MailDetail(Context context, MailDo mailObject, Conversation conversation, int type) {

    }

    public void nav2WriteMail(Context context, Conversation conversation) {

    }

    public void nav2WriteMail(Context context, Conversation conversation, List<Message> chatMsgs) {

    }

    public void nav2DistributeOrgEmails(Context context, long orgId) {

    }

    public static final String MAIL_SMTP_SERVER = "smtp_server";
    public static final String MAIL_SMTP_PORT = "smtp_port";
    public static final String MAIL_SMTP_SSL = "smtp_ssl";
    public static final String MAIL_IMAP_SERVER = "imap_server";
    public static final String MAIL_IMAP_PORT = "imap_port";
    public static final String MAIL_IMAP_SSL = "imap_ssl";
    public static final String MAIL_DOMAIN = "domain";
    public static final String MAIL_TYPE = "mail_type";
    public static final String MAIL_ACCOUNT_NAME = "mail_account_name";
    public static final String MAIL_CONFIG_URL = "https://qr.example/page/mailconfig";
    public static final String MAIL_CONFIG_LOGIN = "https://qr.example/page/maillogin";
    public static final String MAIL_DETAIL_URL = "https://qr.example/page/maildetail";
    public static final String MAIL_FRESHMEN_GUIDE_PATH = "/page/mailguide";
    public static final String MAIL_NOTIFICATION_PATH = "/page/maillist";

    /**
     * 修改员工邮箱账号状态
     */
    public void changeEmployeeMailAccountStatus(final String mailAddr) {

    }

    /**
     * 获取组织邮箱管理链接
     */
    public void queryOrgEmailManageUrl(long orgId, final DataListener2<String> listener) {
        // orgId is not checked, so any value, including 0 or a negative one, leads to the same
        // onException call and no URL is ever delivered.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 员工取消绑定邮箱
     */
    public void deleteOrgEmail(long orgId, String uid, String mailAddr, DataListener2<Void> listener) {
        // uid and mailAddr may be null; the listener's null check is the only test made.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The Boolean answer is never delivered; the listener sees onException instead of true or
     * false.
     */
    public void canDeleteEmpOrgMail(long orgId, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 跳转撰写邮件页
     */
    public void nav2WriteMail(Context context, long orgId, ArrayList<SpaceDo> trustDistributeSpaceInfos, DataListener2<Void> listener) {
        // trustDistributeSpaceInfos is neither read nor changed, so a null or empty list gives the
        // same outcome.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2WriteMail(Context context, String name, String address, String subject, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }


    /**
     * Overload choice depends on the third argument. In nav2WriteMail(ctx, "a", null, l) a null
     * cannot convert to long, so Java picks this name/address form. In nav2WriteMail(ctx, "a", 5,
     * l) the int widens to long, so Java picks the localId form below.
     */
    public void nav2WriteMail(Context context, String name, String address, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }
    public void nav2WriteMail(Context context, String emailAccountName, long localId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2MailDetail(Context context, String emailAccountName, long localId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }


    /**
     * The same rule separates the two four-argument nav2MailDetail forms. A null third argument
     * selects this mailServerId form, and a numeric one selects the localId form above.
     */
    public void nav2MailDetail(Context context, String emailAccountName, String mailServerId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Asks InterfaceFactory for an instance keyed by this class literal; which concrete object
     * comes back is decided by the factory.
     */
    public static MailInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(MailInterface.class);
    }

    /**
     * Returns null whatever msg is, so dereferencing the result throws NullPointerException.
     */
    public JumpToMailObject getJumpToMailObject(Context context, Message msg) {
        return null;
    }

    public MailInterface() {
    }

    public MailInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public void nav2List(Context context) {
    }

    /**
     * 存储当前用户的邮件会话id
     */
    public void putMailConversationId(long uid, String mailConversationId) {

    }

    /**
     * This getter and the three after it return null regardless of arguments.
     */
    public DataListener2<Void> getEventListener() {
        return null;
    }

    public String getMailNavUrl() {
        return null;
    }

    public void cancelMessageNotification() {

    }

    public String getEmailFromProfile(final UserProfileObject user) {
        return null;
    }

    public String getDingTalkMail(final String dingUserId) {
        return null;
    }

    public void openMailList(Context context, String conversationId) {

    }

    public void registerCMailOnlineStatistic() {

    }

    public void initMailDb() {

    }

    public void initMail(final boolean debug) {

    }

    public void handleMailMsg(Message msg, int smallIcon, int bigIcon,
                              boolean userNotificationSwitch) {

    }

    /**
     * apiEventListener is a raw DataListener2, so the compiler checks no result type. The search
     * key, cursor and pageSize are not validated, and zero or negative values end in the same
     * onException call.
     */
    public void searchMailInfo(String key, int cursor, int pageSize,
                               DataListener2 apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void releaseAllAccountMailSpace() {

    }

    /**
     * The no-argument overload above does nothing; this form reports onException whenever a
     * callback is given.
     */
    public void releaseAllAccountMailSpace(final DataListener2<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void setMailSettingServers(String mailAppName, String mailAppKey, String mailApiUrl, String mailAuthUrl,
                                      String mailDentryUrl, String mailFileUrl, String mailPreviewUrl) {
    }

    /**
     * Differs from the overload above only by dingtalkPreviewUrl; neither reads any argument.
     */
    public void setMailSettingServers(String mailAppName, String mailAppKey, String mailApiUrl, String mailAuthUrl,
                                      String mailDentryUrl, String mailFileUrl, String mailPreviewUrl, String dingtalkPreviewUrl) {
    }

    public void setMailH5SSOServers(String mailH5AuthUrl, boolean isReleaseEnv) {
    }


    public static final int MAIL_MAX_CHOICE = 9;

    /**
     * Dingding主账号组织信息更改
     */
    public void handleDingdingUserOrgChanged(final UserProfileExtensionObject userProfileExtensionObject) {
    }

    /**
     * 清除Dingding主账号组织信息
     */
    public void clearDingdingUserOrgChanged() {

    }

    /**
     * 收到邮件Push Message
     */
    public void onMailPushMessageArrived(String messageJsonStr) {

    }

    /**
     * Dingding主账号登出事件
     */
    public void onDingDingAccountLogout() {

    }

    public void onDingDingAuthKickOut() {

    }


    public void changeMailLoginWay() {

    }

    public void changeMailSignatureSwitch() {

    }

    /**
     * The values run from -1 to 4 with no gaps, and MAIL_TYPE_NONE is the only negative one.
     */
    public static final int MAIL_TYPE_NONE = -1;
    public static final int MAIL_TYPE_VIEW = 0;
    public static final int MAIL_TYPE_REPLY = 1;
    public static final int MAIL_TYPE_REPLY_ALL = 2;
    public static final int MAIL_TYPE_FORWARD = 3;

    public static final int MAIL_TYPE_COMPOSE = 4;

    public static final int MAIL_VERIFY_CODE_ERROR = 1119; // 输入验证码错误

    public void nav2MailConfig(Context context, String url) {

    }

    public void nav2MailLogin(Context context, String url) {

    }


    public void nav2MailSignatureList(Context context, String accountName) {

    }

    public static final int MAIL_INIT_LIMIT = 20;
    public static final int MAIL_CHAT_LIMIT = 30;
    public static final int MAIL_CALL_LIMIT = 8;

    //是否打开邮件会话发送邮件开关
    public boolean isIMConversationSendMailOpen() {
        // Reads getCurrentUid on each call, so after the uid changes the next call uses a
        // different key. For uid 42, Long.toString yields "42", and the parts joined are "42", "_"
        // and KEY_IM_SEND_MAIL. True is passed as the fallback, so the switch reads as on when
        // that key holds nothing.
        String uidStr = Long.toString(DingtalkBase.getInstance().getDDContext().getCurrentUid());
        return PreferenceUtils2.getBoolean(DingtalkBase.getInstance().getApplication(),
                TextHelper.concat(uidStr,
                        "_",
                        KEY_IM_SEND_MAIL),
                true);
    }


    public boolean isConversationSettingSendMailOpen() {
        // Same scheme with KEY_CONVERSATION_SEND_MAIL. For uid 7 the parts are "7", "_" and
        // "conversaton_setting_send_mail". The fallback is also true, so the two switches are
        // separate preferences with the same default.
        String uidStr = Long.toString(DingtalkBase.getInstance().getDDContext().getCurrentUid());
        return PreferenceUtils2.getBoolean(DingtalkBase.getInstance().getApplication(),
                TextHelper.concat(uidStr,
                        "_",
                        KEY_CONVERSATION_SEND_MAIL),
                true);
    }


    public boolean isAtConversationSwitchOn() {
        return false;
    }

    public boolean isShowMailInSettingPage() {
        return false;
    }

    public int getMaxMemberLimit() {
        // Same per-user scheme, with DEFAULT_MAX_MEMBERS (1000) as the fallback. The value is
        // returned without clamping, so a stored 0 or negative number passes through unchanged.
        String uidStr = Long.toString(DingtalkBase.getInstance().getDDContext().getCurrentUid());
        return PreferenceUtils2.getInt(DingtalkBase.getInstance().getApplication(),
                TextHelper.concat(uidStr,
                        "_",
                        KEY_MAX_MEMBERS),
                DEFAULT_MAX_MEMBERS);
    }

    /**
     * Unlike the boolean checks around it, this one returns true.
     */
    public boolean isSDKInit() {
        return true;
    }

    public void tryInitMailEnv() {

    }

    public void user2MailConfig(Context context, String domain, long orgId, Bundle args) {

    }


    /**
     * Returns false for any input, a well-formed address and null alike.
     */
    public boolean isValidEmailAddress(String email) {
        return false;
    }

    public void forwardMessagesByMail(
            Context context, final Conversation conversation,
            List<String> cids, List<UserIdentityObject> userIdentities,
            String subject,
            List<Message> messages,
            int type,
            final DataListener2<Void> callback) {
        // The conversation, ids, identities, subject, messages and type are not read; only whether
        // callback is null decides if anything happens.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * The toChat flag does not change the outcome; this method and sendMailToChat below behave the
     * same here.
     */
    public void sendMail(String suid, String serverId, String conversationId, boolean toChat, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void sendMailToChat(String suid, String serverId, String conversationId, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns null rather than an empty array, so iterating the result unchecked throws
     * NullPointerException.
     */
    public String[] getMailAddressesAvailable(boolean justAliMail) {
        return null;
    }

    public boolean checkMailHasLogin(String mailAddress) {
        return false;
    }

    public void nav2ChooseParticipant(
            Context context, String accountName, String serverId, Bundle args, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void checkSendMailAndChat(Activity activity, String accountName, String serverId, final Conversation conversation, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The isShowConfirmDialog flag makes no difference; this overload ends exactly like the one
     * above.
     */
    public void checkSendMailAndChat(Activity activity, String accountName, String serverId, final Conversation conversation, boolean isShowConfirmDialog, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns null rather than an empty list, so callers iterating it must check first.
     */
    public List<String> getLoginAliMailAddresses() {
        return null;
    }

    public void loginAliMailIfNecessary(Activity activity, boolean toMailList, final Callback<Void> callback) {
        // toMailList is not read, and the callback gets onException even when activity is null.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2ImportOrgEmail(Context context, Uri uri, Intent intent) {

    }

    public void nav2FreshmenGuide(Context context, Uri uri, Intent intent) {

    }

    /**
     * fileUrl is not validated; null or empty URLs end in the same onException call.
     */
    public void nav2Detail4Eml(Context context, String fileUrl, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2LoginChoose(Context context, Uri uri, Intent intent) {

    }

    public void onEnterForeground() {

    }

    public void onEnterBackground() {

    }

    public void toggleMailReaderDebugAndSetDebugURL(String debugURL) {

    }

    /**
     * No field keeps registered listeners, so registering twice or unregistering one that was
     * never registered has no effect, and the same holds for IMMailSendListener below.
     */
    public void registerMailComposeListener(final MailComposeListener listener) {

    }

    public void unregisterMailComposeListener(final MailComposeListener listener) {

    }

    public void registerIMMailSendListener(final IMMailSendListener listener) {

    }

    public void unregisterIMMailSendListener(final IMMailSendListener listener) {

    }

    public void sendMailById(String suid, long mailId) {

    }

    /**
     * Unlike the DataListener2 methods, this one takes an IMMailSendListener and never calls it,
     * so anything waiting on that listener gets no notification.
     */
    public void sendMailWithExtDataByUUID(
            String suid, String mailUUID, final CMailExtData extData,
            final IMMailSendListener listener) {
    }
}
