/*
 * Renders chat bubbles for space files and opens or edits the file behind them. The bind methods
 * fill the icon, flag, name, description, image preview and operation bar views, and each
 * tolerates null views. The click listeners log tracking events and then build a Bundle from the
 * conversation before calling SpaceInterface.nav2SpaceDetail. The online-edit and local-edit entry
 * points build a request record and hand it to SpaceInterface with a callback that handles errors.
 * The only shared state is a static map of auth JSON keyed by "spaceId:fileId", which clearCache
 * empties; fillPicInfo supplies the picture size and status that bindImagePreview reads, and
 * bindOperations overrides the preview overlay that bindImagePreview chose when it runs
 * afterwards.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.dingtalk.cspacebase.space.RemindOnlineCollaboratorArgs;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.media.MediaId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class holds no per-instance state; the only mutable state is
 * authInfoCache.
 */
public class SpaceFileBubbleHelper {

    /**
     * Maps "spaceId:fileId" to the JSON built by buildMediaAuthJson. It is never trimmed, so it
     * grows until clearCache runs, and a pair keeps its first JSON even if the SpaceDo fields
     * change later.
     */
    private static final Map<String, String> authInfoCache = new HashMap<String, String>();

    /**
     * Chooses the watermark drawable from the default locale. Chinese locales get zh_tw only on an
     * exact match with Locale.TAIWAN and zh_cn otherwise; Japanese gets jp, and every other locale
     * gets en.
     */
    static int getWatermarkResId() {
        int resId;
        if (ToastUtils5.isChineseLocale()) {
            String locale = Locale.getDefault().toString();
            String zhTw = Locale.TAIWAN.toString();
            // This compares whole toString values, so "zh_TW" matches but a locale carrying a
            // script, such as "zh_TW_#Hant", does not and falls through to the zh_cn drawable.
            if (locale.equals(zhTw)) {
                resId = AppResources11.DrawableIds.cspace_watermark_zh_tw;
            } else {
                resId = AppResources11.DrawableIds.cspace_watermark_zh_cn;
            }
        } else if (ToastUtils5.isJapanese()) {
            resId = AppResources11.DrawableIds.cspace_watermark_jp;
        } else {
            resId = AppResources11.DrawableIds.cspace_watermark_en;
        }
        return resId;
    }

    /**
     * Returns the auth JSON for a space file, cached per space and file id. It returns null for a
     * null SpaceDo or when JSON building throws.
     */
    public static String buildMediaAuthJson(SpaceDo spaceDo) {
        if (spaceDo == null) {
            return null;
        }

        // Both ids pass through String.valueOf, so a null field becomes the text "null"; spaceId
        // "12" with a null fileId gives the key "12:null".
        String cacheKey = TextHelper.concat(new String[]{String.valueOf(spaceDo.spaceId),
            ":", String.valueOf(spaceDo.fileId)});
        String authInfo = authInfoCache.get(cacheKey);
        // A successful build always yields at least "{}", so an entry is rebuilt only when it is
        // missing.
        if (TextUtils.isEmpty(authInfo)) {
            try {
                JSONObject authJson = new JSONObject();
                if (!TextUtils.isEmpty(spaceDo.fileId)) {
                    authJson.put("fileId", spaceDo.fileId);
                }
                // Only a positive parsed spaceId is written. For example, spaceId "123" and fileId
                // "f1" give {"fileId":"f1","spaceId":123}, while a spaceId that parses to 0 leaves
                // just the fileId.
                long spaceId = NumberParser.parseLong(spaceDo.spaceId);
                if (spaceId > 0) {
                    authJson.put("spaceId", spaceId);
                }
                authInfo = authJson.toString();
                // Only successful results are cached; the catch branch returns null without
                // storing anything, so the next call tries again.
                authInfoCache.put(cacheKey, authInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return authInfo;
    }

    /**
     * After this, the next buildMediaAuthJson call for each pair rebuilds and re-caches its JSON.
     */
    public static void clearCache() {
        authInfoCache.clear();
    }

    /**
     * The listener captures the activity, message, holder and tag when it is created. Each click
     * logs two tracking events and then runs openFileMessage with those captured values.
     */
    public static View.OnClickListener createFileClickListener(final Activity activity, final Message message, final ChatItemViewHolder viewHolder, final long conversationTag) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTrackUtil.trackMessageClick(activity, message);
                ChatTrackingUtils.trackButtonClick(message, "OpenFile");

                openFileMessage(activity, message, viewHolder, conversationTag);
            }
        };
    }

