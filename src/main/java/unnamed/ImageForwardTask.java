/*
 * Forwards an image message: OpenEncryptMediaHelper downloads and decrypts the image, and
 * ChatMessageSender resends the resulting local file as a picture. Input checks, decryption
 * failures, a rejected send call and the sender's own result are all reported to the supplied
 * Callback. Decrypt errors and sender failures are also logged with ImLogger.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ImageForwardTask extends EncryptForwardTask {

    protected ImageForwardTask(Message message, Conversation conversation) {
        super(message, conversation);
    }

    @Override
    protected void doSend(Message message, final Conversation conversation, final Callback<Message> callback) {
        // Results can only be reported through the callback, so without one nothing is done.
        if (callback == null) {
            return;
        }
        // The content class is checked here as well as in ForwardTaskFactory, so a task built some
        // other way still rejects non-image content with code 1001.
        if (message == null || (message.messageContent() == null) || (conversation == null) ||
                !(message.messageContent() instanceof MessageContent.ImageContent)) {
            callback.onException(String.valueOf(1001), "OpenEncryptImageForward input null");
            return;
        }
        MessageContent messageContent = message.messageContent();
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) messageContent;
        // The image url is what is handed to the decryptor as the media id, together with the
        // content's file name.
        final String mediaId = imageContent.url();
        final String fileName = imageContent.filename();
        OpenEncryptMediaHelper.downloadAndDecrypt(mediaId, fileName, new ResultCallback<String>() {

            @Override
            public void onSuccess(String localPath) {
                // A successful decrypt with an empty path is treated as failure, since there is no
                // file to send.
                if (TextUtils.isEmpty(localPath)) {
                    callback.onException(String.valueOf(1001), "OpenEncryptImageForward decrypt image null");
                    return;
                }
                // The sender targets the conversation stored at construction, which send also
                // passed in.
                ChatMessageSender chatMessageSender = new ChatMessageSender(ImageForwardTask.this.conversation);
                chatMessageSender.setListener(new ChatMessageSender.SendListener() {

                    @Override
                    public void onSent(Message message) {
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onFailed(Message message, String code, String reason) {
                        callback.onException(code, reason);
                        // The callback is told first, then the send failure is logged with its
                        // code and reason.
                        ImLogger.logStrings("OpenEncryptImageForward", new String[]{"OpenEncryptImageForward send exception ", code, ", reason ", reason});
                    }

                    @Override
                    public void onProgress3(Message message, int progress) {
                    }
                });
                // The decrypted local path is passed for both path arguments. A false return is
                // reported as code 1001, separately from whatever the listener later reports.
                boolean sentSuccess = chatMessageSender.sendPictureFile(localPath, localPath, 1, true);
                if (!sentSuccess) {
                    callback.onException(String.valueOf(1001), "OpenEncryptImageForward send fail");
                }
            }

            @Override
            public void onError(String code, String reason) {
                callback.onException(code, reason);
                // Decrypt failures reach the caller before being logged.
                ImLogger.logStrings("OpenEncryptImageForward", new String[]{"OpenEncryptImageForward decrypt exception ", code, ", reason ", reason});
            }
        });
    }
}
