/*
 * Uploads the local file behind a space-file message to space storage through SpaceInterface, and
 * reports the outcome to the caller's UploadListener. upload takes one of three paths. Content
 * that is not a MultiMessageContent of the recognised types, or whose first item already passes
 * MessageUtils.isValidSpaceFile, is reported as a success at once on a worker thread. A missing
 * local file is reported as an exception. Otherwise upload builds UploadOptions and starts the
 * upload. Notifications from that upload come back through a StringNotifier, and reportError
 * relays them on a worker thread.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

import java.util.HashMap;
import java.util.Map;

import unnamed.CryptoHelper;
import unnamed.MessageUtils;
import unnamed.EncryptManager;
import unnamed.StringNotifier;
import unnamed.UploadOptions;
import unnamed.ShareFileUtils;
import unnamed.ToastUtils5;
import unnamed.AppResources11;

public class DDSpaceFileUploader implements Uploader {

  /**
   * Supplies the failure string and is passed on to the upload; a null context makes upload return
   * at once.
   */
  private Context context;

  public DDSpaceFileUploader(Context context) {
    this.context = context;
  }

  @Override
  public void upload(final UploadParams uploadParams, final UploadListener<MessageContent> uploadListener) {
    // When any argument is missing, the call returns without notifying the listener at all.
    if (context == null || uploadParams == null || uploadListener == null || uploadParams.getMessage() == null) {
      return;
    }

    Conversation conversation = uploadParams.getMessage().conversation();

    // True only when EncryptManager does not already mark the conversation as encrypted and
    // CryptoHelper reports that encryption is enabled for it.
    final boolean finalNeedEncrypt = !EncryptManager.getInstance().isConversationEncrypted(conversation) &&
                                     CryptoHelper.getInstance().isEncryptEnabled(conversation);
    final MessageContent messageContent = uploadParams.getMessage().messageContent();
    if (isMultiMessageContent(messageContent)) {
      MessageContent.MultiMessageContent content = (MessageContent.MultiMessageContent) messageContent;
      // Expects a non-empty contents list whose first item is a CustomMessageContent; that item's
      // extension map is converted into the SpaceDo.
      MessageContent first = content.contents().get(0);
      MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) first;
      SpaceDo spaceDo = DoUtils.StringMap2Do(customMessageContent.extension(), SpaceDo.class);

      if (MessageUtils.isValidSpaceFile(spaceDo)) {
        getWorkerThread().start(new Runnable() {
          @Override
          public void run() {
            uploadListener.onSuccess(messageContent);
          }
        });
        return;
      }
      // At this stage the SpaceDo fileId holds a local file path, which must be non-empty and
      // point to an existing file.
      final String localPath = spaceDo.fileId;
      if (TextUtils.isEmpty(localPath) || !ShareFileUtils.fileExists(localPath)) {
        uploadListener.onException("", context.getString(AppResources11.string.and_cspace_upload_fail));
        return;
      }

      //是否覆盖同名?
      //1.是否指定了覆盖上传
      //2.message本地属性指定了覆盖上传
      Message message = uploadParams.getMessage();
      // Either source can request overwrite, and a missing or non-"true" value parses as false.
      // Example: the cache holds "true" and there is no local extra, so overWrite is true and
      // differs from the local value false. "true" is then written into localExtras and stays with
      // the message.
      boolean overWriteFromCache = Boolean.parseBoolean(message.getMemoryCache("sp_uploadOverWrite"));
      boolean overWriteFromBundle = false;
      Map<String, String> localExtras = message.localExtras();
      if (null != localExtras && localExtras.containsKey("sp_uploadOverWrite")) {
        overWriteFromBundle = Boolean.parseBoolean(localExtras.get("sp_uploadOverWrite"));
      }
      boolean overWrite = overWriteFromCache || overWriteFromBundle;
      if (overWrite != overWriteFromBundle) {//update message-localExtras by second flag.
        Map<String, String> newLocalExtras = new HashMap<String, String>();
        newLocalExtras.put("sp_uploadOverWrite", String.valueOf(overWrite));
        message.updateLocalExtrasByKeys(newLocalExtras);
      }

      final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
      final StringNotifier listener = new StringNotifier() {
        @Override
        public void onNotify(String code, String message) {
          reportError(code, message, uploadListener);
        }
      };
      final UploadOptions param = new UploadOptions();
      param.setConversation(uploadParams.getMessage().conversation());
      param.setNeedEncrypt(finalNeedEncrypt);
      param.setLocalPath(localPath);
      param.setCreateNewWhenExisted(false);
      param.setOverWrite(overWrite);
      // Progress is reported before the upload call, so the listener sees it even if the upload
      // fails right away.
      uploadListener.onProgress(100, 0, 0);
      FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", localPath).startStep("5");
      // Every notification the notifier receives is forwarded to reportError as an exception.
      spaceInterface.uploadFile2Space(context, param, listener);
    } else {
      getWorkerThread().start(new Runnable() {
        @Override
        public void run() {
          uploadListener.onSuccess(messageContent);
        }
      });
    }
  }

  /**
   * Does nothing for a null listener; otherwise it delivers onException on a new worker thread
   * instead of the caller's thread.
   */
  private void reportError(final String errorCode, final String errorMsg, final UploadListener<MessageContent> uploadListener) {
    if (uploadListener != null) {
      getWorkerThread().start(new Runnable() {
        @Override
        public void run() {
          uploadListener.onException(errorCode, errorMsg);
        }
      });
    }
  }

  /**
   * Only these three type values of a MultiMessageContent take the upload path; all other content
   * passes through unchanged.
   */
  private boolean isMultiMessageContent(MessageContent messageContent) {
    return (messageContent != null && messageContent instanceof MessageContent.MultiMessageContent)
      && ( messageContent.type() == 500 ||
           messageContent.type() == 501 ||
           messageContent.type() == 502);
  }


  /**
   * Each call creates a new named thread from ToastUtils5, and callers start it with their own
   * Runnable.
   */
  private com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
    return ToastUtils5.newThread("DDSpaceFileUploader", 3);
  }

}
