/*
 * Forwards a cloud-drive file (a SpaceDo, optionally with the chat message it came from) into IM
 * conversations. A send first picks a path: to the file-helper conversation or without copy
 * support the entity goes straight to sendSpaceMessage, while copy-enabled sends go through
 * sendWebSpaceMessage, which may ask the user to decrypt first. Plain entities are stamped with
 * org, cid and spaceType and sent through ChatMessageSender; encrypted ones are rebuilt as
 * encrypted messages by type. Background sends share one thread group with one concurrent task so
 * they stay in order. A send listener sends the trailing text, dismisses loading and may finish
 * the activity.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsServiceManager;
import unnamed.ArtifactLocator;
import unnamed.ChatConfig;
import unnamed.ChatMessageSender;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.IoUtils;
import unnamed.TextHelper;
import unnamed.ForwardDialogHelper;
import unnamed.MessageExtraUtils;
import unnamed.MediaMeta;
import unnamed.MessageUtils;
import unnamed.NumberUtils;
import unnamed.RealmShareChecker;
import unnamed.RequestInfo;
import unnamed.ResourceIds;
import unnamed.StringUtils3;
import unnamed.ThreadHelper;
import unnamed.TraceLogger2;

/**
 * Hooks into BaseForwardHandler through paramInvalidate, send2ConversationsImpl,
 * share2SingleConversationImpl, getForwardTipInfo, getShareType and getRealContext, and uses the
 * inherited mAppendText, mMsgForwardStatistics, onFail, sendText, fillForwardTip and
 * resetAppendHint.
 */
public class SpaceForwardHandler extends BaseForwardHandler {

    private static final String TAG = "SpaceForwardHandler";
    private static final String DENTRY_TYPE_FOLDER = "folder";
    /**
     * Set only by setAsFromChatMessage and read only by getShareType, so it must be set before the
     * share type is queried.
     */
    private boolean mIsFromChatMessage = false;

    private Message mSrcMessage;                  //转发来源的消息，可能为空
    /**
     * Even when false, the copy-then-send path is taken if the "f_cspace_copy_file_when_send"
     * feature switch is open.
     */
    private boolean mNeedSpaceCopy;          //是否支持从网盘拷贝
    /**
     * When true, a single-conversation share first shows the forward dialog and only sends once
     * the user confirms.
     */
    private boolean mNeedShowConfirmDialog;    //是否需要弹出框

    private int mFilePrivateTag;    //为1时，图片文件不按图片消息发送
    private int mChoosePictureOrientation;     //图片方向信息
    /**
     * The reference is final but its fields are not: orgId, cid and spaceType are rewritten for
     * each target conversation before sending. When several conversations are sent to, each send
     * stamps them again, and the values left are those of the last target.
     */
    private final SpaceDo mMsgEntity;            //待转发的网盘文件

    /**
     * msg is stored in the inherited mAppendText and goes out as a separate text message before
     * the file. It is distinct from the per-send append text, which the send listener sends after
     * the file.
     */
    public SpaceForwardHandler(boolean needSpaceCopy, Message srcMsg, String msg, boolean needShowDlg, SpaceDo entity, int filePrivateTag, int pictureOrientation) {
        this.mNeedSpaceCopy = needSpaceCopy;
        this.mSrcMessage = srcMsg;
        this.mAppendText = msg;
        this.mNeedShowConfirmDialog = needShowDlg;
        this.mMsgEntity = entity;
        this.mFilePrivateTag = filePrivateTag;
        this.mChoosePictureOrientation = pictureOrientation;
    }

    /**
     * 标识是否本次为从聊天消息中发起
     */
    public void setAsFromChatMessage() {
        this.mIsFromChatMessage = true;
    }

    @Override
    protected boolean paramInvalidate() {
        // Returns true when parameters are invalid, so a missing file entity always fails
        // validation before the base class checks are consulted.
        if(mMsgEntity == null){
            return true;
        }
        return super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        /**
         * 转发的是消息，只支持单个消息转发
         */
        if (MessageUtils.isSpaceExtType(mSrcMessage)) {
            return false;
        }

        /**
         * 非加密，才支持多选
         */
        return mMsgEntity != null && mMsgEntity.isEncrypt == 0;
    }

