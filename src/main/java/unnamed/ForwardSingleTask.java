/*
 * Forwards one file-backed message by downloading its space file and sending it again to the
 * target conversation. downloadAndForward fetches the file, and forwardFile then picks the route.
 * Content type 203 is uploaded through UploadManager and sent as an image message. Anything else,
 * missing content included, is uploaded to the conversation's space and sent as a custom message.
 * Each failure along the chain is reported once through failWithCode and logged.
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

public class ForwardSingleTask extends ForwardTask<Message> {

    /**
     * Null params are ignored. Invalid params, or any class other than ForwardSingleParams, fail
     * with code "".
     */
    @Override
    public void execute(ForwardParams params) {
        if (params != null) {
            if (!params.isValid()) {
                failIncorrect(params);
            } else if (!(params instanceof ForwardSingleParams)) {
                fail(params, "Params must be ForwardSingleParams");
            } else {
                ForwardSingleParams single = (ForwardSingleParams) params;
                downloadAndForward(single);
            }
        }
    }

    /**
     * The space record comes from the source message's extras, and the listener result is cast to
     * String as the downloaded file's path.
     */
    void downloadAndForward(final ForwardSingleParams params) {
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
                // A null or empty path is treated as a failed download and reported with code "".
                if (TextUtils.isEmpty(filePath)) {
                    failWithCode(params, "", "download filePath is empty");
                    TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", "download filePath is empty");
                } else {
                    forwardFile(params, filePath);
                }
            }

            @Override
            public void onException(String errorCode, String reason) {
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat("ForwardCombineEncryptFileTask",
                    "download failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", errorMsg);
            }
        });
    }

    private void forwardFile(final ForwardSingleParams params, String filePath) {
        MessageContent messageContent = params.input.messageContent();
        // A message without content takes the space route.
        if (messageContent != null && messageContent.type() == 203) {
            // image use upload
            uploadImageFile(params, filePath);
        } else {
            // others use group space
            uploadToSpace(params, filePath);
        }
    }

    private void uploadImageFile(final ForwardSingleParams params, String filePath) {

        // The upload starts straight from the downloaded path, and its success object is cast to
        // UploadResult2.
        UploadManager.getInstance().doUploadFile(filePath, new UploadCallback() {

            @Override
            public void onProgress(long l, long l2, int i) {

            }

            @Override
            public void onSuccess(Object o) {
                handleUploadResponse((UploadResult2) o);
            }

            public void handleUploadResponse(UploadResult2 uploadResponse) {
                // A null response fails with code "" instead of building a message from missing
                // ids.
                if (uploadResponse == null) {
                    TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", "uploadResponse is empty.");
                    failWithCode(params, "", "uploadResponse is null");
                } else {
                    String mediaId = uploadResponse.getMediaId();
                    String authMediaId = uploadResponse.getAuthMediaId();
                    // Only the new media id and auth media id come from the upload. The other
                    // arguments are fixed, and no local path is passed.
                    Message message = IMEngine.getIMService(MessageBuilder.class)
                            .buildImageMessage(mediaId, authMediaId, null, 0, 1, 0, null);
                    succeed(params, message);
                }
            }

            @Override
            public void onException(int errCode, String reason) {
                // The upload reports an int code, which is turned into text for failWithCode, so
                // 404 becomes "404".
                String errorCode = String.valueOf(errCode);
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat("ForwardCombineEncryptFileTask",
                    "uploadImage failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", errorMsg);
            }
        });
    }

    private void uploadToSpace(final ForwardSingleParams params, String filePath) {

        // The file goes into the space of the target conversation on the params, and the params
        // activity is passed along.
        SpaceInterface.getInterfaceImpl().uploadFile2Space(params.activity, params.conversation, filePath, new DataListener2() {

            @Override
            public void onProgress(Object o, int percent) {

            }

            @Override
            public void onDataReceived(Object result) {
                if (result instanceof SpaceDo) {
                    SpaceDo spaceDo = (SpaceDo) result;
                    int type = spaceDo.spaceType;
                    // A space type of 0 becomes 500 and any other value is kept, so spaceType 501
                    // stays 501. The same value fills both type arguments.
                    if (type == 0) {
                        type = 500;
                    }
                    MessageContent content = IMEngine.getIMService(MessageBuilder.class)
                            .buildCustomMessageContent(type, type, "url", 0, DoUtils.Do2StringMap(spaceDo));
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    succeed(params, message);
                } else {
                    // A result that isn't a SpaceDo, null included, fails with code "".
                    failWithCode(params, "", "uploadFile received not SpaceDo");
                    TraceLogger2.logError("im", "ForwardCombineEncryptFileTask",
                            "uploadFile received not SpaceDo");
                }

            }

            @Override
            public void onException(String errorCode, String reason) {
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat("ForwardCombineEncryptFileTask",
                    "uploadFile failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", errorMsg);
            }
        });
    }
}
