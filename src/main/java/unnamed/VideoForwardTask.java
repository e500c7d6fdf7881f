/*
 * Forwards a video message by decrypting two media items in sequence through
 * OpenEncryptMediaHelper, first the video and then its cover picture, and resending them with
 * ChatMessageSender. The cover step starts only after the video path is known, and its failure
 * does not stop the send: the video goes out without a cover. sendVideo picks the sender call from
 * the content type and relays the sender's result to the supplied Callback.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class VideoForwardTask extends EncryptForwardTask {
    public VideoForwardTask(Message message, Conversation conversation) {
        super(message, conversation);
    }

    @Override
    protected void doSend(Message message, final Conversation conversation, final Callback<Message> callback) {
        // Results can only be reported through the callback, so without one nothing is done.
        if (callback == null) {
            return;
        }
        // Rejects non-video content with code 1001, even though ForwardTaskFactory already checks
        // the class.
        if (message == null || message.messageContent() == null || (conversation == null) ||
                !(message.messageContent() instanceof MessageContent.CommonVideoContent)) {
            callback.onException(String.valueOf(1001), "OpenEncryptVideoForward input null");
            return;
        }
        MessageContent messageContent = message.messageContent();
        final MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) messageContent;
        // url and picUrl are the media ids handed to the decryptor for the video and its cover.
        final String videoMediaId = videoContent.url();
        final String videoCoverMediaId = videoContent.picUrl();
        String fileName = videoContent.fileName();
        // A missing file name is replaced by a generated name ending in .mp4, so the decryptor
        // always receives a name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = ToastUtils5.generateFileName() + ".mp4";
        }
        final String finalFileName = fileName;
        OpenEncryptMediaHelper.downloadAndDecrypt(videoMediaId, finalFileName, new ResultCallback<String>() {

            @Override
            public void onSuccess(final String localPath) {
                // An empty decrypted path ends the task with code 1001, and the cover is never
                // fetched.
                if (TextUtils.isEmpty(localPath)) {
                    callback.onException(String.valueOf(1001), "OpenEncryptVideoForward decrypt video null");
                } else {
                    // The cover name is the video name plus .png; for example, clip.mp4 becomes
                    // clip.mp4.png.
                    String imageName = finalFileName + ".png";
                    OpenEncryptMediaHelper.downloadAndDecrypt(videoCoverMediaId, imageName, new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String picLocalPath) {
                            // localPath from the outer callback is captured, so both decrypted
                            // paths reach sendVideo together.
                            VideoForwardTask.this.sendVideo(videoContent, localPath, picLocalPath, conversation, callback);
                        }

                        @Override
                        public void onError(String code, String reason) {
                            // The cover is optional: on failure the video is still sent with a
                            // null cover path and the error is only logged.
                            VideoForwardTask.this.sendVideo(videoContent, localPath, null, conversation, callback);
                            ImLogger.logStrings("OpenEncryptVideoForward", new String[]{"OpenEncryptVideoForward decrypt pic exception ", code, ", reason ", reason});
                        }
                    });
                }
            }

            @Override
            public void onError(String code, String reason) {
                callback.onException(code, reason);
                ImLogger.logStrings("OpenEncryptVideoForward", new String[]{"OpenEncryptVideoForward decrypt exception ", code, ", reason ", reason});
            }
        });
    }

    /**
     * Expects a decrypted video path and a conversation; imageLocalPath may be null when the cover
     * could not be decrypted.
     */
    private void sendVideo(@NonNull MessageContent.CommonVideoContent messageContent, @NonNull String videoLocalPath, String imageLocalPath, @NonNull Conversation conversation, @NonNull final Callback<Message> callback) {
        ChatMessageSender chatMessageSender = new ChatMessageSender(conversation);
        chatMessageSender.setListener(new ChatMessageSender.SendListener() {

            @Override
            public void onSent(Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress3(Message message, int progress) {
            }
        });
        // Type 202 is sent with its stored size, duration, width and height. Type 4 must also be
        // VideoContent, because its bitrate is needed.
        if (messageContent.type() == 202) {
            chatMessageSender.sendVideo(videoLocalPath, messageContent.size(), messageContent.duration(), messageContent.getWidth(), messageContent.getHeight(), imageLocalPath);
        } else if (messageContent.type() == 4 && (messageContent instanceof MessageContent.VideoContent)) {
            // Example: a stored duration of 12 is passed to sendVideoWithBitrate as 12000.
            MessageContent.VideoContent getMessageContent = (MessageContent.VideoContent) messageContent;
            // duration is in seconds here and sent in milliseconds
            chatMessageSender.sendVideoWithBitrate(videoLocalPath, getMessageContent.size(), getMessageContent.duration() * 1000, getMessageContent.getWidth(), getMessageContent.getHeight(), getMessageContent.bitrate(), imageLocalPath);
        }
    }
}