    /**
     * Silently does nothing unless the activity and holder are non-null and the message is a
     * DingtalkMessage. Before opening, it marks an unread incoming message as read and starts its
     * countdown.
     */
    public static void openFileMessage(Activity activity, Message message, ChatItemViewHolder viewHolder, long conversationTag) {
        if (activity == null || viewHolder == null || !(message instanceof DingtalkMessage)) {
            return;
        }
        // Messages the current user sent, and messages already read, skip the read call and the
        // timer.
        if (!message.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
            message.read();
            // The timer comes from the shared MessageCountDownManager for this conversation tag.
            // It is bound to the holder so the bubble can show it.
            MessageCountDownManager.CountDownTimer2 countDownTimer = MessageCountDownManager.getInstance().startCountDownForContent(message, conversationTag);
            viewHolder.bindTimer(countDownTimer);
        }

        openFile(activity, message);
    }

    public static void openFile(Activity activity, Message message) {
        // A null message passes a null conversation, but openFileInConversation then returns at
        // its DingtalkMessage check.
        openFileInConversation(activity, message, message == null ? null : message.conversation());
    }

    /**
     * Opens the space detail screen only for a DingtalkMessage whose mThirdPartyDo is a SpaceDo. A
     * null conversation is allowed: then from stays 0, conversationId stays "" and the bundle
     * holds only space_transfer_src.
     */
    public static void openFileInConversation(Activity activity, Message message, Conversation conversation) {
        if (activity == null || !(message instanceof DingtalkMessage)) {
            return;
        }
        DingtalkMessage imMessage = (DingtalkMessage) message;
        if (!(imMessage.mThirdPartyDo instanceof SpaceDo)) {
            return;
        }
        SpaceDo spaceDo = (SpaceDo)imMessage.mThirdPartyDo;
        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
        long from = 0L;
        String conversationId = "";
        Bundle bundle = new Bundle();
        bundle.putString("space_transfer_src", ConversationTypeNames.getTypeName(conversation));
        // Owner id, tag, admin flag and the readonly and watermark extension values are added only
        // when a conversation exists.
        if (conversation != null) {
            from = conversation.getOwnerId();
            bundle.putLong("space_conversation_owner_id", from);
            bundle.putLong("intent_key_conversation_tag", conversation.tag());
            UserProfileExtensionObject currentUser = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (currentUser != null) {
                // The user counts as space admin when their uid equals the conversation owner id.
                // If no profile is available, the key is left out.
                bundle.putBoolean("is_space_admin", from == currentUser.uid);
            }
            if (conversation.extension() != null) {
                // Missing extension keys are stored as null strings rather than skipped.
                bundle.putString("doc_readonly", conversation.extension().get("doc_readonly"));
                bundle.putString("watermark", conversation.extension().get("watermark"));
            }

            conversationId = conversation.conversationId();
        }
        // Messages with privateTag 1, which bindFileIcon shows with the eml icon, log one extra
        // statistic before the general open click.
        if(spaceDo.privateTag == 1) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_mail_read_click");
        }
        ArtifactLocator.getStatistics().ctrlClicked("cspace_chat_msg_open_click");
        // The message id and the conversation id ("" when there is no conversation) go to the
        // detail screen along with the bundle.
        SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDo, orgId, message.messageId(), conversationId, bundle);
    }

    /**
     * Both the remote boolean value, which defaults to false, and the feature switch must be on.
     * Because && short-circuits, the switch is not queried when the remote value is off.
     */
    public static boolean isNewBubbleStyleEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(
                "cspace", "file_bubble_new_style_enable_android", false) && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_file_bubble_new_style");
    }

    public static boolean isThumbnailBubbleEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_file_bubble_show_thumbnail");
    }

    public static boolean isGroupSpaceOptimizeEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(
                "cspace", "group_space_optimize_enable_android", false);
    }

    /**
     * Returns true only when the new bubble style is on, the upload-progress switch is open, and
     * the message is a DingtalkMessage whose display type is ToSpace or ToEncryptedFile.
     */
    public static boolean isUploadProgressShown(Message message) {
        if (!isNewBubbleStyleEnabled()) {
            return false;
        }
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_space_message_upload_progress_enable")) {
            return false;
        }
        if (!(message instanceof DingtalkMessage)) {
            return false;
        }
        MsgDisplayType msgDisplayType = ((DingtalkMessage)message).msgDisplayType;
        if (msgDisplayType == MsgDisplayType.ToSpace
                || msgDisplayType == MsgDisplayType.ToEncryptedFile) {
            return true;
        }
        return false;
    }

    /**
     * Binds the bubble for encrypted content. It always hides the flag. For content types 205 and
     * 206 it sets a tip string as the name, and it shows the size only for sent EncryptContent.
     */
    public static void bindFileInfo(Message message, ImageView ivFileFlag, TextView tvFileName, TextView tvFileDesc) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        if (ivFileFlag != null) {
            ivFileFlag.setVisibility(View.GONE);
        }

        if (tvFileName != null) {
            // A resId of 0 means no tip applies, so for other content types the name view keeps
            // whatever text it already had.
            int resId = 0;
            int type = message.messageContent().type();
            if (type == 205) {
                resId = AppResources11.StringIds.dt_message_vedio_encrypt_bubble_tips;
            } else if (type == 206) {
                resId = AppResources11.StringIds.dt_message_normal_vedio_encrypt_bubble_tips;
            }

            if (resId > 0) {
                tvFileName.setText(DingtalkBase.getInstance().getApplication().getString(resId));
            }
        }

        if (tvFileDesc != null) {
            // Only SENT messages with EncryptContent show a one-line size; every other case clears
            // the text.
            if (message.status() == Message.MessageStatus.SENT && message.messageContent() instanceof MessageContent.EncryptContent) {
                tvFileDesc.setSingleLine(true);
                tvFileDesc.setMaxLines(1);
                tvFileDesc.setText(ToastUtils5.formatFileSize(((MessageContent.EncryptContent) message.messageContent()).size()));
            } else {
                tvFileDesc.setText("");
            }
        }
    }

    /**
     * Logs the same tracking as createFileClickListener but opens the encrypted path, which has no
     * read marking and no timer.
     */
    public static View.OnClickListener createEncryptedFileClickListener(final Activity activity, final Message message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTrackUtil.trackMessageClick(activity, message);
                ChatTrackingUtils.trackButtonClick(message, "OpenFile");

                openEncryptedFile(activity, message);
            }
        };
    }

    public static void openEncryptedFile(Activity activity, Message message) {
        openEncryptedFileInConversation(activity, message, message == null ? null : message.conversation());
    }

    /**
     * Stricter than openFileInConversation: it needs a non-null conversation and message content
     * as well, and it logs an error instead of returning silently. The SpaceDo comes from
     * MessageUtils.getSpaceDo, not from mThirdPartyDo.
     */
    public static void openEncryptedFileInConversation(Activity activity, Message message, Conversation conversation) {
        if (message == null || conversation == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            TraceLogger2.logError("im", "UserSpaceViewHolderHelper", "message is not DingtalkMessage");
        } else {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
            if (spaceDo == null) {
                TraceLogger2.logError("im", "UserSpaceViewHolderHelper", "spaceDo is null");
                return;
            }
            long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            Bundle bundle = new Bundle();
            bundle.putString("space_transfer_src", ConversationTypeNames.getTypeName(conversation));
            bundle.putLong("space_conversation_owner_id", conversation.getOwnerId());
            Map<String, String> extension = conversation.extension();
            if (extension != null) {
                bundle.putString("doc_readonly", extension.get("doc_readonly"));
                bundle.putString("watermark", extension.get("watermark"));
            }
            // A conversation tag of 4 is passed on as the burnChat flag; any other tag gives
            // false.
            boolean isBurnChat = conversation.tag() == 4;
            bundle.putBoolean("burnChat", isBurnChat);
            // The duration is added only when the content type is 204 and the content really is
            // EncryptAudioContent, so the cast cannot fail.
            if (message.messageContent().type() == 204 && message.messageContent() instanceof MessageContent.EncryptAudioContent) {
                long duration = ((MessageContent.EncryptAudioContent) message.messageContent()).duration();
                bundle.putLong("duration", duration);
            }

            // This flag is always set on this path and never set by openFileInConversation.
            bundle.putBoolean("intent_key_encrypt_file_force_send_read", true);
            ArtifactLocator.getStatistics().ctrlClicked("cspace_chat_msg_open_click");
            SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDo, orgId, message.messageId(), conversation.conversationId(), bundle);
        }
    }

    public static void bindFileView(SpaceDo spaceDo, Message message, ImageView ivFileIcon, ImageView ivFileFlag, TextView tvFileName, TextView tvFileDesc) {
        // Binding order is icon and flag, then name, then description. Each step checks its own
        // view for null, so callers may pass null for any view they lack.
        bindFileIcon(spaceDo, message, ivFileIcon, ivFileFlag);
        bindFileName(spaceDo, tvFileName);
        bindFileDesc(spaceDo, message, tvFileDesc);
    }

    /**
     * A null icon view hides the flag and stops. Otherwise the icon is the unknown drawable for a
     * null SpaceDo, eml for privateTag 1, and a lookup by name, MIME type and type for everything
     * else.
     */
    private static void bindFileIcon(SpaceDo spaceDo, Message message, ImageView ivFileIcon, ImageView ivFileFlag) {
        if (ivFileIcon == null) {
            if (ivFileFlag != null) {
                ivFileFlag.setVisibility(View.GONE);
            }
            return;
        }

        int fileIconResId;
        if (spaceDo == null) {
            fileIconResId = AppResources11.DrawableIds.file_unkonwn;
        } else if (spaceDo.privateTag == 1) { // 是转邮件文件
            fileIconResId = AppResources11.DrawableIds.file_eml;
        } else {
            SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
            fileIconResId = spaceInterface.getFileIconByFileNameAndMineType(spaceDo.fileName, spaceDo.fileType, spaceDo.type);
        }
        ivFileIcon.setImageResource(fileIconResId);

        if (ivFileFlag != null) {
            if (spaceDo == null || message == null) {
                ivFileFlag.setVisibility(View.GONE);
            } else {
                // The flag appears only for a file that is encrypted, readonly-blocked, or both;
                // folders and unflagged files hide it.
                boolean isFile = MessageUtils.isFile(spaceDo);
                boolean isEnc = spaceDo.isEncrypt();
                boolean isReadOnly = MessageUtils.isReadonlyBlocked(message);
                if (isFile && (isEnc || isReadOnly)) {
                    ivFileFlag.setVisibility(View.VISIBLE);
                    Application app  = DingtalkBase.getInstance().getApplication();
                    RelativeLayout.LayoutParams lp;
                    if (isEnc && isReadOnly) {
                        ivFileFlag.setImageResource(AppResources11.DrawableIds.encrypted_and_protected_file);
                        // The layout params are cast to RelativeLayout.LayoutParams, so the flag
                        // view must sit inside a RelativeLayout.
                        lp = (RelativeLayout.LayoutParams) ivFileFlag.getLayoutParams();
                        // The combined badge is 36dp wide with a 2dp right margin. Left and top
                        // margins are zeroed and the existing bottom margin is kept.
                        lp.width = ToastUtils5.dpToPx(app, 36);
                        final int margin = ToastUtils5.dpToPx(app, 2);
                        lp.setMargins(0, 0, margin, lp.bottomMargin);
                        ivFileFlag.setLayoutParams(lp);
                    } else {
                        ivFileFlag.setImageResource(isEnc
                                ? AppResources11.DrawableIds.avatar_safe_icon
                                : AppResources11.DrawableIds.protected_file);
                        lp = (RelativeLayout.LayoutParams) ivFileFlag.getLayoutParams();
                        // A single badge is 16dp wide with a -4dp right margin, which pulls it 4dp
                        // past its right anchor.
                        lp.width = ToastUtils5.dpToPx(app, 16);
                        final int margin = ToastUtils5.dpToPx(app, -4);
                        lp.setMargins(0, 0, margin, lp.bottomMargin);
                        ivFileFlag.setLayoutParams(lp);
                    }
                } else {
                    ivFileFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the text for a null SpaceDo or an empty name, so a reused view never keeps an old
     * name.
     */
    private static void bindFileName(SpaceDo spaceDo, TextView tvFileName) {
        if (tvFileName == null) {
            return;
        }

        if (spaceDo == null || TextUtils.isEmpty(spaceDo.fileName)) {
            tvFileName.setText("");
        } else {
            tvFileName.setText(spaceDo.fileName);
        }
    }

    /**
     * Joins up to three parts: the size when fileSize > 0, a fixed temporary-file tip, and a
     * last-edit tip. Size and tip are separated by " ", and the edit tip is preceded by " | "; for
     * example, size plus edit gives "size | edit tip". The message is dereferenced when the edit
     * lookup succeeds, so it must be non-null on that path.
     */
    private static void bindFileDesc(SpaceDo spaceDo, Message message, TextView tvFileDesc) {
        if (tvFileDesc == null) {
            return;
        }

        if (spaceDo == null) {
            // The view is hidden only here; the non-null branch always makes it visible again,
            // which matters for reused views.
            tvFileDesc.setVisibility(View.GONE);
        } else {
            String formatFileSize = null;
            if (spaceDo.fileSize > 0) {
                formatFileSize = ToastUtils5.formatFileSize(spaceDo.fileSize);
            }

            String formatExpiretime = null;
            boolean isGroupSpaceOptimizeEnabled = isGroupSpaceOptimizeEnabled();
            boolean isFile = MessageUtils.isFile(spaceDo);
            // expireTime only gates the tip. The text shown is the same string resource whatever
            // the expiry value.
            if (isGroupSpaceOptimizeEnabled && isFile && spaceDo.expireTime > 0) {
                formatExpiretime = AppContext2.getString(AppResources11.StringIds.dt_cspace_temporary_file_keep_14_days);
            }

            String formatLastModifyTime = null;
            SpaceSupportItem excuteItem = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isReadonlyBlocked(message), false);
            if (excuteItem != null && excuteItem.getSupportType() != -1) {
                String modifierName = message.extension("sp_last_editor_name");
                String modifyTime = message.extension("sp_last_edit_time");
                // An edit time that parses to 0 or less leaves the edit tip empty. Otherwise the
                // formatted time and the editor name, or "" when it is missing, fill the format
                // string's two placeholders.
                long modifyTimeLong = NumberParser.parseLong(modifyTime);
                if (modifyTimeLong > 0) {
                    String formatStr = AppContext2.getString(AppResources11.StringIds.dt_im_space_online_edit_modify_tips_at2);
                    formatLastModifyTime = String.format(formatStr, SpaceInterface.getInterfaceImpl().formatTimeWithSpace(modifyTimeLong), TextUtils.isEmpty(modifierName) ? "" : modifierName);
                }
            }

            DDStringBuilder descBuilder = DDStringBuilderProxy.getDDStringBuilder();
            if (!TextUtils.isEmpty(formatFileSize)) {
                descBuilder.append(formatFileSize);
            }

            if (!TextUtils.isEmpty(formatExpiretime)) {
                // Separators are added only when something precedes them, so a description with
                // just the tip has no leading space and one with just the edit tip has no leading
                // " | ".
                if (descBuilder.length() > 0) {
                    descBuilder.append(" ");
                }
                descBuilder.append(formatExpiretime);
            }

            if (!TextUtils.isEmpty(formatLastModifyTime)) {
                if (descBuilder.length() > 0) {
                    descBuilder.append(" | ");
                }
                descBuilder.append(formatLastModifyTime);
            }

            tvFileDesc.setVisibility(View.VISIBLE);
            tvFileDesc.setMaxLines(3);
            tvFileDesc.setSingleLine(false);
            tvFileDesc.setText(descBuilder.toString());
        }
    }

    /**
     * Loads the picture preview for the bubble. A null SpaceDo or an empty URL shows the
     * placeholder and returns without touching visibility. Known dimensions switch to MATRIX
     * scaling with display mode 8 and a size-adapted URL; otherwise CENTER_CROP with mode 0.
     */
    public static void bindImagePreview(SpaceDo spaceDo, String previewUrl, MakeupImageView ivPreviewContent, AbsListView parent, MsgItemOperationsView mMiovFileOperations) {
        if (ivPreviewContent == null) {
            return;
        }

        if (spaceDo == null || TextUtils.isEmpty(previewUrl)) {
            ivPreviewContent.setImageResource(AppResources11.DrawableIds.file_content_empty);
            return;
        }

        int displayMode = 0;
        if (spaceDo.picWidth > 0 && spaceDo.picHeight > 0) {
            ivPreviewContent.setScaleType(ImageView.ScaleType.MATRIX);
            displayMode = 8;
            ViewGroup.LayoutParams lp = ivPreviewContent.getLayoutParams();
            int width;
            // A positive width in the layout params wins; wrap or match values (0 or less) fall
            // back to the chat_item_max_width dimension.
            if (lp != null && lp.width > 0) {
                width = lp.width;
            } else {
                width = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_max_width);
            }
            previewUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(previewUrl, width, 4096, true);
        } else {
            ivPreviewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (!(ivPreviewContent.getVisibility() == View.VISIBLE)) {
            ivPreviewContent.setVisibility(View.VISIBLE);
        }
        // 缺省图
        ivPreviewContent.setImageResource(AppResources11.DrawableIds.file_content_empty);

        // The auth JSON comes from the cache through buildMediaAuthJson and may be null. It is
        // combined with the picture auth code for the image request.
        Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams("DINGDRIVE", buildMediaAuthJson(spaceDo), spaceDo.picAuthCode, null);
        ImageMagician imager = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imager.setImageDrawable(ivPreviewContent, previewUrl, parent, displayMode, true, false, authParams, null);

        // The overlay appears only when the operations view exists and is not visible. A visible
        // operation bar gets no overlay, and a null operations view leaves the foreground as it
        // was.
        if (mMiovFileOperations != null) {
            if (mMiovFileOperations.getVisibility() == View.VISIBLE) {
                ivPreviewContent.setForgroundDrawable(null);
            } else {
                Resources resource = DingtalkBase.getInstance().getApplication().getApplicationContext().getResources();
                ivPreviewContent.setForgroundDrawable(resource.getDrawable(AppResources11.DrawableIds.im_chat_file_preview_overlay));
            }
        }
    }

    /**
     * Fills the SpaceDo in place and returns the same object. A null SpaceDo or null message
     * returns the input unchanged. The picture fields are copied only when the extension contains
     * "sp_picStatus", and each is copied only when non-empty.
     */
    public static SpaceDo fillPicInfo(SpaceDo spaceDo, Message message) {
        if (spaceDo == null || message == null) {
            return spaceDo;
        }

        if ((message.extension() != null) && message.extension().containsKey("sp_picStatus")) {
            spaceDo.picStatus = NumberParser.parseInt(message.extension("sp_picStatus"));

            if (!TextUtils.isEmpty(message.extension("sp_picAuthUrl"))) {
                spaceDo.picAuthUrl = message.extension("sp_picAuthUrl");
            }

            if (!TextUtils.isEmpty(message.extension("sp_picWidth"))) {
                // Width and height are parsed as doubles and then truncated, so "120.7" becomes
                // 120.
                spaceDo.picWidth = (int)NumberParser.parseDouble(message.extension("sp_picWidth"));
            }
            if (!TextUtils.isEmpty(message.extension("sp_picHeight"))) {
                spaceDo.picHeight = (int)NumberParser.parseDouble(message.extension("sp_picHeight"));
            }
        }
        // a preview still in status 1 after 3 seconds is switched to status 5
        if (spaceDo.picStatus == 1) {
            // For example, createdAt 10000 and server time 13500 give 3500, so the status becomes
            // 5; exactly 3000 stays 1.
            long duration = LWP.currentServerTime() - message.createdAt();
            if (duration > 3000) {
                spaceDo.picStatus = 5;
            }
        }

        // If either dimension is missing, both are replaced from the media id parsed out of
        // picAuthUrl, even if the other dimension was positive.
        if ((spaceDo.picWidth <= 0 || spaceDo.picHeight <= 0)
                && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
            MediaId mediaId = MediaIdUtils.toMediaIdObj(spaceDo.picAuthUrl);
            if (mediaId != null) {
                spaceDo.picWidth = mediaId.getWidth();
                spaceDo.picHeight = mediaId.getHeight();
            }
        }

        // Infers the type only when it is empty: content types 500 to 502 give "file", 503 gives
        // "folder", and any other type, or null content (read as -1), leaves it empty.
        if (TextUtils.isEmpty(spaceDo.type)) {
            MessageContent content = message.messageContent();
            int cardType = content == null ? -1 : content.type();
            switch (cardType) {
                case 500:
                case 501:
                case 502:
                    spaceDo.type = "file";
                    break;
                case 503:
                    spaceDo.type = "folder";
                    break;
                default:
                    break;
            }
        }

        return spaceDo;
    }

    /**
     * Unsent messages hide the bar and remove its listener. A sent message shows only the first
     * operation, titled from the edit-support item, when the support type is 1; any other support
     * type hides the bar. The preview overlay is then set to the opposite of the bar's visibility.
     */
    public static void bindOperations(final SpaceDo spaceDo, final Message message, MsgItemOperationsView operationsView, MakeupImageView ivPreviewContent, final ChatItemViewHolder.MessageActionListener onItemListener, final String activityTag, final  Activity activity) {
        if (spaceDo == null || message == null || operationsView == null || activity == null) {
            return;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
        } else {
            SpaceSupportItem excuteItem = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isReadonlyBlocked(message), false);
            boolean isFileBottomOperationVisible;
            if (excuteItem != null && excuteItem.getSupportType() == 1) {
                isFileBottomOperationVisible = true;
                operationsView.setVisibility(View.VISIBLE);

                operationsView.showFirstOperation(true, excuteItem.getTitle(), AppResources11.StringIds.icon_compile);
                operationsView.showSecondOperation(false, null);
                operationsView.showThirdOperation(false, null);
                operationsView.refreshOperations();

                operationsView.setOperationListener(new MsgItemOperationsView.OnOperationListener() {
                    @Override
                    public void onFirstOperationClick() {
                        MessageTrackUtil.trackMessageClick(activity, message);
                        ArtifactLocator.getStatistics().ctrlClicked("dt_space_bubble_online_edit");
                        // When isESafeNetEncrypt equals 2, the click shows a toast instead of
                        // starting the edit; any other value starts the online edit.
                        if (spaceDo.isESafeNetEncrypt == 2) {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_space_edit_failreason_enc);
                        } else {
                            startOnlineEdit(spaceDo, message, activity, activityTag, onItemListener);
                        }
                    }

                    @Override
                    public void onSecondOperationClick() {
                    }

                    @Override
                    public void onThirdOperationClick() {
                    }
                });
            } else {
                isFileBottomOperationVisible = false;
                operationsView.setVisibility(View.GONE);
                operationsView.setOperationListener(null);
            }

            // Applies only while the preview is visible, and it replaces whatever overlay
            // bindImagePreview chose.
            if (ivPreviewContent != null && ivPreviewContent.getVisibility() == View.VISIBLE) {
                if (isFileBottomOperationVisible) {
                    ivPreviewContent.setForgroundDrawable(null);
                } else {
                    ivPreviewContent.setForgroundDrawable(activity.getResources().getDrawable(AppResources11.DrawableIds.im_chat_file_preview_overlay));
                }
            }
        }
    }

    /**
     * Both tracking calls run before the null check, so they are logged even when nothing opens.
     * The method builds a TransferRecord from the message and file, with orgId fixed at 0 and
     * extra null.
     */
    public static void startOnlineEdit(final SpaceDo spaceDo,
                                 final Message message,
                                 final Activity activity,
                                 final String activityTag,
                                 ChatItemViewHolder.MessageActionListener onItemListener) {

        ArtifactLocator.getStatistics().ctrlClicked("chat_file_mobile_online_edit");
        ChatTrackingUtils.trackButtonClick(message, "OnlineEdit");
        if (spaceDo == null || message == null || activity == null) {
            return;
        }

        TransferRecord record = new TransferRecord();
        record.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
        record.orgId = 0L;
        record.fileId = spaceDo.fileId;
        record.spaceId = spaceDo.spaceId;
        record.messageId = String.valueOf(message.messageId());
        record.extra = null;
        record.lastEditTime = NumberParser.parseLong(message.extension("sp_last_edit_time"));
        record.creatorId = MessageUtils.getSpaceFileCreatorId(message);
        record.spaceType = SpaceInterface.getInterfaceImpl().getSpaceTypeForConversation(message.conversation());
        record.fileName = spaceDo.fileName;
        record.readonly = MessageUtils.isReadonlyBlocked(message);

        // The tag and the current millisecond time are joined with no separator; tag "A" at time
        // 1234 gives "A1234". The listener receives this id before the request is made.
        final String executeId = TextHelper.concat(new String[]{activityTag, String.valueOf(System.currentTimeMillis())});
        if (onItemListener != null) {
            onItemListener.onMessageText(message, executeId);
        }

        // A successful result reaches onResult, which does nothing, so only errors produce visible
        // feedback.
        DataListener2<Void> innerCallback = new DataListener2() {
            @Override
            public void onProgress(Object object, int progress) {
            }

            @Override
            public void onDataReceived(Object object) {
                onResult((Void) object);
            }

            public void onResult(Void result) { }

            @Override
            public void onException(String errorCode, String reason) {
                // Error "13020006" opens the apply-collaborator dialog, filled with the
                // conversation, message and file ids, object type 0, and a single member built
                // from the sender's profile. Any other error shows a toast with the code and
                // reason.
                if (TextUtils.equals(errorCode, "13020006")) {
                    RemindOnlineCollaboratorArgs remindArgs = new RemindOnlineCollaboratorArgs();
                    remindArgs.conversationId = message.conversation() != null
                            ? message.conversation().conversationId() : null;
                    remindArgs.conversation = message.conversation();
                    remindArgs.msgId = String.valueOf(message.messageId());
                    remindArgs.objectType = 0;
                    remindArgs.objectId = spaceDo.fileId;
                    remindArgs.objectContainerId = spaceDo.spaceId;
                    List<UserIdentityObject> memberList = new ArrayList<UserIdentityObject>();
                    UserIdentityObject selectedToUserObj = UserIdentityObject.getUserIdentityObject(ContactInterface.getInterfaceImpl().getUserProfile(message.senderId()));
                    memberList.add(selectedToUserObj);
                    remindArgs.memberList = memberList;
                    SpaceInterface.getInterfaceImpl().showApplyOnlineCollaboratorDialog(activity, remindArgs);
                } else {
                    ToastUtils5.showToast(errorCode, reason);
                }
            }
        };
        // participateOnlineDoc receives the wrapper that newCallback builds around innerCallback
        // for this activity, not innerCallback itself.
        DataListener2<Void> dataListener = ArtifactLocator.newCallback(innerCallback, DataListener2.class, activity);
        SpaceInterface.getInterfaceImpl().participateOnlineDoc(activity, record, dataListener);
    }

    /**
     * The link variant fills only the file id, space id, mapped space type and name, with no
     * message or conversation data. It logs its statistic before the null check.
     */
    public static void startOnlineEditForLink(final SpaceLinkDo spaceLinkDo,
                                 final Activity activity) {

        ArtifactLocator.getStatistics().ctrlClicked("chat_file_mobile_online_edit");
        if (spaceLinkDo == null || activity == null) {
            return;
        }

        TransferRecord record = new TransferRecord();
        record.fileId = spaceLinkDo.fileId;
        record.spaceId = spaceLinkDo.spaceId;
        record.spaceType = SpaceTypeMapper.getSpaceType(spaceLinkDo.spaceType);
        record.fileName = spaceLinkDo.fileName;

        DataListener2<Void> innerCallback = new DataListener2() {
            @Override
            public void onProgress(Object object, int progress) {
            }

            @Override
            public void onDataReceived(Object object) {
                onResult((Void) object);
            }

            public void onResult(Void result) { }

            @Override
            public void onException(String errorCode, String reason) {
                // The same error code here opens the edit-permission dialog for the link's creator
                // instead of the collaborator dialog.
                if (TextUtils.equals(errorCode, "13020006")) {
                    SpaceInterface.getInterfaceImpl().showApplyOnlineEditPermissionDialog(activity, spaceLinkDo.creatorId);
                } else {
                    ToastUtils5.showToast(errorCode, reason);
                }
            }
        };
        DataListener2<Void> dataListener = ArtifactLocator.newCallback(innerCallback, DataListener2.class, activity);
        SpaceInterface.getInterfaceImpl().participateOnlineDoc(activity, record, dataListener);
    }

    /**
     * Converts the link to a SpaceDo through SpaceInterface and attaches the conversation id (null
     * without a conversation), the message id and the creator id from the message. Any null
     * argument returns without navigating.
     */
    public static void openLocalEdit(final SpaceLinkDo spaceLinkDo,
                                 final Message message,
                                 final Activity activity) {

        if (spaceLinkDo == null || activity == null || message == null) {
            return;
        }

        SpaceInfo spaceInfo = new SpaceInfo();

        spaceInfo.spaceDo = SpaceInterface.getInterfaceImpl().genSpaceDoBySpaceLinkDo(spaceLinkDo);
        spaceInfo.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
        spaceInfo.messageId = String.valueOf(message.messageId());
        spaceInfo.creatorId = MessageUtils.getSpaceFileCreatorId(message);

        SpaceInterface.getInterfaceImpl().navToLocalEdit(activity, spaceInfo);
    }
}
