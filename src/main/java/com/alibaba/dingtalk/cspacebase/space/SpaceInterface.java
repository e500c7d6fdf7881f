/*
 * Declares the space component's internal API as a concrete class that pairs default method bodies
 * with the shared string and int constants callers use for intent extras, config switches,
 * broadcast actions, error codes and server fields. Callers reach the component through
 * getInterfaceImpl, which asks the shared InterfaceFactory to create an instance of this class. In
 * these defaults no method keeps state or calls another. A method with a listener reports back at
 * once, almost always through onException with an empty code and message and a few times through
 * onNotify with an empty pair. A method with a return value gives back false, 0, null, an empty
 * string, its input unchanged, or a fixed fallback.
 */
package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicListResultModel;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicModel;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileSendParam;
import com.alibaba.doraemon.impl.statistics.unify.model.FileUnifyStatisticsModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DataCallbackAdapter;
import unnamed.StringEventListener;
import unnamed.StringNotifier;
import unnamed.DownloadPresignedUrlParam;
import unnamed.FileBubbleViewModel;
import unnamed.SpaceSupportItem;
import unnamed.SpaceInfo;
import unnamed.TransferRecord;
import unnamed.UploadOptions;
import unnamed.SpaceLinkItemModel;
import unnamed.ValueHolder3;
import unnamed.TextPair;
import unnamed.MediaMeta;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.PermissionState;
import unnamed.DataListener2;

/**
 * space模块的内部接口
 */
public class SpaceInterface extends ComponentBase {

    /**
     * Refers to E_SAFE_NET_ENCRYPT_ON_INT, which is declared further down. That int is a
     * compile-time constant, so its value is inlined and this field holds "2", not "0", even
     * though it is initialized first.
     */
    public static final String E_SAFE_NET_ENCRYPT_ON_STRING = String.valueOf(SpaceInterface.E_SAFE_NET_ENCRYPT_ON_INT);

    /**
     * Holds "0", the text form of E_SAFE_NET_ENCRYPT_OFF_INT. Use these strings where the
     * encryption type travels as text and the int constants where it travels as a number.
     */
    public static final String E_SAFE_NET_ENCRYPT_OFF_STRING = String.valueOf(SpaceInterface.E_SAFE_NET_ENCRYPT_OFF_INT);

    public static final String IMAGE_FORMAT_DEFAULT = "png";
    /**
     * Starts with an ampersand, so as a suffix it forms a proper query parameter only on a URL
     * that already has a query part: "?id=7" becomes "?id=7&from=tfs".
     */
    public static final String TFS_TYPE_APPEND = "&from=tfs";

    /**
     * These are the int codes defined for the objectType argument of the comment and like calls
     * below. The sequence skips 2, so no constant here names that value.
     */
    public static final int COMMENT_OBJECT_TYPE_FILE = 0;
    public static final int COMMENT_OBJECT_TYPE_LINK = 1;
    public static final int COMMENT_OBJECT_TYPE_RECORD = 3;
    public static final int COMMENT_OBJECT_TYPE_DING = 4;

    /**
     * The keys and their values are all strings. Compare a flag with equals against
     * SPACE_READ_ONLY_TRUE. Boolean.parseBoolean("1") returns false, so parsing it as a boolean
     * would misread "1".
     */
    public static final String SPACE_READ_ONLY_KEY = "doc_readonly";
    public static final String SPACE_WATER_MARK_KEY = "watermark";

    public static final String SPACE_READ_ONLY_FALSE = "0";
    public static final String SPACE_READ_ONLY_TRUE = "1";

    /**
     * The WARTER spelling belongs to the constant names and has to be written as it stands. The
     * values are the same "0"/"1" strings as the read-only pair.
     */
    public static final String SPACE_WARTER_MARK_FALSE = "0";
    public static final String SPACE_WARTER_MARK_TRUE = "1";

    /**
     * The value stored under this key is one of the two strings below. These are the same strings
     * changeConversationFilesToSpaceSyncStatus takes as its status.
     */
    public static final String CONVERSATION_FILES_TO_SPACE_SYNC_STATUS_KEY = "orgGroupSync";
    /**orgGroupSync = 1 ;  转存到space*/
    public static final String CONVERSATION_FILES_TO_SPACE_SYNC_STATUS_ENABLE = "1";
    /**orgGroupSync = 0 ;  不转存到space*/
    public static final String CONVERSATION_FILES_TO_SPACE_SYNC_STATUS_DISABLE = "0";

    //errorCode
    public static final String ERROR_CODE = "errorCode";
    /**
     * Goes with the errorCode key above. The codes that follow are decimal strings, so match them
     * with equals on the text. Parsing them as numbers would also make "2016" and a padded "02016"
     * look alike.
     */
    public static final String ERROR_MSG = "errorMsg";
    public static final String ERROR_CSPACE_UPLOAD_CANCEL = "5000002";
    public static final String ERROR_CANCEL_CODE = "600001";
    public static final String DUPLICATE_ERROR_CODE = "2016";
    public static final String ERROR_ONLINE_EDIT_NOT_EDITOR = "13020006";

    @Deprecated
    public static final String CONFIG_SWITCH_COLLECT_FILE_ENABLE = "cspace_collect_file_enable";
    /**
     * Config keys are plain strings. The "_android" suffix appears on some keys and not on others,
     * and it must be kept exactly for each lookup to hit its switch.
     */
    public static final String CONFIG_SWITCH_KNOWLEDGE_BASE_ENABLE = "cspace_knowledge_base_enable_android";
    public static final String CONFIG_SWITCH_KNOWLEDGE_BASE_MANAGE_PERMISSION_ENABLE = "cspace_knowledge_base_manage_permission_enable_android";
    public static final String CONFIG_SWITCH_SPACE_BUBBLE_IMAGE_ENABLE = "space_bubble_image_enable";
    public static final String CONFIG_SWITCH_SPACE_BUBBLE_VIDEO_ENABLE = "space_bubble_video_enable";
    public static final String CONFIG_SWITCH_LINK_SHARE_NEW = "cspace_link_new_enable";
    public static final String CONFIG_SWITCH_SPACE_SAVE_BATCH_IMAGE_ENABLE = "cspace_batch_save_images_enable_android";

