/*
 * Sends a file-backed message to the target given by ForwardLocalSingleParams: it downloads the
 * message's space file and uploads it again. downloadAndSend fetches the file. forwardFile then
 * sends content type 203 through UploadManager as an image message, and everything else through
 * the conversation's space as a custom message. Each step reports success or failure once through
 * the ForwardTask helpers, and every log entry uses the class's simple name as its tag.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

public class MultiToTaskSingleTask extends ForwardTask<Message> {

    /**
     * Evaluates to "MultiToTaskSingleTask".
     */
    private static final String TAG = MultiToTaskSingleTask.class.getSimpleName();

    /**
     * Only ForwardLocalSingleParams pass. Null params are dropped without a callback, and rejected
     * params fail with code "".
     */
    @Override
    public void execute(ForwardParams params) {
        if (params != null) {
            if (!params.isValid()) {
                failIncorrect(params);
            } else if (!(params instanceof ForwardLocalSingleParams)) {
                fail(params, "Params must be MultiToTaskSingleParams");
            } else {
                ForwardLocalSingleParams multiToTask = (ForwardLocalSingleParams) params;
                downloadAndSend(multiToTask);
            }
        }
    }

    void downloadAndSend(final ForwardLocalSingleParams params) {
        // The listener below treats its result as a String path to the downloaded file.
        final SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(params.input);

        SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, new DataListener2() {

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object result) {
                handleFilePath((String) result);
            }

            public void handleFilePath(String filePath) {
                // With no path there is no file to send, so the chain stops with code "".
                if (TextUtils.isEmpty(filePath)) {
                    failWithCode(params, "", "download filePath is empty");
                    TraceLogger2.logError("im", TAG, "download filePath is empty");
                } else {
                    forwardFile(params, filePath);
                }
            }

            @Override
            public void onException(String errorCode, String reason) {
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat(TAG, "download failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", TAG, errorMsg);
            }
        });
    }

    private void forwardFile(final ForwardLocalSingleParams params, String filePath) {
        MessageContent messageContent = params.input.messageContent();
        // Null content falls to the space route, since only non-null content of type 203 goes
        // through the image upload.
        if (messageContent != null && messageContent.type() == 203) {
            // image use upload
            uploadImageFile(params, filePath);
        } else {
            // others use group space
            uploadToSpace(params, filePath);
        }
    }

    private void uploadImageFile(final ForwardLocalSingleParams params, String filePath) {

        // UploadManager's success object is cast to UploadResult2 before use.
        UploadManager.getInstance().doUploadFile(filePath, new UploadCallback() {

            @Override
            public void onProgress(long l, long l2, int i) {

            }

            @Override
            public void onSuccess(Object o) {
                handleUploadResponse((UploadResult2) o);
            }

            public void handleUploadResponse(UploadResult2 uploadResponse) {
                // A null response leaves no ids to build from, so it fails with code "".
                if (uploadResponse == null) {
                    TraceLogger2.logError("im", TAG, "uploadResponse is empty.");
                    failWithCode(params, "", "uploadResponse is null");
                } else {
                    String mediaId = uploadResponse.getMediaId();
                    String authMediaId = uploadResponse.getAuthMediaId();
                    Message message = IMEngine.getIMService(MessageBuilder.class)
                            .buildImageMessage(mediaId, authMediaId, null, 0, 1, 0, null);
                    succeed(params, message);
                }
            }

            @Override
            public void onException(int errCode, String reason) {
                // The int code is passed on as text, so -1 becomes "-1".
                String errorCode = String.valueOf(errCode);
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat(TAG, "uploadImage failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", TAG, errorMsg);
            }
        });
    }

    private void uploadToSpace(final ForwardLocalSingleParams params, String filePath) {

        // Uploads into the space of params.conversation and passes params.activity to the space
        // service.
        SpaceInterface.getInterfaceImpl().uploadFile2Space(params.activity, params.conversation, filePath, new DataListener2() {

            @Override
            public void onProgress(Object o, int percent) {

            }

            @Override
            public void onDataReceived(Object result) {
                if (result instanceof SpaceDo) {
                    SpaceDo spaceDo = (SpaceDo) result;
                    int type = spaceDo.spaceType;
                    // spaceType 0 is sent as message type 500. Other types, such as 501, are used
                    // unchanged for both type arguments.
                    if (type == 0) {
                        type = 500;
                    }
                    MessageContent content = IMEngine.getIMService(MessageBuilder.class)
                            .buildCustomMessageContent(type, type, "url", 0, DoUtils.Do2StringMap(spaceDo));
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    succeed(params, message);
                } else {
                    // Anything but a SpaceDo, null included, fails with code "".
                    failWithCode(params, "", "uploadFile received not SpaceDo");
                    TraceLogger2.logError("im", TAG,
                            "uploadFile received not SpaceDo");
                }

            }

            @Override
            public void onException(String errCode, String reason) {
                failWithCode(params, errCode, reason);
                String errorMsg = TextHelper.concat(TAG,
                    "uploadFile failed, code=", errCode, ", reason=", reason);
                TraceLogger2.logError("im", TAG, errorMsg);
            }
        });
    }
}
