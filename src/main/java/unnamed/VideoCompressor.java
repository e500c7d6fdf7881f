/*
 * Implements the IM engine's VideoCompress hook for plain and encrypted video messages, turning a
 * message's local video into content that points at an encoded mp4. Both compress methods take the
 * same steps in order: a non-local URL is passed back unchanged, an encoded copy whose duration
 * matches the source is reused, a duration over 300 is rejected when the new limit rule is on, and
 * otherwise a VideoEncodeTask is registered with VideoEncodeController under the message id. The
 * encode listener removes that task and passes the output path to a deliver method, which measures
 * the file, applies the 20 MB limit when the new rule is off, and builds the content through
 * MessageBuilder. Success and too-large results are posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.CommonVideoContent;
import com.alibaba.wukong.im.MessageContent.EncryptCommonVideoContent;
import com.alibaba.wukong.im.VideoCompress;

import java.io.File;

public class VideoCompressor implements VideoCompress {

    /**
     * Passed to every encode task this instance registers, new or reused.
     */
    private boolean sendOrigin = false;

    public VideoCompressor(boolean sendOrigin) {
        this.sendOrigin = sendOrigin;
    }

    @Override
    public void compress(final Message message, final Callback<CommonVideoContent> callback) {

        // A null message or content of another type returns without calling the callback, so the
        // caller gets no result at all.
        if (message == null || message.messageContent() == null || !(message.messageContent() instanceof CommonVideoContent)) {
            return;
        }
        final CommonVideoContent videoContent = (CommonVideoContent) message.messageContent();
        // A URL that starts with neither "file:" nor "/" counts as already remote, and the content
        // comes back unchanged on the main thread.
        if (!VideoUtils.isLocalFile(videoContent.url())) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(videoContent);
                }
            });
            return;
        }

        // Re-encoding is skipped when the encoded copy in the video directory has a duration
        // within 250 ms of the source.
        boolean isTempVideoValid = VideoUtils.isTempVideoValid(videoContent.url(), videoContent.fileName());
        if (isTempVideoValid) {
            String encodePath = VideoUtils.getEncodedVideoPath(videoContent.fileName(), videoContent.url());
            deliverCommonVideo(encodePath, callback, videoContent);
            return;
        }

        // This duration check comes after the reuse check, so a matching encoded copy is delivered
        // even when the content's duration is above 300.
        if (ImGrayFeatures.isSendVideoLimitNewRuleEnabled() && getVideoDuration(message) > 300) {
            notifyVideoTooLarge(callback);
            return;
        }

        // An encode already registered for this message id is reused and rebound to this call's
        // listener instead of a second task being created.
        VideoEncodeTask encode = VideoEncodeController.getInstance().getEncode(message.messageId());
        DataListener2<String> listener = new DataListener2<String>() {

            @Override
            public void onDataReceived(String data) {
                handleOutput(data);
            }

            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                VideoEncodeController.getInstance().removeEncode(message.messageId());
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            public void handleOutput(String outputFile) {
                // The task is removed before delivery, so a later compress call for the same
                // message builds a new task.
                VideoEncodeController.getInstance().removeEncode(message.messageId());
                deliverCommonVideo(outputFile, callback, videoContent);
            }

        };

        if (encode == null) {
            encode = new VideoEncodeTask(videoContent.url(), message, listener);
        } else {
            encode.setListener(listener);
        }
        encode.setSendOrigin(sendOrigin);
        // Registering under the message id is what lets a repeated compress call for the same
        // message find and rebind this task.
        VideoEncodeController.getInstance().addEncode(message.messageId(), encode);

    }

    @Override
    public void compressEncryptVideo(final Message message, final Callback<EncryptCommonVideoContent> callback) {
        if (message == null || message.messageContent() == null || !(message.messageContent() instanceof EncryptCommonVideoContent)) {
            return;
        }
        final EncryptCommonVideoContent videoContent = (EncryptCommonVideoContent) message.messageContent();
        if (!VideoUtils.isLocalFile(videoContent.url())) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(videoContent);
                }
            });
            return;
        }

        boolean isTempVideoValid = VideoUtils.isTempVideoValid(videoContent.url(), videoContent.fileName());
        if (isTempVideoValid) {
            String encodePath = VideoUtils.getEncodedVideoPath(videoContent.fileName(), videoContent.url());
            deliverEncryptVideo(encodePath, callback, videoContent);
            return;
        }

        if (ImGrayFeatures.isSendVideoLimitNewRuleEnabled() && getVideoDuration(message) > 300) {
            notifyEncryptVideoTooLarge(callback);
            return;
        }

        VideoEncodeTask encode = VideoEncodeController.getInstance().getEncode(message.messageId());
        DataListener2<String> listener = new DataListener2<String>() {

            @Override
            public void onDataReceived(String data) {
                handleOutput(data);
            }

            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                VideoEncodeController.getInstance().removeEncode(message.messageId());
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            public void handleOutput(String outputFile) {
                VideoEncodeController.getInstance().removeEncode(message.messageId());
                deliverEncryptVideo(outputFile, callback, videoContent);
            }

        };

        if (encode == null) {
            encode = new VideoEncodeTask(videoContent.url(), message, listener);
        } else {
            encode.setListener(listener);
        }
        encode.setSendOrigin(sendOrigin);
        VideoEncodeController.getInstance().addEncode(message.messageId(), encode);

    }

    /**
     * Reports code "101021" with "VIDEO_TOO_LARGE" on the main thread; with a null callback
     * nothing is reported.
     */
    private void notifyVideoTooLarge(final Callback<CommonVideoContent> callback) {
        if (callback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException("101021", "VIDEO_TOO_LARGE");
            }
        });
    }

    private void notifyEncryptVideoTooLarge(final Callback<EncryptCommonVideoContent> callback) {
        if (callback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException("101021", "VIDEO_TOO_LARGE");
            }
        });
    }

    /**
     * A missing output file gives size 0, which passes the size check and builds content with size
     * 0.
     */
    private void deliverCommonVideo(String videoPath, final Callback<CommonVideoContent> callback, final CommonVideoContent videoContent) {

        File outputFile = new File(videoPath);
        long size = 0l;
        if (outputFile.exists()) {
            size = outputFile.length();
        }
        // The limit is 20 * 1024 * 1024 = 20971520 bytes and applies only when the new rule is
        // off; a 21 MB file of 22020096 bytes is rejected.
        if (size > 20l * 1024 * 1024 && !ImGrayFeatures.isSendVideoLimitNewRuleEnabled()) {
            notifyVideoTooLarge(callback);
            return;
        }

        // Duration comes back in whole seconds, and width and height from one frame, all 0 when
        // the file cannot be read.
        VideoMetrics videoInfo = VideoUtils.getVideoInfo(videoPath);
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);

        // Path and size describe the encoded file, while file name and picture URL are copied from
        // the original content; the extension is always "mp4".
        final CommonVideoContent commonVideoContent = builder.buildCommonVideoContent(
                videoPath,
                size,
                videoContent.fileName(),
                "mp4",
                videoInfo.duration,
                videoInfo.width,
                videoInfo.height,
                videoContent.picUrl());
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(commonVideoContent);
                }
            });
        }
    }

    private void deliverEncryptVideo(String videoPath, final Callback<EncryptCommonVideoContent> callback, final EncryptCommonVideoContent videoContent) {

        File outputFile = new File(videoPath);
        long size = 0l;
        if (outputFile.exists()) {
            size = outputFile.length();
        }
        if (size > 20l * 1024 * 1024 && !ImGrayFeatures.isSendVideoLimitNewRuleEnabled()) {
            notifyEncryptVideoTooLarge(callback);
            return;
        }

        VideoMetrics videoInfo = VideoUtils.getVideoInfo(videoPath);
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);

        final EncryptCommonVideoContent commonVideoContent = builder.buildEncryptCommonVideoContent(
                videoPath,
                size,
                videoContent.fileName(),
                "mp4",
                videoInfo.duration,
                videoInfo.width,
                videoInfo.height,
                videoContent.picUrl());
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(commonVideoContent);
                }
            });
        }

    }

    /**
     * Null messages and other content types give 0, which never exceeds the duration limit.
     */
    private long getVideoDuration(Message message) {

        long duration = 0;
        if (message == null) {
            return duration;
        }
        MessageContent msgContent = message.messageContent();

        if (msgContent instanceof CommonVideoContent) {
            duration = ((CommonVideoContent) msgContent).duration();
        } else if (msgContent instanceof EncryptCommonVideoContent) {
            duration = ((EncryptCommonVideoContent) msgContent).duration();
        }

        return duration;
    }

}