    /**
     * The constant name drops an M, but its value is spelled "intent_key_comment_count". Writers
     * and readers should both use the constant rather than retype either spelling.
     */
    public static final String INTENT_KEY_COMENT_COUNT = "intent_key_comment_count";
    public static final String INTENT_KEY_COMMENT_LIKE_COUNT = "intent_key_comment_like_count";
    public static final String INTENT_KEY_COMMENT_COMMENT_COUNT = "intent_key_comment_comment_count";
    public static final String INTENT_KEY_SPACE_TYPE = "intent_key_space_type";
    public static final String INTENT_KEY_SPACE_ID = "intent_key_space_id";
    public static final String INTENT_KEY_FILE_ID = "intent_key_file_id";
    public static final String INTENT_KEY_FILE_NAME = "intent_key_file_name";
    public static final String INTENT_KEY_ENCRYPT_FILE_FORCE_SEND_READ = "intent_key_encrypt_file_force_send_read";

    /**
     * Attachment names and URLs travel as two separate extras under these keys, not as one
     * combined structure.
     */
    public static final String INTENT_KEY_MAIL_ATTACH_NAMES = "mail_attach_names";
    public static final String INTENT_KEY_MAIL_ATTACH_URLS = "mail_attach_urls";

    public static final String INTENT_KEY_ARGS = "intent_key_args";
    public static final String INTENT_KEY_CONVERSATION_TAG = "intent_key_conversation_tag";
    public static final String INTENT_KEY_ONLINE_EDIT_COLLABORATOR_LIST = "intent_key_online_edit_collaborator_list";
    public static final String INTENT_KEY_ONLINE_EDIT_COLLABORATOR_LIST_EDITABLE = "intent_key_online_edit_collaborator_list_editable";
    public static final String INTENT_KEY_ONLINE_EDIT_MODIFIED_BY_ME = "intent_key_online_edit_modified_by_me";
    //space preview
    public static final String SPACE_PREVIEW_TYPE_NORMAL = "normal";//普通
    /**
     * Preview type values are lowercase words. Compare them exactly, since "Safe" would not equal
     * SPACE_PREVIEW_TYPE_SAFE.
     */
    public static final String SPACE_PREVIEW_TYPE_SAFE = "safe";    //安全
    public static final String SPACE_PREVIEW_TYPE_REVISE = "revise";//修订
    public static final String SPACE_PREVIEW_TYPE_EDIT = "edit";//编辑
    public static final String SPACE_PREVIEW_TYPE_RESTRICT = "restrict";//受限
    /**
     * Two fixed preview hosts, for pre-release and production. setHostUrl does nothing in this
     * class, so these constants are the only host values defined here.
     */
    public static final String SPACE_PREVIEW_URL_HOST_URL_PRE = "https://pre-preview.dingtalk.com";
    public static final String SPACE_PREVIEW_URL_HOST_URL = "https://preview.dingtalk.com";

    public static final String INTENT_KEY_SPACE_PREVIEW_PATH = "space_preview_path";//文件（相对）路径
    public static final String INTENT_KEY_SPACE_PREVIEW_TYPE = "space_preview_type";//文件预览类型
    public static final String INTENT_KEY_SPACE_PREVIEW_WATERMARK = "space_preview_watermark";//是否需要水印
    public static final String INTENT_KEY_SPACE_PREVIEW_VERSION = "space_preview_version";//版本号
    public static final String INTENT_KEY_SPACE_STATISTICS_KEY = "space_statistic_key";// 统计源key
    /**
     * The constant name reads TRANSTER, but the value is spelled "space_transfer_src". As with the
     * comment-count key, use the constant on both sides.
     */
    public static final String INTENT_KEY_SPACE_TRANSTER_SRC = "space_transfer_src";

    /**
     * Unlike the dotted ACTION_ strings further down, this action is a bare word, so receivers
     * must filter on this exact string.
     */
    public static final String ACTION_COMMENT_COUNT_CHANGE =
        "action_comment_count_change";//broadcast action for a comment count change

    public static final String INTENT_SPACE_CONVERSATION_OWNER_ID = "space_conversation_owner_id";
    //check space is space admin
    public static final String INTENT_KEY_CHECK_SPACE_ADMIN = "check_space_admin";
    //intent key for result of check space is space admin
    public static final String INTENT_KEY_IS_SPACE_ADMIN = "is_space_admin";
    /**
     * An int tag, unlike the string keys around it. Pass it as an int extra, since a string extra
     * "1" would not match an int read.
     */
    public static final int SPACE_MAIL_CAPTURE_FILE_TAG = 1;//邮件 保存附件标记
    public static final String KEY_CONVERSATION_SPACE_ID = "newCSpaceIdIM";
    public static final String DATA_KEY = "data";
    /** 会话消息contentType **/
    public static final String KEY_CONTENT_TYPE = "contentType";
    /** 素材会话消息  对应contentType **/
    @Deprecated
    public static final String BIZ_TYPE_COLLECT_FILE = "space_collect_file";
    /** 首次点击素材的标记 **/
    @Deprecated
    public static final String KEY_FIRST_CLICK_COLLECT_FILE = "com.alibaba.alimei.space.first_click_collect_file";
    /**
     * These online-edit keys share the "sp_" prefix. For 5 collaborators of whom 2 have not
     * finished, sp_editor_num holds 5 and sp_no_editor_num holds 2.
     */
    public static final String KEY_ONLINE_EDIT_LAST_EDITOR = "sp_last_editor";
    public static final String KEY_ONLINE_EDIT_LAST_EDITOR_NAME = "sp_last_editor_name";
    public static final String KEY_ONLINE_EDIT_LAST_EDIT_TIME = "sp_last_edit_time";
    public static final String KEY_ONLINE_EDIT_COLLABORATOR_TOTAL_NUM = "sp_editor_num";
    public static final String KEY_ONLINE_EDIT_COLLABORATOR_UNFINISHED_NUM = "sp_no_editor_num";
    /**
     * 选择空间类型
     */
    public static final int MODE_BROWSE = 1;//浏览模式
    /**
     * Mode values start at 1 and none is 0, so an int field left at its default matches no mode.
     */
    public static final int MODE_EDIT = 2;//编辑模式
    public static final int MODE_SEND = 3;//去消息模式
    public static final int MODE_CHOOSER_REPATH = 4;//文件修改路径模式
    public static final int MODE_CHOOSER_SAVE = 5;//保存至space模式

