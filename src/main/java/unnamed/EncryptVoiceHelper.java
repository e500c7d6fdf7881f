/*
 * Obtains an HTTP URL for an encrypted voice message. The message file is downloaded to a local
 * path, then uploaded again as an internal-auth file of biz type encAudio, and the resulting auth
 * media id is turned into a URL. That URL is stored in the message's local extras under one key,
 * which getDecryptedVoiceUrl reads back, and is passed to the callback. Errors from both the
 * download and the upload reach the caller's onException.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.upload.UploadParams;

import java.util.HashMap;
import java.util.Map;

public class EncryptVoiceHelper {
    public static void uploadEncryptedAudio(final Message message, final Callback<String> callback) {
        MessageContent msgContent  = message.messageContent();
        // If the content is not EncryptAudioContent, the method returns without a download and
        // without calling the callback.
        if(msgContent instanceof MessageContent.EncryptAudioContent) {
            SpaceDownloader.getInstance().downloadMessageFile(true, message, new DataListener2<String>() {
                @Override
                public void onDataReceived(String path) {
                    handlePath(path);
                }

                public void handlePath(String path) {
                    // An empty download path is reported as an exception, and no upload is
                    // started.
                    if(TextUtils.isEmpty(path)) {
                        if(callback != null) {
                            callback.onException("uploadTranslateEncryptVoice downLoadFile fail", "received empty path");
                        }
                        return;
                    }
                    UploadParams params = new UploadParams();
                    params.setFilePath(path);
                    params.setCSpace(true);
                    params.setBizType("encAudio");
                    params.setAuthType(UploadParams.AuthType.ONLY_INTERNAL_AUTH);
                    UploadCallback<UploadResult2> listener = new UploadCallback<UploadResult2>() {
                        @Override
                        public void onProgress(long total, long transfered, int progress) {

                        }

                        @Override
                        public void onSuccess(UploadResult2 uploadResult) {
                            handleUploadResult(uploadResult);
                        }

                        public void handleUploadResult(UploadResult2 uploadResult) {
                            if (uploadResult != null) {
                                // The URL is saved on the message before the callback runs, so a
                                // caller that reads getDecryptedVoiceUrl inside onSuccess already
                                // sees it.
                                String url = MediaIdUtils.toHttpUrl(uploadResult.getAuthMediaId());
                                saveDecryptedVoiceUrl(url, message);
                                if (callback != null) {
                                    callback.onSuccess(url);
                                }
                            }
                        }

                        @Override
                        public void onException(int code, String errorMsg) {
                            ImLogger.logDebug("null", TextHelper.concat("uploadTranslateEncryptVoice upload File Exception : ",
                                    String.valueOf(code), ", msg : ", errorMsg));

                            if (callback != null) {
                                // The numeric upload error code is passed on as its decimal
                                // string.
                                callback.onException(String.valueOf(code), errorMsg);
                            }
                        }
                    };
                    UploadManager.getInstance().doUploadFile(params, listener);
                }

                @Override
                public void onProgress(Object path, int progress) {
                    if(callback != null) {
                        // Only the download's progress value is forwarded, with a null object; the
                        // upload listener's onProgress is empty.
                        callback.onProgress(null, progress);
                    }
                }

                @Override
                public void onException(String error, String reason) {
                    if(callback != null) {
                        callback.onException(error, reason);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the message, its local extras or the stored key is absent.
     */
    public static String getDecryptedVoiceUrl(Message msg) {
        String url = null;
        if(msg != null) {
            Map<String, String> localExt =  msg.localExtras();
            if(localExt != null) {
                url = localExt.get("ext_decrypt_voice_url");
            }
        }
        return url;
    }

    public static void saveDecryptedVoiceUrl(String url, Message msg) {
        // A null message or an empty URL stores nothing; otherwise only the single decrypt-URL key
        // is passed for update.
        if(msg != null && !TextUtils.isEmpty(url)) {
            Map<String, String> localExt = new HashMap<>();
            localExt.put("ext_decrypt_voice_url", url);
            msg.updateLocalExtrasByKeys(localExt);
        }
    }
}
