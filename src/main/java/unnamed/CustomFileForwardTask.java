/*
 * Forwards a custom-content file message into a conversation. The file's media id and name come
 * from the message extension, OpenEncryptMediaHelper downloads and decrypts the file to a local
 * path, and ChatMessageSender sends that path as a local file. Once a callback is present, each
 * failed input check, decrypt error and sender result goes to that Callback: success with the sent
 * message, failure with an error code and reason.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class CustomFileForwardTask extends EncryptForwardTask {
    /**
     * Only stores the message and conversation; work starts when send is called.
     */
    protected CustomFileForwardTask(Message message, Conversation conversation) {
        super(message, conversation);
    }

    @Override
    protected void doSend(Message message, final Conversation conversation, final Callback<Message> callback) {
        // Results can only be reported through the callback, so without one the task does nothing.
        if (callback == null) {
            return;
        }
        if (message == null || message.messageContent() == null || conversation == null) {
            // Code 1001 is the same input-failure code the image and video tasks report.
            callback.onException(String.valueOf(1001), "OpenEncryptSpaceFileForward input null");
            return;
        }
        MessageContent messageContent = message.messageContent();
        if (messageContent instanceof MessageContent.CustomMessageContent) {
            Map<String, String> extension = ((MessageContent.CustomMessageContent) messageContent).extension();
            // The extension keys f_mediaId and f_name supply the media id and file name handed to
            // the decryptor.
            String mediaId = extension.get("f_mediaId");
            String fileName = extension.get("f_name");
            OpenEncryptMediaHelper.downloadAndDecrypt(mediaId, fileName, new ResultCallback<String>() {

                @Override
                public void onSuccess(String filePath) {
                    // A decrypt that succeeds but yields an empty path is still reported as a
                    // failure with code 1001.
                    if (TextUtils.isEmpty(filePath)) {
                        callback.onException(String.valueOf(1001), "OpenEncryptCustomFileForward decrypt file null");
                        return;
                    }
                    // The sender targets the conversation stored at construction, not the doSend
                    // parameter; send passes that same stored conversation.
                    ChatMessageSender chatMessageSender = new ChatMessageSender(CustomFileForwardTask.this.conversation);
                    chatMessageSender.setListener(new ChatMessageSender.SendListener() {

                        @Override
                        public void onSent(Message message) {
                            callback.onSuccess(message);
                        }

                        @Override
                        public void onFailed(Message message, String errorCode, String reason) {
                            callback.onException(errorCode, reason);
                        }

                        @Override
                        public void onProgress3(Message message, int i) {
                        }
                    });
                    // Progress updates from the sender are ignored; only onSent and onFailed reach
                    // the callback.
                    chatMessageSender.sendLocalFileByMode(filePath, false);
                }

                @Override
                public void onError(String code, String reason) {
                    callback.onException(code, reason);
                    // The callback is told first and the decrypt error is then logged with its
                    // code and reason.
                    ImLogger.logStrings("OpenEncryptCustomFileForward", new String[]{"OpenEncryptCustomFileForward decrypt exception ", code, ", reason ", reason});
                }
            });
        }
    }
}