    /**
     * Local space types run from 1 to 6, with -1 as the unknown marker.
     * convertSpaceTypeFromServerToLocal and getSpaceTypeForConversation return -1 here.
     * getSpaceType(String) returns 0, which matches no TYPE_ constant.
     */
    public static final int TYPE_PUBLIC = 1;    // 公共空间
    public static final int TYPE_PERSONAL = 2;  // 个人空间
    public static final int TYPE_ORG_GROUP = 3;
    public static final int TYPE_COMMON_GROUP = 4;
    public static final int TYPE_CHAT = 5;
    public static final int TYPE_COOPERATION = 6;   // 协作空间
    public static final int TYPE_UNKNOWN = -1;  // 未知

    public static final String SOURCE_SPACE_ONLINE_EDIT = "source_space_online_edit";
    //事件
    public static final String ACTION_CREATE_ORG_SUCESS_FROM_SPACE = "com.alibaba.dingtalk.cspace.createorg.success"; // 组织创建成功
    /**
     * The error action is the save action with ".error" added, so a filter on one string does not
     * receive the other.
     */
    public static final String ACTION_SAVE_URL_TO_SPACE = "com.alibaba.dingtalk.cspace.savefile2space";
    public static final String ACTION_SAVE_URL_TO_SPACE_ERROR = "com.alibaba.dingtalk.cspace.savefile2space.error";
    public static final String ACTION_COPY_TO_SPACE = "com.alibaba.dingtalk.cspace.copy";
    public static final String ACTION_ONLINE_EDIT_FINISH = "com.alibaba.dingtalk.cspace.online.edit.finish";
    public static final String ACTION_CHOOSE_SPACE_DIR = "com.alibaba.dingtalk.cspace.choosespacedir";
    public static final String ACTION_EDIT_ONLINE_COLLABORATOR = "com.alibaba.dingtalk.cspace.editOnlineCollaborator";

    /**
     * Event names for showing and hiding a loading dialog around recallPermissionForSpaceLink.
     * They are camel-case words, not dotted actions.
     */
    public static final String PROGRESS_SHOW_LOADING_DIALOG_OF_RECALL_SPACE_LINK = "showLoadingDialogOfRecallSpaceLink";
    public static final String PROGRESS_DISMISS_LOADING_DIALOG_OF_RECALL_SPACE_LINK = "dismissLoadingDialogOfRecallSpaceLink";

    /**
     * A fixed scheme URL for the group space setting page. navToGroupSpaceSetting in this class
     * does not use it and only reports failure.
     */
    public static final String SCHEME_GROUP_SPACE_SETTING = "dingtalk://dingtalkclient/page/groupSpaceSetting";

    /**
     * These string TYPE_ values share the TYPE_ prefix with the int space types above but form a
     * separate set. Do not pass one where the other is expected.
     */
    public static final String TYPE_FOLDER = "folder";   // 文件夹
    public static final String TYPE_FILE = "file";      //文件

    //cspace dentry 状态
    public static final int DENTRY_PIC_STATUS_LOADING = 1; // 加载中
    /**
     * Picture statuses run from 1 to 6, and 0 matches none of them, so an unset int field is
     * distinguishable from every status.
     */
    public static final int DENTRY_PIC_STATUS_SUCCESS = 2; // 加载成功
    public static final int DENTRY_PIC_STATUS_FAIL = 3;    // 加载失败
    public static final int DENTRY_PIC_STATUS_PASSWORD = 4;  // 加密文件
    public static final int DENTRY_PIC_STATUS_TIMEOUT = 5;  // 超时
    public static final int DENTRY_PIC_STATUS_DELETED = 6;  // 已删除

    //重名处理策略
    public static final int ADD_DENTRY_CONFLICT_TYPE_RENAME = 0;
    /**
     * Conflict strategies for the int conflictType of createFolder. The sequence is 0, 2, 3, 4,
     * and no constant names 1.
     */
    public static final int ADD_DENTRY_CONFLICT_TYPE_RETURN_EXISTED = 2;
    public static final int ADD_DENTRY_CONFLICT_TYPE_NOT_ALLOW = 3;
    public static final int ADD_DENTRY_CONFLICT_TYPE_OVERRIDE_NEW = 4;

    /**
     * 文件加密类型:
     * 0 不加密
     * 1 安恒加密
     * 2 E-SafeNet 加密
     */
    public static final int E_SAFE_NET_ENCRYPT_OFF_INT = 0;
    /**
     * The off value 0 is shared by both schemes. E_SAFE_NET_ENCRYPT_OFF_STRING is therefore the
     * only string form of "not encrypted".
     */
    public static final int ANHENG_ENCRYPT_ON_INT = 1;
    public static final int E_SAFE_NET_ENCRYPT_ON_INT = 2;

