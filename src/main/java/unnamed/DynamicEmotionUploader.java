/*
 * Uploads an animated emotion image for an image message and fills in its media URLs. upload
 * checks its inputs and passes the file path to the notify service's uploadDynamicEmotion. A reply
 * with either media id gets both ids written onto the message's ImageContent, which is then
 * reported as success. Bad input or a bad reply becomes a listener exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

public class DynamicEmotionUploader implements Uploader {
    @Override
    public void upload(final UploadParams params, final UploadListener<MessageContent> listener) {
        // With no listener there is nowhere to report to, so the call is dropped without any
        // callback.
        if (listener==null){
            return;
        }
        // Input is rejected with code "404" unless there is a file path and a message whose
        // content is an ImageContent, since the cast at the success step depends on it.
        if (params == null || TextUtils.isEmpty(params.getFilePath()) || params.getMessage() == null
                || !(params.getMessage().messageContent() instanceof MessageContent.ImageContent)) {
            listener.onException("404", "param error");
            return;
        }
        ServiceHub.getInstance().getNotifyService().uploadDynamicEmotion(params.getFilePath(), new DataListener2<DynamicEmotionObject>() {
            @Override
            public void onDataReceived(final DynamicEmotionObject data) {
                // A reply counts as usable when at least one of mediaId or authMediaId is
                // non-empty, so the other one may be written onto the content empty.
                if (data != null && (!TextUtils.isEmpty(data.mediaId)||!TextUtils.isEmpty(data.authMediaId))) {
                    ToastUtils5.newThread("DynamicEmotion").start(new Runnable() {
                        @Override
                        public void run() {
                            MessageContent.ImageContent messageContent = (MessageContent.ImageContent) params.getMessage().messageContent();
                            messageContent.setUrl(data.mediaId);
                            messageContent.setAuthUrl(data.authMediaId);
                            listener.onSuccess(messageContent);
                        }
                    });
                } else {
                    listener.onException("500", "upload response error error");
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                // Service failures reach the listener with their own code and reason.
                listener.onException(code, reason);
            }

        });
    }
}