    @Override
    protected void send2ConversationsImpl(final DingtalkBaseActivity activity, Conversation cv) {
        // Batch sends never show the confirm dialog. The constructor's append text still goes out
        // before the file.
        share2SingleConversationWithAppend(activity, cv, null);
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation dc, final String originalText) {
        // With the dialog, nothing is sent until onSend; onCancel does nothing, so a cancelled
        // dialog sends nothing and records no statistics.
        if (mNeedShowConfirmDialog) {
            ForwardDialogHelper.showForwardDialog(activity, ForwardDialogHelper.toRecipientList(dc), new ForwardDialogHelper.ForwardDialogListener() {
                @Override
                public void onTipReady(TextView textView) {
                    fillForwardTip(textView);
                }

                @Override
                public void onEditTextReady(EditText editText) {
                    resetAppendHint(editText);
                }

                @Override
                public void onSend(String appendInfo) {
                    // Statistics are recorded only on confirmation, not when the dialog opens.
                    if (mMsgForwardStatistics != null) {
                        mMsgForwardStatistics.forwardMsgStatistics();
                    }
                    // The text typed in the dialog becomes the per-send append, which goes out
                    // after the file, while mAppendText still goes out before it.
                    share2SingleConversationWithAppend(activity, dc.mConversation, appendInfo);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Without the dialog there is no user-typed append, so only mAppendText accompanies
            // the file.
            share2SingleConversationWithAppend(activity, dc.mConversation, null);
        }
    }

    void share2SingleConversationWithAppend(DingtalkBaseActivity activity, Conversation cv, String append) {
        // A null activity or conversation, or an empty conversation id, silently drops the send:
        // no toast and no failure callback.
        if (activity == null || cv == null || TextUtils.isEmpty(cv.conversationId())) {
            return;
        }
        share2SingleConversationInner(activity, cv, append);
    }

    private void share2SingleConversationInner(DingtalkBaseActivity activity, Conversation cv, String append) {
        String toCid = cv.conversationId();
        /**
         * 转发统计
         */
        if (mMsgForwardStatistics != null) {
            // The click is recorded for every target that passes the guard, before any path is
            // chosen.
            mMsgForwardStatistics.clickSpaceStatistic(cv);
        }
        /**
         * 不论是否需要拷贝，发送到“文件传输助手”，直接用原始SpaceDo即可
         */
        if (toCid != null && toCid.equals(ConversationUtils.getFileHelperCid()) && !MessageUtils.isSpaceExtType(mSrcMessage)) {
            sendSpaceMessage(activity, cv, append);
            return;
        }

        /**
         * 支持“复制再发送”，处理复制然后发送的逻辑
         */
        if (mNeedSpaceCopy || FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_copy_file_when_send")) {
            sendWebSpaceMessage(activity, cv, append);
            return;
        }

        /**
         * 不支持”复制再发送“，直接发送原文件
         */
        sendSpaceMessage(activity, cv, append);
    }

    /**
     * 发送空间消息
     *
     * @param activity 当前Activity
     * @param cv       目标Conversation
     */
    private void sendSpaceMessage(DingtalkBaseActivity activity, Conversation cv, String append) {
        // Default direct send: not yet decrypted, finish the activity on success, and look up
        // image or video media info before sending.
        sendSpaceMessage(activity, cv, mMsgEntity, false, true, append, true);
    }

    /**
     * Public entry for callers that choose whether to finish the activity and whether to look up
     * image or video media info. It always uses the handler's own entity with decrypted false.
     */
    public void sendSpaceMessage(DingtalkBaseActivity activity, Conversation cv, boolean isFinishSendSpace, String msg, boolean sendFileWithImageThumb) {
        sendSpaceMessage(activity, cv, mMsgEntity, false, isFinishSendSpace, msg, sendFileWithImageThumb);
    }

    private void sendSpaceMessage(DingtalkBaseActivity activity, Conversation cv, SpaceDo entity, boolean decrypted, boolean isFinishSendSpace, String msg, boolean sendFileWithImageThumb) {
        // A missing entity reports failure through onFail and stops before the null checks below
        // can show a toast.
        if (paramInvalidate()) {
            onFail(1001);
            return;
        }
        if (activity == null || cv == null || entity == null) {
            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
            return;
        }

        // The plain path is taken when the entity was just decrypted by sendSpace2IM, or when
        // there is no space ext source message and isEncrypt is not 1. Example: no source message
        // and isEncrypt 0 gives the plain path; isEncrypt 1 without decryption goes to
        // sendEncryptMessage.
        if (decrypted || (!MessageUtils.isSpaceExtType(mSrcMessage) && entity.isEncrypt != 1)) {
            SpaceInterface si = SpaceInterface.getInterfaceImpl();
            /**
             * 设置空间类型
             */
            if (si.isOrgSpace(cv)) {
                // The org id is taken from the target conversation, so the same file sent to two
                // org conversations carries a different orgId each time.
                long oid = si.getConversationOid(cv);
                entity.orgId = Long.toString(oid);
                entity.cid = cv.conversationId();
                /*文件夹使用503类型*/
                entity.spaceType = isSpaceDoFolder(mMsgEntity) ? 503 : 500;
            } else {
                entity.orgId = null;
                // Type 1 conversations get no cid; any other type keeps the conversation id.
                if (cv.type() == 1) {
                    entity.cid = null;
                } else {
                    entity.cid = cv.conversationId();
                }
                /*文件夹使用503类型*/
                entity.spaceType = isSpaceDoFolder(mMsgEntity) ? 503 : 501;
            }
            // The constructor text is sent before the file is handed to the sender. Because the
            // file send runs on a background thread, it is queued ahead of the file.
            if (!TextUtils.isEmpty(mAppendText)) {
                IMInterface.SendMessageObject obj = new IMInterface.SendMessageObject();
                obj.messageType = 1;
                obj.messageData = mAppendText;
                IMInterface ii = IMInterface.getInterfaceImpl();
                ii.sendCustomMessage(cv, obj, null);
            }
            // Only the thumbnail-enabled route may fetch media info first; both routes end in
            // sendSpaceFileMessage.
            if (sendFileWithImageThumb) {
                checkMediaInfo(activity, cv, entity, isFinishSendSpace, msg);
            } else {
                sendSpaceFileMessage(activity, cv, entity, isFinishSendSpace, msg);
            }
        } else {
            sendEncryptMessage(activity, cv, entity, msg, isFinishSendSpace);
        }
    }

    private boolean isSpaceDoFolder(SpaceDo spaceDo) {
        return spaceDo != null && TextUtils.equals(spaceDo.type, DENTRY_TYPE_FOLDER);
    }

    /**
     * 将图片或视频文件的媒体信息补充到SpaceDo
     *
     * @param activity 当前Activity
     * @param cv       当前Conversation
     * @param entity   需要发送的消息SpaceDo
     */
    private void checkMediaInfo(DingtalkBaseActivity activity, Conversation cv, SpaceDo entity, boolean isFinishSendSpace, String msg) {
        if (activity == null || cv == null || entity == null) {
            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
            return;
        }
        // Media info is requested only when both ids parse to positive numbers, no picAuthUrl is
        // present yet, and the file type is an image or video the IM bubble supports. Example:
        // spaceId "12", fileId "34", empty picAuthUrl and a supported image type triggers the
        // lookup. A picAuthUrl already filled skips it.
        final long spaceId = NumberUtils.parseLong(entity.spaceId);
        final long fileId = NumberUtils.parseLong(entity.fileId);
        final SpaceInterface si = SpaceInterface.getInterfaceImpl();
        boolean needMediaInfo = spaceId > 0 && fileId > 0 && TextUtils.isEmpty(entity.picAuthUrl)
                && (si.isSupportImBubbleImage(entity.fileType) || si.isSupportImBubbleVideo(entity.fileType));
        if (!needMediaInfo) {
            sendSpaceFileMessage(activity, cv, entity, isFinishSendSpace, msg);
            return;
        }

        // Every outcome of the lookup still sends the file: success fills media fields first,
        // while a null result or an exception sends it unchanged after logging.
        DataListener2<MediaMeta> listener = new DataListener2<MediaMeta>() {
            @Override
            public void onDataReceived(MediaMeta mediaMeta) {
                onMediaInfo(mediaMeta);
            }

            @Override
            public void onProgress(Object mediaMeta, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // This log reads the ids from mMsgEntity, while the null-result log below reads
                // them from entity. These differ when sendSpace2IM supplied a new SpaceDo.
                TraceLogger2.logError("im", TAG, TextHelper.concat("infoMediaInfo spaceId: ", mMsgEntity.spaceId, ", fileId: ", mMsgEntity.fileId,
                        ", errorCode: ", errorCode, ", errorMsg: ", errorMessage));
                sendSpaceFileMessage(activity, cv, entity, isFinishSendSpace, msg);
            }

            public void onMediaInfo(MediaMeta mediaMeta) {
                // A null result is treated like a failure: the file is sent without media fields
                // rather than aborting.
                if (mediaMeta == null) {
                    TraceLogger2.logError("im", TAG, TextHelper.concat("infoMediaInfo spaceId: ", entity.spaceId,
                            ", fileId: ", entity.fileId, ", result is null"));
                    sendSpaceFileMessage(activity, cv, entity, isFinishSendSpace, msg);
                    return;
                }
                /**
                 * 将mediaMeta中的信息写入SpaceDo后发送
                 */
                entity.duration = mediaMeta.size;
                entity.picUrl = mediaMeta.name;
                entity.picWidth = mediaMeta.width;
                entity.picHeight = mediaMeta.height;
                entity.picAuthUrl = mediaMeta.path;
                entity.picAuthCode = mediaMeta.mimeType;
                entity.picSize = mediaMeta.lastModified;
                entity.rotation = mediaMeta.type;
                // The media fields are written into the entity before the send, so the built
                // message carries them.
                sendSpaceFileMessage(activity, cv, entity, isFinishSendSpace, msg);
            }
        };
        // The send continues asynchronously in the listener; this method returns before any
        // message is built.
        si.infoMediaInfo(spaceId, fileId, listener);
    }

    private void sendSpaceFileMessage(DingtalkBaseActivity activity, Conversation cv, SpaceDo entity, boolean isFinishSendSpace, String msg) {
        if (activity == null || cv == null || entity == null) {
            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
            return;
        }
        // A new sender is created per send, and its listener is attached before the background
        // task starts so no callback can be missed.
        ChatMessageSender sender = new ChatMessageSender(cv);
        ChatMessageSender.SendListener msgListener = genChatSenderListener(activity, entity, msg, isFinishSendSpace, sender);
        sender.setListener(msgListener);
        // The sender thread joins the shared single-concurrency group, so this file queues behind
        // earlier sends from the same group.
        Thread thread = createThread();
        thread.setPriority(Priority.IMMEDIATE);
        // The loading text is requested with a 600 ms delay. The listener's finishSend dismisses
        // it on both success and failure.
        activity.showLoadingResDelayed(ResourceIds.StringIds.dt_mail_please_wait, 600L);
        thread.start(new Runnable() {
            @Override
            public void run() {
                sender.sendThirdPartyDo(entity);
            }
        });
    }

    private void sendEncryptMessage(DingtalkBaseActivity activity, Conversation cv, SpaceDo entity, String content, boolean isFinishSendSpace) {
        if (cv == null || entity == null) {
            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
            return;
        }
        // The constructor text is sent before the encrypted message, just as on the plain path.
        if (!TextUtils.isEmpty(mAppendText)) {
            IMInterface.SendMessageObject obj = new IMInterface.SendMessageObject();
            obj.messageType = 1;
            obj.messageData = mAppendText;
            IMInterface ii = IMInterface.getInterfaceImpl();
            ii.sendCustomMessage(cv, obj, null);
        }
        ChatMessageSender sender = new ChatMessageSender(cv);
        ChatMessageSender.SendListener listener = genChatSenderListener(activity, entity, content, isFinishSendSpace, sender);
        sender.setListener(listener);

        // The message type is decided in order: the source message's content type if any, else 203
        // for an image file unless mFilePrivateTag is 1, else 502. Example: no source message, an
        // image file and tag 1 give 502, so the image goes out as a file.
        int msgType = 502;
        if (mSrcMessage != null && mSrcMessage.messageContent() != null) {
            msgType = mSrcMessage.messageContent().type();
        } else if (SpaceInterface.getInterfaceImpl().isImageFile(entity.fileType) && mFilePrivateTag != 1) {
            msgType = 203;
        }


        Message msg;
        switch (msgType) {
            // The 203 branch relies on sendEncryptedImage; when a source message exists, its
            // content must be an EncryptImageContent there.
            case 203:
                sendEncryptedImage(activity, entity, sender, msgType);
                break;
            case 502:
                // The entity is stamped as 502 with the same cid rule as the plain path: no cid
                // for type 1 conversations, the conversation id otherwise.
                entity.spaceType = 502;
                if (cv.type() == 1) {
                    entity.cid = null;
                } else {
                    entity.cid = cv.conversationId();
                }
                //耗时场景放入Thread线程
                Thread thread = createThread();
                thread.setPriority(Priority.IMMEDIATE);
                thread.start(new Runnable() {
                    @Override
                    public void run() {
                        sender.sendThirdPartyDo(entity);
                    }
                });
                break;
            // Types 204, 205 and 206 are rebuilt as encrypted messages: from the source message
            // when present, otherwise from the type alone plus the entity's encrypt map.
            case 204:
            case 205:
            case 206:
                if (mSrcMessage != null) {
                    msg = IMEngine.getIMService(MessageBuilder.class).buildEncryptMessage(mSrcMessage, MessageUtils.toEncryptMap(entity));
                } else {
                    msg = IMEngine.getIMService(MessageBuilder.class).buildEncryptMessage(msgType, MessageUtils.toEncryptMap(entity));
                }
                sender.sendMessage(msg, false);
                break;
            default: // 发送不支持的消息类型的文件时，提示“发送失败”
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
                break;
        }
    }

    /**
     * Returns null when the activity or sender is missing; callers then set a null listener and
     * get no completion handling. Success and failure both end in finishSend, so the trailing text
     * is sent even when the file send failed.
     */
    private ChatMessageSender.SendListener genChatSenderListener(final DingtalkBaseActivity activity, final SpaceDo entity, final String content, final boolean isFinishSendSpace, final ChatMessageSender sender) {
        if (activity == null || sender == null) {
            return null;
        }
        return new ChatMessageSender.SendListener() {

            @Override
            public void onProgress3(Message msg, int progress) {
            }

            @Override
            public void onSent(Message msg) {
                // Success and failure share the same cleanup. Only the failure path logs the
                // message id, code and reason.
                finishSend();
            }

            @Override
            public void onFailed(Message msg, String code, String reason) {
                String msgId;
                if (msg == null) {
                    msgId = "null";
                } else {
                    msgId = String.valueOf(msg.messageId());
                }
                TraceLogger2.logError("im", TAG, TextHelper.concat("ChatSenderListener: msg.id: ", msgId, ", code: ", code, ", reason: ", reason));
                // Failure still sends the trailing text, and still shows the success toast and
                // finishes the activity when isFinishSendSpace is true.
                finishSend();
            }

            // Runs once per file send. The toast wording depends on whether the entity is a
            // folder.
            private void finishSend() {
                // The listener is detached before the trailing text goes out through the same
                // sender.
                sender.setListener(null);
                sendText(sender, content);
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                // Only sends that ask for it show the toast and close the activity; the loading
                // dialog is dismissed either way.
                if (isFinishSendSpace) {
                    ThreadHelper.showToast((MessageUtils.isFolder(entity)) ? ResourceIds.StringIds.dt_cspace_send_folder_success : ResourceIds.StringIds.space_send_success);
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                }
            }
        };
    }

    private void sendEncryptedImage(final DingtalkBaseActivity activity, final SpaceDo entity, final ChatMessageSender sender, final int msgType) {
        if (mSrcMessage != null) {
            // The cast assumes the source content is an encrypted image, which holds when msgType
            // 203 came from the source message.
            final MessageContent.EncryptImageContent encryptImageContent = (MessageContent.EncryptImageContent) mSrcMessage.messageContent();
            // A zero or negative width or height means the size is unknown and must be recovered,
            // either from the image cache or by rebuilding from the source message.
            if (encryptImageContent.getPicHeight() <= 0 || encryptImageContent.getPicWidth() <= 0) {
                SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(mSrcMessage);
                String cacheKey = null;
                if (spaceDo != null) {
                    cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                }
                final Map<String, String> encryptMap = MessageUtils.toEncryptMap(entity);
                // With a cache key, the bounds are read off the main thread. Without one, the
                // message is rebuilt synchronously from the source with no size lookup.
                if (!TextUtils.isEmpty(cacheKey)) {
                    final String finalCacheKey = cacheKey;
                    Thread thread = createThread();
                    thread.start(new Runnable() {
                        @Override
                        public void run() {
                            ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            ImageInputStream inputStream = im.getImageCache(finalCacheKey);
                            // On a cache miss the size stays 0 by 0 and is passed on as is; unlike
                            // the no-source branch, no download is attempted.
                            int width = 0;
                            int height = 0;
                            if (inputStream != null) { // 从缓存命中
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds makes BitmapFactory read only the image size
                                // without allocating pixels, so outWidth and outHeight are the
                                // only results used.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(inputStream, null, options);
                                IoUtils.closeQuietly(inputStream);
                                width = options.outWidth;
                                height = options.outHeight;
                            }
                            MessageContent.EncryptImageContent encryptContent = IMEngine.getIMService(MessageBuilder.class)
                                    .buildEncryptImageContent(encryptImageContent, width, height, encryptMap);
                            if (encryptContent != null) {
                                // Only the thumbnail id is cleared here, while the branch with
                                // known sizes also clears the thumbnail name and size.
                                encryptContent.setThumbId(null);
                            }
                            Message msg = IMEngine.getIMService(MessageBuilder.class).buildMessage(encryptContent);
                            sender.sendMessage(msg, false);
                        }
                    });
                } else {
                    // The cast assumes the builder returns an encrypted image content for an
                    // encrypted image source.
                    MessageContent.EncryptImageContent encryptContent = (MessageContent.EncryptImageContent) IMEngine.getIMService(MessageBuilder.class)
                            .buildEncryptMessageContent(mSrcMessage, MessageUtils.toEncryptMap(entity));
                    if (encryptContent != null) {
                        encryptContent.setThumbId(null);
                    }
                    Message msg = IMEngine.getIMService(MessageBuilder.class).buildMessage(encryptContent);
                    sender.sendMessage(msg, false);
                }
                return;
            }

            /**
             * 已有图片尺寸，直接重新构造图片消息，并清除缩略图信息
             */
            MessageContent.EncryptImageContent encryptContent = (MessageContent.EncryptImageContent) IMEngine.getIMService(MessageBuilder.class)
                    .buildEncryptMessageContent(mSrcMessage, MessageUtils.toEncryptMap(entity));
            // The null check guards the builder result; when it is null, buildMessage still
            // receives null.
            if (encryptContent != null) {
                encryptContent.setThumbId(null);
                encryptContent.setThumbName(null);
                encryptContent.setThumbSize(0L);
            }
            Message msg = IMEngine.getIMService(MessageBuilder.class).buildMessage(encryptContent);
            sender.sendMessage(msg, false);
        } else if (mMsgEntity != null && mMsgEntity instanceof SpaceDo) {
            /**
             * 无源消息时，根据网盘文件构造图片消息
             */
            final SpaceDo spaceDo = mMsgEntity;
            final Map<String, String> encryptMap = MessageUtils.toEncryptMap(entity);
            String cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
            if (!TextUtils.isEmpty(cacheKey)) {
                final String finalCacheKey = cacheKey;
                Thread thread = createThread();
                thread.start(new Runnable() {
                    @Override
                    public void run() {
                        ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
                        ImageInputStream inputStream = im.getImageCache(finalCacheKey);
                        // A cache hit builds the message at once with the chosen picture
                        // orientation; a miss falls back to fetching a local copy to read its
                        // size.
                        if (inputStream != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, options);
                            IoUtils.closeQuietly(inputStream);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            int orientation = mChoosePictureOrientation;
                            Message msg = IMEngine.getIMService(MessageBuilder.class).buildEncryptImageMessage(0, orientation, width, height, encryptMap);
                            sender.sendMessage(msg, false);
                        } else {
                            int orientation = mChoosePictureOrientation;
                            sendCryptImageMessageAfterGetSize(activity, spaceDo.spaceId, spaceDo.fileId, orientation, encryptMap, sender);
                        }
                    }
                });
            } else { //缓存key为空
                // Without a cache key, no size is looked up and the generic encrypted builder gets
                // the raw message type.
                Message msg = IMEngine.getIMService(MessageBuilder.class).buildEncryptMessage(msgType, MessageUtils.toEncryptMap(entity));
                sender.sendMessage(msg, false);
            }
        }
    }

    private void sendCryptImageMessageAfterGetSize(final DingtalkBaseActivity activity, final String spaceId, final String fileId, final int orientation, final Map<String, String> encryptMap, final ChatMessageSender sender) {
        DataListener2<String> downloadLocalCallback = new DataListener2<String>() {
            @Override
            public void onDataReceived(String path) {
                onFilePath(path);
            }

            @Override
            public void onProgress(Object s, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                onFilePath(null);
            }

            public void onFilePath(String path) {
                // The defaults of 480 by 720 are used when no local path arrives or the bounds
                // read throws. A download exception is routed through onFilePath(null), so a
                // message is still sent.
                int width = 480;
                int height = 720;
                if (!TextUtils.isEmpty(path)) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        width = options.outWidth;
                        height = options.outHeight;
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }
                }
                Message msg = IMEngine.getIMService(MessageBuilder.class).buildEncryptImageMessage(0, orientation, width, height, encryptMap);
                sender.sendMessage(msg, false);
            }
        };
        // The callback is wrapped through the event butler together with the activity before it is
        // handed to the local-path lookup.
        SpaceInterface.getInterfaceImpl().getLocalPathByServerInfo(spaceId, fileId, ArtifactLocator.getEventButler().newCallback(downloadLocalCallback, DataListener2.class, activity));
    }