    /**
     * Callers get the component here instead of constructing it. The concrete object returned is
     * whatever the shared factory's createInstance produces for this class.
     */
    public static SpaceInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(SpaceInterface.class);
    }

    /**
     * The no-argument constructor leaves ComponentBase's own default in place. The boolean form
     * below passes its flag on.
     */
    public SpaceInterface() {
    }

    public SpaceInterface(boolean hasImpl) {
        // Passes hasImpl straight to ComponentBase. This class does not read the flag itself.
        super(hasImpl);
    }

    /**
     * init component
     *
     * @param debug whether in debug mode
     */
    public void init(boolean debug) {

    }

    /**
     * 设置 dentry 与预览的 host
     */
    public void setHostUrl(String dentryHostUrl, String previewHostUrl) {

    }

    /**
     * The method name is spelled "forword". A Bundle overload further down takes the same first
     * two arguments, and both do nothing here.
     */
    public void forwordSpaceMessage(Context context, SpaceDo spaceDo) {

    }

    public void navForConversation(Activity context, Conversation conversation) {

    }

    public void nav2SpaceDetail(Activity context, SpaceDo spaceDo, long orgId, long messageId, String conversationId) {

    }

    public void navForSend(Activity context, long appid, Conversation conversation) {

    }

    public void navForSend(DingtalkBaseActivity activity, UserProfileExtensionObject object, String chooseAction, long appId) {

    }

    public void navForSendContainCopy(Activity activity, long orgId, String spaceId, boolean isCopy, int max) {

    }

    public void navForSendContainCopy(Activity activity, String actionFlag, long orgId, String spaceId, boolean isCopy, int max) {

    }

    public void navForSendContainCopy(Activity activity, SpaceFileSendParam param) {

    }

    public void navForSend(Activity activity, SpaceFileSendParam param) {

    }

    public void forwordSpaceMessage(Context context, SpaceDo spaceDo, Bundle bundle) {

    }

    public void forwordSpaceMessageList(Context context, Conversation srcConversaton, Conversation targetConversation, List<SpaceDo> list, DataListener2<List<SpaceDo>> listener) {
        if (listener != null) {
            // Reports failure with an empty code and message, without reading the source, target
            // or list. A null listener turns the whole call into a no-op.
            listener.onException("", "");
        }
    }

    public void nav2SpaceDetail(Activity context, SpaceDo spaceDo, long orgId, long messageId, String conversationId, Bundle bundle) {

    }

    /**
     * The callback is a raw DataListener2, so its result type is unchecked. Here it only ever
     * receives onException("", "").
     */
    public void sendSpace2IM(Context context, Conversation conversation, SpaceDo spaceDo, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void sendSpaceList2Im(Context context, Conversation conversation, LinkedList<SpaceDo> spaceDos, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Returns false for any conversation, including null, since the argument is never read.
     */
    public boolean isOrgSpace(Conversation conversation) {
        return false;
    }

    /**
     * Returns 0 for every input, null included. A caller cannot tell a real organization id apart
     * from this default.
     */
    public long getConversationOid(Conversation conversation) {
        return 0;
    }

    /**
     * The oldest of several uploadFile2Space overloads. Like the others that take a DataListener2,
     * it fails at once without touching filePath.
     */
    @Deprecated
    public void uploadFile2Space(Context context, Conversation conversation, String filePath, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 上传文件至某个团队空间下的某个文件夹中
     * <p>
     *
     * @param parentId 某个文件夹的id
     */
    @Deprecated
    public void uploadFile2Space(Context context, String spaceId, String parentId,
        String filePath, DataListener2<SpaceDo> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    @Deprecated
    public void uploadFile2Space(Context context, String spaceId, String filePath, DataListener2<SpaceDo> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void uploadFile2Space(Context context, UploadOptions param, StringNotifier listener) {
        if (listener != null) {
            // Reports through onNotify with two empty strings rather than through onException. The
            // caller sees only the notification, not a separate failure path.
            listener.onNotify("", "");
        }

    }

    /**
     * Does nothing. No upload is ever started here, so there is nothing to cancel.
     */
    public void cancelUploadFile(Context context, String spaceId, String path, String fileUrl) {

    }

    public void uploadFile2IM(Context context, Conversation conversation, String filePath, DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void cancelUpload(Context context, Conversation conversation, String filePath) {

    }

    /**
     * Neither the URL nor the file name is checked. An empty or null URL gets the same immediate
     * failure as a valid one.
     */
    public void saveUrl2Space(Context context, Conversation conversation, String fileUrl, String fileName, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void saveMessage2Space(Context context, Conversation conversation, Message message, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Returns 0 for any account name, null included.
     */
    public long getOrgId(String accountName) {
        return 0;
    }

    @Deprecated
    public String getClientId(long orgId) {
        // The deprecated form returns null while the no-argument getClientId returns "". Callers
        // of this one need a null check before using the result.
        return null;
    }

    public String getClientId() {
        return "";
    }

    public void navForSave(Context context, UserProfileExtensionObject object, Bundle bundle, String downloadUrl) {

    }

    /**
     * This is the only navForSave overload with a listener, and the only one that reports back.
     * The other three return silently.
     */
    public void navForSave(Context context, long orgId,
        Bundle bundle, String url, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navForSave(Context context, SpaceDo spaceDo, long orgId) {

    }

    public void navForSave(Context context, long orgId, String downloadUrl, String fileName) {

    }

    public void navForSaveLocalUrl(Context context, long orgId, String fileUrl) {

    }

    public void navToSendChat(Context context, String name, String downloadUrl) {

    }

    public void navToSendChat(Context context, String name, String downloadUrl, Bundle bundle) {

    }

    /**
     * None of the navToSendChat overloads opens anything here. Their arguments, including the
     * SpaceDo lists, are ignored.
     */
    public void navToSendChat(Context context, long conversationOrgId, List<SpaceDo> spaceDos, Bundle bundle) {

    }

    public void navToSendChat(Context context, long conversationOrgId, List<SpaceDo> spaceDos) {

    }

    public void navToSendChat(Context context, Bundle bundle) {

    }

    /**
     * Returns false unconditionally, so any entrance gated on this stays hidden with these
     * defaults.
     */
    public boolean hasSpaceEntrance() {
        return false;
    }

    public void navForDetail(Context context, Bundle bundle, long conversationOrgId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navForBrowse(Context context, long orgId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navForBrowse(Context context, long orgId, String lastMsgTip, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navForHomeBrowser(Context context, UserProfileExtensionObject object) {

    }

    public void navForWebDetail(Context context, Bundle bundle, long conversationOrgId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns null, not the input URL. A caller that concatenates the result would produce "null"
     * text.
     */
    public String getDownloadUrl(String url, String name, String type) {
        return null;
    }

    public DataListener2<Void> getEventListener() {
        // Returns null, so a caller must check the result before calling methods on it.
        return null;
    }

    public void navToRename(Context context, long orgId, Bundle bundle, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navToSpace(Context context, long orgId,
                           int mode, String spaceId, String path,
                           String localPath, List<SpaceDo> spaceDos,
                           String conversationName, boolean needShowDialog,
                           boolean isSpaceAdmin, String actionFlag,
                           DataListener2<Void> listener, int spaceType,
                           boolean fromConversation) {
        // Only the listener is touched. The other thirteen arguments, from orgId to
        // fromConversation, are ignored.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void clearDiskCache() {

    }

    /**
     * The listener form reports failure even though the no-listener clearDiskCache above simply
     * returns. Callers that use the callback see an error here.
     */
    public void clearDiskCache(DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 搜索文件
     **/
    public void searchSpaceFile(Activity activity, String key, int cursor, int pageSize, DataListener2<Object> listener) {
        // The cursor and pageSize values are not checked. Even a pageSize of 0 or a negative
        // cursor gets the same onException("", "").
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 得到spaceDo缓存
     *
     * @param cacheKey
     */
    public List<SpaceDo> getSpaceDoCache(String cacheKey) {
        // Returns null rather than an empty list, so iterating the result without a check throws
        // NullPointerException.
        return null;
    }

    public void deleteSpaceDoList(String accountName, List<SpaceDo> list) {

    }

    /**
     * 获取搜索空间列表
     */
    public void getSearchSpaceList(Activity activity, DataListener2<List<String>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns 0 for any space id, including an empty or null one.
     */
    public long getOrgIdBySpaceId(String spaceId) {
        return 0;
    }

    /**
     * 进入搜索
     */
    public void navForSearchFolder(Context context, SpaceDo spaceDo) {
    }

    /**
     * 得到搜索结果的描述
     */
    @Deprecated
    public String getSearchDesc(String spaceId, String fileName, String filePath) {
        // The deprecated three-argument form has no dentryId. The four-argument overload puts
        // fileName last, so the same three strings move position between the two.
        return null;
    }
    public String getSearchDesc(String spaceId, String dentryId, String filePath, String fileName) {
        return null;
    }

    /**
     * Returns null for every combination of type, path, name and extension.
     */
    public String getSearchName(String fileType, String filePath, String fileName, String fileExtension) {
        return null;
    }

    /**
     * 空间分享
     */
    public void navForShareSpace(Activity activity, String cid, DataListener2<Void> listener) {
        // The cid argument is not read. A null listener makes the call do nothing at all.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 空间分享设置
     */
    public void navForShareSpaceSetting(Activity activity, String cid, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public int getSpaceType(String spaceId) {
        // Returns 0. That value matches no TYPE_ constant, unlike
        // convertSpaceTypeFromServerToLocal, which returns TYPE_UNKNOWN.
        return 0;
    }

    public String getSaveFormatTime() {
        return null;
    }

    /**
     * space check admin
     *
     * @param activity activity
     * @param spaceId  spaceId
     * @param listener callback
     */
    public void checkSpaceAdmin(Activity activity, String spaceId, DataListener2<Boolean> listener) {
        // The admin check never yields true or false here. The listener only ever receives
        // onException, never a Boolean result.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navForChooseSpaceDir(Context context, long orgId) {

    }

    public int getFileResIcon(String fileName, String extension) {
        // Returns 0. In Android 0 is never a valid resource id, so treat the result as "no icon"
        // rather than passing it to a resource lookup.
        return 0;
    }

    public void clearSpaceCache() {

    }

    public void navForCooperationFolders(Context context, long orgId) {

    }

    /**
     * Unlike the other upload entries, this one never calls its listener. A caller waiting on it
     * gets no callback of any kind.
     */
    public void uploadEncryptFile2Space(Uploader.UploadParams uploadParams, Uploader.UploadListener<MessageContent> listener) {

    }

    public void uploadFile2Space(Context context, Conversation conversation, String filePath, boolean isEncrypt, DataListener2 callback) {
        // The isEncrypt flag makes no difference here. Encrypted and plain requests fail alike.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * This check and the two bubble checks below answer false for every file type, so callers take
     * their non-image, non-bubble path.
     */
    public boolean isImageFile(String fileType) {
        return false;
    }

    public boolean isSupportImBubbleImage(String fileType) {
        return false;
    }

    public boolean isSupportImBubbleVideo(String fileType) {
        return false;
    }

    public String getFileExtension(String fileName, String extension) {
        // Returns null for any name and extension, including a name such as "a.pdf" whose
        // extension could be read off directly.
        return null;
    }

    @Deprecated
    public void downLoadFile(SpaceDo spaceDo, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    @Deprecated
    public void downLoadFile(SpaceDo spaceDo, boolean isNotifyProgress, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void downloadFile(SpaceDo spaceDo, boolean isNotifyProgress, StringEventListener callback) {
        if (callback != null) {
            // Sends onNotify with empty strings whether or not isNotifyProgress is set. No
            // progress values are ever delivered.
            callback.onNotify("", "");
        }
    }

    public void downloadFile(SpaceDo spaceDo, boolean isNotifyProgress, boolean immediately, StringEventListener callback) {
        if (callback != null) {
            callback.onNotify("", "");
        }
    }

    public void downloadFile(SpaceDo spaceDo, String flag, boolean isNotifyProgress, StringEventListener callback) {
        // The flag-taking overloads pair with cancelDownload(SpaceDo, String). Both ignore the
        // flag here.
        if (callback != null) {
            callback.onNotify("", "");
        }
    }

    public void downloadFile(SpaceDo spaceDo, String flag, boolean isNotifyProgress, boolean immediately, StringEventListener callback) {
        if (callback != null) {
            callback.onNotify("", "");
        }
    }

    public void uploadFile2Space(Context context, String spaceId, String filePath, StringNotifier callback) {
        // Like the UploadOptions overload, this one answers through onNotify with an empty pair,
        // not through onException.
        if (callback != null) {
            callback.onNotify("", "");
        }
    }

    public void cancelDownload(SpaceDo spaceDo) {
    }

    public void cancelDownload(SpaceDo spaceDo, String flag) {
    }

    /**
     * Does nothing, so no cached file is removed for any space and file id.
     */
    public void deleteLocalCache(String spaceId, String fileId) {
    }

    @Deprecated
    public void buildShareLink(Context context, SpaceDo spaceDo, DataListener2<Object> callback) {
        // The deprecated link builder fails at once. navToBuildShareLinkPage below is the
        // non-deprecated entry and does nothing.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void navToBuildShareLinkPage(Context context, SpaceDo spaceDo) {

    }

    public void getLocalPathByServerInfo(String spaceId, String serverId, DataListener2<String> callback) {

        // Neither the space id nor the server id is looked up. The callback always gets the
        // failure, never a path.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void createNewComment(String objectId, int objectType, String objectContainerId, long replayId, Map<Long, String> ats, String content, DataListener2<CommentIContentModel> callback) {
        // replayId and the ats map are not read. An empty map, a null map and a non-empty map all
        // lead to the same failure.
        if (callback != null) {
            callback.onException("", "");
        }

    }

    public void createNewCommentWithMsgId(String objectId, int objectType, String objectContainerId, long replayId, Map<Long, String> ats, String content, String msgId, DataListener2<CommentIContentModel> callback) {
        if (callback != null) {
            // Same as createNewComment but with a msgId. The extension overload below adds one
            // more string before the callback.
            callback.onException("", "");
        }

    }

    public void createNewCommentWithMsgId(String objectId, int objectType, String objectContainerId, long replayId, Map<Long, String> ats, String content, String msgId, String extension, DataListener2<CommentIContentModel> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void createNewLike(String objectId, int objectType, String objectContainerId, DataListener2<CommentIContentModel> callback) {
        // Like calls take an objectContainerId. cancelLike below does not, so the two calls do not
        // line up argument for argument.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void createNewLikeWithMsgId(String objectId, int objectType, String objectContainerId, String msgId, DataListener2<CommentIContentModel> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void createNewLikeWithMsgId(String objectId, int objectType, String objectContainerId, String msgId, String extension, DataListener2<CommentIContentModel> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void cancelLike(String objectId, int objectType, DataListener2<CommentIContentModel> callback) {
        // No like state exists in this class, so cancelling always reports failure, whether or not
        // a like was created.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * In these overloads objectContainerId comes before objectType. The longer forms insert msgId
     * before conversationId, so two adjacent Strings can swap silently.
     */
    public void navToCommentPage(Context context, String objectId, String objectContainerId, int objectType, String conversationId) {

    }

    public void navToCommentPage(Context context, String objectId, String objectContainerId, int objectType, String msgId, String conversationId) {

    }

    public void navToCommentPage(Context context, String objectId, String objectContainerId, int objectType, String msgId, String conversationId, String title) {

    }


    public void navToCommentPage(Context context, String objectId, String objectContainerId, int objectType, String msgId, String conversationId, String title, Bundle bundle) {

    }


    public void listTopic(int objectType, String objectContainerId, String loadMoreId, int length, int sort, DataListener2<CommentITopicListResultModel> callback) {
        // Paging arguments such as loadMoreId, length and sort are unchecked. Any values give the
        // same failure and never a topic list.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void infoTopic(String objectId, int objectType, DataListener2<CommentITopicModel> callback) {
        // No topic is looked up. The callback only gets the empty failure.
        if (callback != null) {
            callback.onException("", "");
        }

    }

    public void navForBrowser(Activity context, String fileId, String spaceId, String orgId, String conversationId,
        DataListener2<Void> callback) {
        // orgId is a String here, while most other methods take a long orgId.
        if (callback != null) {
            callback.onException("", "");
        }

    }

    /**
     * @param spaceDo spaceDo
     * @param newName newName
     */
    @Deprecated
    public void renameSpaceFile(SpaceDo spaceDo, String newName, DataListener2<Boolean> callback) {

        // The rename is never attempted. The callback receives onException rather than a Boolean
        // result.
        if (callback != null) {
            callback.onException("", "");
        }

    }


    /**
     * 汉字转拼音
     */
    public String hanziToPinyin(String name) {
        // Returns the input unchanged, so "张三" comes back as "张三" rather than as pinyin, and null
        // comes back as null.
        return name;
    }

    /**
     * 过滤文件名中的非法字符
     */
    public String filterInvalidCharactersInFileName(String fileName){
	// No characters are filtered. A name such as "a/b?.txt" is returned exactly as given.
	return fileName;
    }

    public String filterInvalidCharactersInFileName(String fileName, CharSequence replacement){
	// The replacement argument is ignored, so the result is the same as the one-argument form.
	return fileName;
    }

    /**
     * 修改会话文件同步到空间的状态
     *  状态为{@link #CONVERSATION_FILES_TO_SPACE_SYNC_STATUS_ENABLE}，表示会话文件需要同步到空间中,
     *  反之，则不需要同步
     * @param conversation 会话
     * @param status 是否同步
     * @param callback callback
     */
    public void changeConversationFilesToSpaceSyncStatus(Conversation conversation, String status, DataListener2<Boolean> callback){
        if (callback != null) {
            // The status is not validated. "1", "0" and any other string all get the same failure
            // callback.
            callback.onException("", "");
        }
    }

    /**
     * 创建空间消息的viewmodel
     * @param context
     * @param message 需要创建的消息
     * @return viewmodel
     */
    public TextPair makeSpaceCommonViewModel(Context context, Message message) {
        // Returns null for every message, so callers rendering a view model need a null check.
        return null;
    }

    /**
     * 是否支持在线预览当前文件的音频
     * @param spaceDo
     * @return
     */
    public boolean isSupportOnlinePreviewAudio(SpaceDo spaceDo) {
        // Audio and video preview checks both answer false, whatever SpaceDo is passed, null
        // included.
        return false;
    }

    /**
     * 是否支持在线预览当前文件的视频
     * @param spaceDo
     * @return
     */
    public boolean isSupportOnlinePreviewVideo(SpaceDo spaceDo) {
        return false;
    }

    /**
     * 创建作业
     * @param context
     * @param conversation
     */
    @Deprecated
    public void navToCreateHomework(Context context, Conversation conversation) {

    }

    /**
     * 检查账号登录状态
     * @param checkAccountLoginListener 检查结果监听
     */
    public void checkAccountLogin(DataCallbackAdapter checkAccountLoginListener) {
        if (checkAccountLoginListener != null) {
            // DataCallbackAdapter receives onException("", "") just like the DataListener2
            // callbacks, so login is never reported as confirmed.
            checkAccountLoginListener.onException("", "");
        }
    }

    /**
     * 尝试外部应用打开文件
     * @param activity
     * @param fileName
     * @param localPath
     */
    public void openFileByExternalApp(Activity activity, String fileName, String localPath) {

    }

    /**
     * 根据文件名和文件类型获取文件图标
     */
    @Deprecated
    public int getFileIconByFileNameAndMineType(String fileName, String fileType) {
        // The deprecated icon lookups and their three-argument replacements all return 0. As with
        // getFileResIcon, that means no icon.
        return 0;
    }

    @Deprecated
    public int getSmallFileIconByFileNameAndMineType(String fileName, String fileType) {
        return 0;
    }

    public int getFileIconByFileNameAndMineType(String fileName, String fileType, String type) {
        return 0;
    }

    public int getSmallFileIconByFileNameAndMineType(String fileName, String fileType, String type) {
        return 0;
    }

    /**
     * Online preview checks return false for every extension, with or without audio and video
     * included.
     */
    public boolean isSupportPreviewOnline(String extension) {
        return false;
    }

    public boolean isSupportPreviewOnlineIncludeAudioAndVideo(String extension){
        return false;
    }

    public void participateOnlineDoc(Activity activity, TransferRecord args, DataListener2<Void> listener) {
        // The TransferRecord arguments are not read. Participation always ends in the empty
        // failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public int getFileIconForOnlineEdit(String fileName, String fileExtension) {
        return 0;
    }

    /**
     * Does nothing with the bundle, so nothing is saved.
     */
    public void saveOnlineDoc(Bundle bundle) {

    }

    /**
     * 通过会话获取spaceid
     */
    public void getSpaceIdFromConversation(Conversation conversation,DataListener2<String> apiEventListener){
        // No space id is derived. A null conversation and a valid one both produce onException.
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * spaceId and fileId are longs here, while other methods take them as Strings. Convert them
     * before calling.
     */
    public void infoMediaInfo(long spaceId, long fileId, DataListener2<MediaMeta> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 跨组织转发检查
     * @param activity
     * @param messages
     * @param receivers
     * @param listener
     */
    public void checkSpaceFilesForwardCrossOrgSupport(Activity activity, List<Message> messages,
                                                         List<MessageRecipientDataObject> receivers,
                                                         DataListener2<PermissionState> listener) {
        // The message and receiver lists are not inspected. Empty lists still produce onException,
        // never a PermissionState.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取临时spaceId
     * @param listener
     */
    public void getTempSpace(DataListener2<String> listener) {
        // No temporary space is created or returned.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public String genPrintUrlForSpaceFile(String spaceId,String fileId, boolean isCrypt) {
        return null;
    }

    public String genPrintUrlForSpaceFile(String spaceId, String fileId, boolean isCrypt, String spm) {
        return null;
    }

    @Deprecated
    public String genPrintUrlForImage(String mediaId) {
        return null;
    }

    public String genPrintUrlForImage(String mediaId, String spm) {
        return null;
    }

    @Deprecated
    public void genPrintUrlForSpaceFilePreview(String spaceId, String fileId, boolean isCrypt, DataListener2<String> listener) {
        // The preview print URL builders report failure through the listener, while the direct
        // forms above return null. Callers need to handle both shapes.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void genPrintUrlForSpaceFilePreview(String spaceId, String fileId, boolean isCrypt, String spm, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public void genPrintUrlForImagePreview(String mediaId, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Same as the deprecated image preview form but with spm. The listener still only receives the
     * failure.
     */
    public void genPrintUrlForImagePreview(String mediaId, String spm, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns null for any sn and serviceId.
     */
    public String genUrlForPrintTaskList(String sn, String serviceId) {
        return null;
    }

    /**
     * orgId is a String here. Both isSupportPrint overloads return false regardless of isPreview.
     */
    public boolean isSupportPrint(String orgId, String extension) {
        return false;
    }

    public boolean isSupportPrint(String orgId, String extension, boolean isPreview) {
        return false;
    }

    /**
     * Returns false for every extension, so online edit is never offered with these defaults.
     */
    public boolean isSupportOnlineEdit(String extension) {
        return false;
    }

    public void navToEditOnlineCollaborator(Context context, EditOnlineCollaboratorArgs args) {

    }

    public void showRemindOnlineCollaboratorDialog(Activity activity, RemindOnlineCollaboratorArgs args) {

    }

    public void showApplyOnlineCollaboratorDialog(Activity activity, RemindOnlineCollaboratorArgs args) {

    }

    /**
     * fileOwnerId is not read, and no dialog is shown.
     */
    public void showApplyOnlineEditPermissionDialog(Activity activity, long fileOwnerId) {

    }

    public void navToOnlineEditStatistic(Context context, OnlineEditStatisticArgs args) {

    }

    /**
     * Returns null for any timestamp, 0 included.
     */
    public String formatTimeWithSpace(long timeStamp) {
        return null;
    }

    public void navToDingDriveIntroPage(Context context) {

    }

    public int convertSpaceTypeFromServerToLocal(String spaceTypeServer) {
        // Every server string, known or not, maps to TYPE_UNKNOWN (-1).
        return SpaceInterface.TYPE_UNKNOWN;
    }

    /**
     * Does nothing. spaceType and isAdmin are accepted but not read.
     */
    public void openFolder(Context context, long orgId, String spaceId,
                           String folderId, String folderName, int spaceType,
                           boolean isAdmin) {

    }

    public void deleteEncryptFileCache() {

    }

    /**
     * Both message lists are ignored, so no message is saved, whichever list it is in.
     */
    public void saveBatchImageMessage2Space(Context context, Conversation conversation, List<Message> spaceImageMessages, List<Message> otherImageMessages) {

    }

    public int getSpaceTypeForConversation(Conversation conversation) {
        // Returns TYPE_UNKNOWN for any conversation, null included.
        return SpaceInterface.TYPE_UNKNOWN;
    }

    public void nav2TeamAlbum(Activity activity, long orgId, DataListener2<Void> listener) {
        // orgId is not read. The listener only receives the empty failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void addToKnowledgeBase(Context context, Conversation conversation, Message message) {

    }

    public void getMediaFilePlayUrl(String spaceId, String fileId, String mediaType, DataListener2<Object> listener) {
        // The mediaType string is not checked, and no play URL is produced.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns false for every extension, the same as isSupportOnlineEdit.
     */
    public boolean isSupportLocalEdit(String extension) {
        return false;
    }

    /**
     * Returns null for any path, including one pointing to an existing file.
     */
    public SpaceDo genLocalFileSpaceDo(String filePath) {
        return null;
    }

    public void navToLocalEdit(Activity activity, SpaceInfo localEditParam) {

    }

    @NonNull
    public SpaceSupportItem getHybridEditSupportModel(String extension, boolean readOnly, boolean isCrypt){
        // Declared @NonNull, so instead of null the default builds a new SpaceSupportItem with -1
        // and an empty string on each call. Callers can skip the null check and recognise this
        // fallback by those two values.
        return new SpaceSupportItem(-1, "");
    }

    public SpaceLinkItemModel getSpaceLinkViewModel(SpaceLinkDo spaceLinkDo) {
        // Returns null, so callers building a link row need a null check.
        return null;
    }

    public void navToSpaceLink(Activity activity, SpaceLinkDo spaceLinkDo) {

    }

    public void navToSpaceLinkParent(Activity activity, SpaceLinkDo spaceLinkDo) {

    }

    public void createFolder(String spaceId, String path, String authFlag, int conflictType, DataListener2<SpaceDo> listener) {
        // conflictType takes the ADD_DENTRY_CONFLICT_TYPE_ ints. Here no folder is created under
        // any strategy, and the listener gets the failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public String getPersonalSpaceId() {
        // The deprecated synchronous form returns null. The listener form below reports failure
        // instead.
        return null;
    }

    public void getPersonalSpaceId(DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public FileUnifyStatisticsModel createFileUnifyStatisticsModel(String url) {
        // Returns null for any URL.
        return null;
    }

    public void openShareLink(Context context, String shareLink, DataListener2<Void> apiEventListener) {
        if (apiEventListener != null) {
            // The share link is not parsed, so even a well-formed link ends in onException.
            apiEventListener.onException("", "");
        }
    }

    public SpaceDo genSpaceDoBySpaceLinkDo(SpaceLinkDo spaceLinkDo) {
        // Returns null rather than a converted SpaceDo.
        return null;
    }

    @Deprecated
    public void createSpaceLink(Activity activity, SpaceLinkDo spaceLinkDo, Conversation conversation,
                                DataListener2<Boolean> listener) {
        // The deprecated form's listener expects a Boolean, while createSpaceLinkV2 expects a
        // SpaceLinkDo. Both receive only the failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void createSpaceLinkV2(Activity activity, SpaceLinkDo spaceLinkDo, Conversation conversation,
                                DataListener2<SpaceLinkDo> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Takes no listener and does nothing, so callers get no result to wait for.
     */
    public void checkPermissionForSpaceLink(SpaceLinkDo spaceLinkDo, Conversation conversation) {
    }

    public void recallPermissionForSpaceLink(Activity activity, SpaceLinkDo spaceLinkDo, Conversation conversation, DataListener2<Void> listener) {
        // The PROGRESS_ dialog event names defined above are not sent from here. Only the listener
        // is notified of failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Both log hooks ignore their input. Note that this one takes org.json's JSONObject, while
     * convertJSONArrayToSpaceDoList takes fastjson's JSONArray.
     */
    public void processPreviewFullFlowH5Log(String data) {
    }

    public void processH5UnifyLog(JSONObject jsonObject){

    }

    public void navToPermissionSetting(Context context, String spaceId, String fileId, DataListener2<Void> apiEventListener) {
        // These three navigation methods each report failure through their listener, whatever ids
        // they receive.
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void navToCreateShare(Context context, String spaceId, String fileId, DataListener2<Void> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void navToSendDentry(Context context, String spaceId, String fileId, DataListener2<Void> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public String genSpaceAuthMediaUrl(String authMediaId, String spaceId, String fileId) {
        // Returns null for any media, space and file id.
        return null;
    }

    public void checkBeforeUpload(Conversation conversation, List<String> fileNameList, long totalFileSize, DataListener2<ValueHolder3> listener) {
        // Neither the file names nor totalFileSize are checked. An empty list with a size of 0
        // still gets onException.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Does nothing, so no cache is cleared for the given orgId.
     */
    public void deleteCacheWhenResign(long orgId) {
    }

    public boolean isAliFiles(SpaceDo spaceDo) {
        // All three isAliFiles overloads return false, whether the input is a SpaceDo, a file
        // name, or a content type with an extension.
        return false;
    }

    public boolean isAliFiles(String fileName) {
        return false;
    }

    public boolean isAliFiles(String contentType, String fileExtension) {
        return false;
    }

    public void sendAliFileToConversation(SpaceDo spaceDo, Conversation conversation, DataListener2 listener) {
        // The listener is a raw DataListener2, and it only receives the empty failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public AliFileMsgDo genAliFileMsgDo(String spaceId, String fileId, String fileName) {
        // The deprecated synchronous form returns null. The listener form below reports
        // onException instead.
        return null;
    }

    public void genAliFileMsgDo(String spaceId, String fileId, String fileName, DataListener2<AliFileMsgDo> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void deleteDentry(String spaceId, String dentryId, DataListener2<Boolean> listener) {
        // The single-id and list forms behave alike. An empty id list still yields failure rather
        // than a Boolean.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void deleteDentry(String spaceId, List<String> dentryIdList, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Does nothing. The uid, ids and message text are not sent anywhere.
     */
    public void sendMsgToRequestPermission(DingtalkBaseActivity activity, long uid, String spaceId, String dentryId, String dentryName, String message) {

    }

    public void showSendFileSuccessDialog(Activity activity,Conversation conversation){
    }

    /**
     * Returns false, so the sync guide is never shown. The close handler below has nothing to
     * record.
     */
    public boolean isShowSpaceSyncDriveGuide() {
        return false;
    }

    public void clickSpaceSyncDriveGuideClose() {

    }

    public void navToAliFileDetail(Context context, String spaceId, String dentryId, String dentryName, String dentryExtension,
                                   boolean enableEdit, boolean newBorn, DataListener2<Void> listener){
        // The enableEdit and newBorn flags are ignored. The listener gets the failure either way.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void editByLocal(Activity activity, String spaceId, String dentryId, DataListener2<Void> listener) {
        // No local edit starts, and the listener gets the failure.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns false, so edit features stay off with these defaults.
     */
    public boolean isEditFeatureEnable() {
        return false;
    }

    /**
     * spaceType is a String here, unlike the int TYPE_ constants. The result is null for every
     * input.
     */
    public FileBubbleViewModel getFileBubbleViewModel(String fileType, String fileExtension, String spaceType) {
        return null;
    }

    /**
     * Returns false for every extension.
     */
    public boolean isSupportFileBubblePreview(String fileExtension) {
        return false;
    }

    public void navToNewSafeModeIntroPage(Context context) {

    }

    public void navToTemporaryFileIntroPage(Context context) {

    }

    public void navToGroupSpaceSetting(Activity activity, String conversationId, DataListener2<Void> listener) {
        // conversationId is not read, and the listener only receives onException.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getDownloadPresignedUrl(DownloadPresignedUrlParam param,DataListener2<Object> listener) {
        // No presigned URL is requested. The param object is not read.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns false, so callers keep the old space entry.
     */
    public boolean showNewSpaceEntry() {
        return false;
    }

    public void showSpaceDrawerContainer(Activity activity) {

    }

    public void nav2FileTransferListPage(Context context) {

    }

    public void getUploadFileCount(DataListener2<Integer> listener) {
        // The count is never delivered, not even as 0. The listener only receives onException.
        if(listener!=null){
            listener.onException("","");
        }
    }

    /**
     * Does nothing, and orgId is not read.
     */
    public void nav2EnterpriseFilesPage(Activity activity, long orgId) {

    }

    public void infoSpaceDo(String spaceId, String dentryId, DataListener2<SpaceDo> apiEventListener){
        if(apiEventListener!=null) {
            // No SpaceDo is fetched for the given ids.
            apiEventListener.onException("", "");
        }
    }

    public ArrayList<SpaceDo> convertJSONArrayToSpaceDoList(JSONArray dentryJSONArray) {
        // Returns null for every array, an empty one included, rather than an empty list.
        return null;
    }
}
