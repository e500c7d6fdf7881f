/*
 * Acts as the Uploader for messages that carry a mail, reading the mail record from the extension
 * of the message's first sub-content. A mail with no mailMessageID yet is handed to the mail
 * module to send. Before that, this object registers itself in ListenerRegistry under the mail's
 * local UUID, and it keeps the message and upload listener in fields. A mail that already has a
 * message id is treated as sent, so the listener is told of success at once with the message's own
 * content.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cmailbase.mail.model.CMailExtData;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

/**
 * CMail消息上传类
 * 邮件未发送时交由邮件模块发送，已发送时直接回调上传成功
 */
public class CMailUploader implements ListenerRegistry.Listener, Uploader {

    private static String logTag = "CMailMsgUploader";
    /**
     * The fields are overwritten on every upload call, so one instance tracks only the most recent
     * upload.
     */
    private Message message;
    private UploadListener<MessageContent> uploadListener;

    @Override
    public void upload(UploadParams uploadParams, UploadListener<MessageContent> uploadListener) {
        // Null params are reported to the listener as an exception. A null listener just means
        // nothing is reported.
        if(uploadParams == null) {
            if (uploadListener != null) {
                uploadListener.onException("uploadParams empty", "uploadParams empty");
            }
        } else {
            this.message = uploadParams.getMessage();
            this.uploadListener = uploadListener;
            MailDo mailDo = toMailDo(message);
            TraceLogger2.logError("CMail",logTag, TextHelper.concat(new String[]{"message start handle content upload UUID=", mailDo != null ? mailDo.mailLocalUUID : null}));
            // When no mail record can be extracted, the method ends without calling the listener
            // at all.
            if(mailDo != null) {
                if(TextUtils.isEmpty(mailDo.mailMessageID)) {
                    TraceLogger2.logError("CMail",logTag, "im control mail send");
                    // Registration happens before sending and is keyed by the local UUID, so
                    // results for this mail can be routed back to this object.
                    ListenerRegistry.getInstance().addListener(mailDo.mailLocalUUID, this);
                    //本地已存在邮件时按ID发送
                    if(mailDo.mailLocalId > 0L){
                        // A positive local id means the mail is already stored locally, so it is
                        // sent by that id.
                        MailInterface.getInterfaceImpl().sendMailById(mailDo.mailAddress, mailDo.mailLocalId);
                    } else {
                        CMailExtData cMailExtData = new CMailExtData();
                        // When the message has no conversation, an empty conversation id is sent
                        // instead of null.
                        cMailExtData.conversationId = message.conversation() != null ? message.conversation().conversationId() : "";
                        cMailExtData.imMessageId = message.messageId();
                        MailInterface.getInterfaceImpl().sendMailWithExtDataByUUID(mailDo.mailAddress, mailDo.mailLocalUUID, cMailExtData, new IMMailSendListener() {
                        });
                    }
                } else {
                    TraceLogger2.logError("CMail",logTag, "mail has already send, send message directly");
                    if(uploadListener != null) {
                        // The mail already has a message id, so the original content is reported
                        // as the upload result and nothing is sent.
                        uploadListener.onSuccess(message.messageContent());
                    }
                }
            }
        }
    }

    /**
     *  将Message转化为MailDo对象
     */
    private MailDo toMailDo(Message message) {
        // Only a MultiMessageContent whose first element is a CustomMessageContent is converted,
        // using that element's extension map. Every other shape returns null.
        MessageContent messageContent = message.messageContent();
        if(messageContent instanceof MessageContent.MultiMessageContent) {
            MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent)messageContent;
            if(multiMessageContent.contents() != null && multiMessageContent.contents().size() > 0) {
                MessageContent sub = multiMessageContent.contents().get(0);
                if(sub instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent)sub;
                    return DoUtils.StringMap2Do(customMessageContent.extension(), MailDo.class);
                }
            }
        }
        return null;
    }
}