    /**
     * 发送第三方网盘消息
     */
    private void sendWebSpaceMessage(final DingtalkBaseActivity activity, final Conversation cv, final String msg) {
        // Loading is shown first; each branch below must dismiss it, either directly or through
        // the send listener or dialog.
        activity.showDefaultLoading();
        // For encrypted entities, spaceType is set before the permission checks: the source
        // message's content type when present, else 203 for image files and 502 otherwise.
        // sendDecryptFileMessage later reads it to choose picture or file upload.
        if (mSrcMessage != null && mMsgEntity != null && mMsgEntity.isEncrypt == 1) {
            mMsgEntity.spaceType = mSrcMessage.messageContent().type();
        } else if (mSrcMessage == null && mMsgEntity != null && mMsgEntity.isEncrypt == 1) {
            if (SpaceInterface.getInterfaceImpl().isImageFile(mMsgEntity.fileType)) {
                mMsgEntity.spaceType = 203;
            } else {
                mMsgEntity.spaceType = 502;
            }
        }
        TraceLogger2.logError("im", TAG, "sendWebSpaceMessage");
        /**
         * 判断是否为加密消息
         * 1、如果是加密消息，检查是否为单聊消息，单聊消息需要作权限检查
         * 2、如果是加密消息，检查是否为群消息，群消息如果为群文件，则不用作权限检查，直接发送
         */
        if (isEncryptedMessage(mMsgEntity)) {
            if (mSrcMessage != null) {
                Conversation conversation = mSrcMessage.conversation();
                // A source message from a group conversation, with a type other than 203 among the
                // encrypted ones, skips the member check and goes straight to sendSpace2IM.
                if (conversation != null && conversation.type() == Conversation.ConversationType.GROUP && isGroupPermitForwardMessage(mMsgEntity)) {
                    sendSpace2IM(activity, cv, mMsgEntity, msg);
                    return;
                }
            }
            // For a type 1 target, the peer uid comes from the cid. The file can go out encrypted
            // only if that user is an employee of the file's org; otherwise the user is asked to
            // decrypt first.
            if (cv.type() == 1) {
                long userId = ConversationUtils.getUidFromCid(cv.conversationId());
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage chat getUserProfileExtension uid=", String.valueOf(userId)));
                ContactInterface.getInterfaceImpl().getUserProfileExtension(userId, 0L, new DataListener2<UserProfileExtensionObject>() {
                    @Override
                    public void onDataReceived(UserProfileExtensionObject data) {
                        onProfileReceived(data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A profile lookup failure only dismisses the loading; nothing is sent and
                        // no toast is shown.
                        if (!activity.isDestroyed()) {    //Activity未销毁时才关闭加载框
                            activity.dismissLoading();
                        }
                    }

                    public void onProfileReceived(UserProfileExtensionObject data) {
                        // A destroyed activity drops the result entirely, with no dialog and no
                        // send.
                        if (!activity.isDestroyed()) {
                            activity.dismissLoading();
                            boolean isNeedDecode = !isInUserOrgEmployee(data, mMsgEntity);
                            TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage onDataReceived isNeedDecode=", String.valueOf(isNeedDecode)));
                            if (isNeedDecode) {
                                showDecryptDialog(activity, cv, mMsgEntity, msg);
                            } else {
                                sendSpace2IM(activity, cv, mMsgEntity, msg);
                            }
                        }
                    }
                });
            } else if (cv.type() == 2) {
                String orgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(cv));
                // The file's org falls back to the source conversation's org when its own orgId is
                // empty or "0". Example: orgId "0", source conversation org 42 and target org 42
                // send directly; target org 7 shows the decrypt dialog.
                String spaceDoOrgId = "0";
                if (mMsgEntity != null && !TextUtils.isEmpty(mMsgEntity.orgId) && !mMsgEntity.orgId.equals("0")) {
                    spaceDoOrgId = mMsgEntity.orgId;
                }
                if (spaceDoOrgId.equals("0") && mSrcMessage != null) {
                    spaceDoOrgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(mSrcMessage.conversation()));
                }
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage group spaceDoOrgId=", spaceDoOrgId, ", orgId=", orgId));
                if (!spaceDoOrgId.equals(orgId)) {
                    showDecryptDialog(activity, cv, mMsgEntity, msg);
                    return;
                }
                sendSpace2IM(activity, cv, mMsgEntity, msg);
            }
        } else {
            // Entities that are not encrypted need no permission check.
            sendSpace2IM(activity, cv, mMsgEntity, msg);
        }
    }

    private void sendSpace2IM(final DingtalkBaseActivity activity, final Conversation cv, final SpaceDo entity, final String msg) {
        SpaceInterface.getInterfaceImpl().sendSpace2IM(activity, cv, entity,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<Object>() {
                    @Override
                    public void onDataReceived(Object data) {
                        if (null != data && data instanceof SpaceDo) {
                            SpaceDo spaceDo = (SpaceDo) data;
                            // Decrypted is true only when the original was encrypted and the
                            // returned copy is not. This forces sendSpaceMessage onto the plain
                            // path even for a space ext source message.
                            boolean isDecrypted = (mMsgEntity.isEncrypt == 1 && spaceDo.isEncrypt == 0);
                            // The returned SpaceDo is sent instead of mMsgEntity, always finishing
                            // the activity on success and allowing the media-info lookup.
                            sendSpaceMessage(activity, cv, spaceDo, isDecrypted, true, msg, true);
                        } else {
                            if (!activity.isDestroyed()) {
                                activity.dismissLoading();
                            }
                            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
                            TraceLogger2.logError("im", TAG, TextHelper.concat("SpaceInterface.sendSpace2IM return null : spaceId=", entity.spaceId, ", fileId=", entity.fileId));
                        }
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (!activity.isDestroyed()) {    //Activity未销毁时才关闭加载框
                            activity.dismissLoading();
                        }
                        // The toast uses the code when present. An alarm is committed only when
                        // there is a code, carrying cid, code and description.
                        if (TextUtils.isEmpty(code)) {
                            ThreadHelper.showToast(reason);
                        } else {
                            ThreadHelper.showToast(code, reason);
                        }
                        if (!TextUtils.isEmpty(code)) {
                            HashMap<String, String> queryMap = new HashMap<String, String>();
                            if (cv != null) {
                                queryMap.put("cid", cv.conversationId());
                            }
                            queryMap.put("code", code);
                            queryMap.put("desc", reason);
                            RequestInfo request = new RequestInfo();
                            request.url = "file";
                            request.headers = queryMap;
                            request.version = 1703;
                            request.token = "发送给联系人失败";
                            AnalyticsServiceManager.getInstance().commitAlarm(request);
                        }
                    }
                }, DataListener2.class, activity));
    }

    private Thread createThread() {
        // Every send thread made here goes into the group named after ChatMsgActivity with
        // priority IMMEDIATE.
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(ChatMsgActivity.class.getSimpleName());
        thread.setGroupConcurrents(1);   //组内串行执行，保证发送顺序
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    /**
     * 检查是否为加密网盘消息
     * 如果spaceType为加密网盘类型，需要处理权限问题
     */
    private boolean isEncryptedMessage(SpaceDo entity) {
        boolean isEncrypted = false;
        // Encryption is judged on the source type when a source message exists, else on type 502.
        // Example: a source message of type 204 returns false even if isEncrypt is 1, while a
        // sourceless entity with isEncrypt 1 returns true.
        if (MessageUtils.isSpaceExtType(mSrcMessage) || entity.isEncrypt == 1) {
            int msgContentType = 502;
            if (mSrcMessage != null) {
                msgContentType = mSrcMessage.messageContent().type();
            }
            // Unlike isGroupPermitForwardMessage, type 203 counts here, so encrypted images skip
            // the group shortcut but still get the member or org checks.
            if (msgContentType == 502 || msgContentType == 203 || msgContentType == 205 || msgContentType == 206) {
                isEncrypted = true;
            }
        }
        return isEncrypted;
    }

    /**
     * 检查目标用户是否属于文件所在企业，如果为企业员工，直接发送，不需要解密
     */
    private boolean isInUserOrgEmployee(UserProfileExtensionObject data, SpaceDo entity) {
        if (data == null || entity == null) {
            return false;
        }
        String spaceDoOrgId = entity.orgId;
        // A null, empty or "0" orgId is replaced by the source conversation's org.
        if (mSrcMessage != null && (TextUtils.isEmpty(spaceDoOrgId) || spaceDoOrgId.equals("0"))) {
            spaceDoOrgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(mSrcMessage.conversation()));
        }
        TraceLogger2.logError("im", TAG, TextHelper.concat("isInUserOrgEmployee spaceDoOrgId=", spaceDoOrgId, ", spaceId=", entity.spaceId, ", fileId=", entity.fileId));
        List<OrgEmployeeExtensionObject> employees = data.orgEmployees;
        // An empty or missing employee list returns false, which leads the caller to show the
        // decrypt dialog.
        if (employees != null && employees.size() > 0) {
            TraceLogger2.logError("im", TAG, TextHelper.concat("employees size=", String.valueOf(employees.size())));
            for (OrgEmployeeExtensionObject employee : employees) {
                String orgId = Long.toString(employee.orgId);
                TraceLogger2.logError("im", TAG, TextHelper.concat("employees spaceDoOrgId=", spaceDoOrgId, ", employee orgId=", orgId));
                // Employee org ids are compared as decimal strings. An org id still empty here
                // never matches, for example with no source message and an empty orgId.
                if (!TextUtils.isEmpty(spaceDoOrgId) && spaceDoOrgId.equals(orgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showDecryptDialog(final DingtalkBaseActivity activity, final Conversation cv, final SpaceDo entity, final String msg) {
        if (!activity.isDestroyed()) {    //Activity未销毁时才关闭加载框
            activity.dismissLoading();
        }
        // Only the positive button acts; the negative button has no listener, so cancelling sends
        // nothing and leaves the activity open.
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setPositiveButton(ResourceIds.StringIds.dt_im_forward_encrypt_file_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int p) {
                sendDecryptFileMessage(activity, cv, entity, msg);
            }
        });
        builder.setMessage(ResourceIds.StringIds.dt_cspace_decrypt_before_forward_tip);
        // The loading was dismissed above, so the dialog does not sit under a spinner.
        builder.setNegativeButton(ResourceIds.StringIds.cancel, null).show();
    }

    private void sendDecryptFileMessage(final DingtalkBaseActivity activity, final Conversation cv, final SpaceDo entity, final String msg) {
        if (activity == null || entity == null || cv == null) {
            ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
            return;
        }
        if (!activity.isDestroyed()) {
            activity.showDefaultLoading();
        }
        TraceLogger2.logError("im", "MsgForwardActivity", TextHelper.concat("sendDecryptFileMessage cid=", cv.conversationId(), ", spaceId=", entity.spaceId, ", fileId=", entity.fileId));
        final ChatMessageSender sender = new ChatMessageSender(cv);
        // The send listener is attached before the download starts, so the upload that follows a
        // successful download reports here.
        sender.setListener(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMessageSender.SendListener() {
            @Override
            public void onProgress3(Message message, int i) {

            }

            @Override
            public void onSent(Message message) {
                // The trailing text goes through a fresh sender, not the one that sent the file.
                sendText(new ChatMessageSender(cv), msg);
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                ThreadHelper.showToast((MessageUtils.isFolder(entity)) ? ResourceIds.StringIds.dt_cspace_send_folder_success : ResourceIds.StringIds.space_send_success);
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendDecryptFileMessage sendFile success, spaceId=", entity.spaceId, ", fileId=", entity.fileId));
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed(Message message, String s, String s1) {
                // On failure, no trailing text is sent and the activity stays open.
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendDecryptFileMessage sendFile failed, spaceId=", entity.spaceId, ", fileId=", entity.fileId));
            }
        }, ChatMessageSender.SendListener.class, activity));
        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        // Decrypting means downloading the file locally and sending it again as a new local
        // upload, not forwarding the encrypted entry.
        SpaceInterface.getInterfaceImpl().downLoadFile(entity, eventButler.newCallback(new DataListener2<String>() {
            @Override
            public void onDataReceived(String filePath) {
                onFileDownloaded(filePath);
            }

            @Override
            public void onProgress(Object s, int i) {

            }

            @Override
            public void onException(String code, String message) {
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append("sendDecryptFileMessage downLoadFile failed.").append(":").append(code).append(":").append(message);
                TraceLogger2.logError("im", null, sb.toString());
            }

            public void onFileDownloaded(String filePath) {
                TraceLogger2.logError("im", TAG, "sendDecryptFileMessage downLoadFile success");
                if (!TextUtils.isEmpty(filePath)) {
                    // A spaceType of 203, set in sendWebSpaceMessage, sends the download as a
                    // picture with the original image, using the same path for both arguments;
                    // anything else goes as a plain file.
                    if (entity.spaceType == 203) {
                        sender.sendPictureWithOrigin(filePath, filePath, 1);
                    } else {
                        sender.sendLocalFile(filePath);
                    }
                } else {
                    if (!activity.isDestroyed()) {
                        activity.dismissLoading();
                    }
                    ThreadHelper.showToast(ResourceIds.StringIds.space_send_fail);
                    TraceLogger2.logError("im", null, "onDataReceived filePath is empty.");
                }
            }
        }, DataListener2.class, activity));
    }

    /**
     * Returns true for the types that may skip the member check when the source is a group: 502,
     * 205 and 206. Without a source message the type defaults to 502, but the caller only reaches
     * this when a source message exists.
     */
    private boolean isGroupPermitForwardMessage(SpaceDo entity) {
        boolean isEncrypted = false;
        if (MessageUtils.isSpaceExtType(mSrcMessage) || entity.isEncrypt == 1) {
            int msgContentType = 502;
            if (mSrcMessage != null) {
                msgContentType = mSrcMessage.messageContent().type();
            }
            if (msgContentType == 502 || msgContentType == 205 || msgContentType == 206) {
                isEncrypted = true;
            }
        }
        return isEncrypted;
    }

    @Override
    protected String getForwardTipInfo() {
        // The file tip is the default, used when there is no source message, no content or an
        // unlisted type; types 203 to 206 pick picture, voice, video and common-video tips.
        int tipId = ResourceIds.StringIds.lst_msg_tip_file;
        if (mSrcMessage != null && mSrcMessage.messageContent() != null) {
            final MessageContent mc = mSrcMessage.messageContent();
            switch (mc.type()) {
                case 203:
                    tipId = ResourceIds.StringIds.lst_msg_tip_pic;
                    break;
                case 204:
                    tipId = ResourceIds.StringIds.lst_msg_tip_voice;
                    break;
                case 205:
                    tipId = ResourceIds.StringIds.lst_msg_tip_video;
                    break;
                case 206:
                    tipId = ResourceIds.StringIds.dt_im_lst_msg_tip_common_video;
                    break;
                default:
                    tipId = ResourceIds.StringIds.lst_msg_tip_file;
                    break;
            }
        }
        return DingtalkBase.getInstance().getApplication().getString(tipId);
    }

    @Override
    public int getShareType() {
        // Returns 1 after setAsFromChatMessage, else 2.
        return (mIsFromChatMessage) ? 1 : 2;
    }

    @NotNull
    @Override
    public RealmContext getRealContext() {
        RealmContext realmContext = super.getRealContext();
        // A source message sets the realm conversation. Only a sourceless entity is checked for
        // realm restrictions.
        if (mSrcMessage != null) {
            realmContext.conversation = mSrcMessage.conversation();
        } else if (mMsgEntity != null && ContactInterface.getInterfaceImpl().isRealmUser()) {
            // realmDataType is set to 1 only for a realm user who may not transfer files and whose
            // entity is a realm space; otherwise the base context is returned unchanged.
            if (!ChatConfig.getInstance().canTransferFile() && RealmShareChecker.isRealmSpace(mMsgEntity)) {
                realmContext.realmDataType = 1;
            }
        }
        return realmContext;
    }
}
