/*
 * Forwards one encrypted file message in two async steps: it downloads the file referenced by the
 * message's space data, then sends the local copy into the params' conversation. The result
 * reaches the params callback through succeed or failWithCode. Download errors, an empty path and
 * send errors each end the task with a failure and a log entry.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

public class ForwardEncryptFileTask extends ForwardTask<Message> {

    @Override
    public void execute(final ForwardParams rawParams) {
        // A null params is dropped silently, since there is no callback to report to.
        if (rawParams == null) {
            return;
        }
        if (!rawParams.isValid()) {
            failIncorrect(rawParams);
            return;
        }
        // Requires a single message; a list params fails with a message naming the type it
        // expects.
        if (!(rawParams instanceof ForwardSingleParams)) {
            fail(rawParams, "Params must be ForwardSingleParams");
            return;
        }
        final ForwardSingleParams params = (ForwardSingleParams) rawParams;
        downloadFile(params);
    }

    /**
     * The download listener is wrapped by eventButler.newCallback with the params' activity before
     * it is handed to SpaceInterface.
     */
    private void downloadFile(final ForwardSingleParams params) {
        SpaceDo spaceDo = MessageUtils.getSpaceDo(params.input);
        SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo,
                eventButler.newCallback(new DataListener2<String>() {
                    @Override
                    public void onDataReceived(String filePath) {
                        handleFilePath(filePath);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    // The code and reason from the download are passed on unchanged to the params
                    // callback.
                    @Override
                    public void onException(String code, String reason) {
                        failWithCode(params, code, reason);
                        String token = TextHelper.concat("ForwardBatchEncryptFileTask", "download failed, code=", code,
                                ", reason=", reason);
                        TraceLogger2.logError("im", "ForwardBatchEncryptFileTask", token);
                    }

                    public void handleFilePath(String filePath) {
                        // An empty or null path means nothing can be sent, so the task fails with
                        // an empty code.
                        if (TextUtils.isEmpty(filePath)) {
                            failWithCode(params, "", "download filePath is empty");
                            TraceLogger2.logError("im", "ForwardBatchEncryptFileTask", "filePath is empty.");
                            return;
                        }
                        sendFile(params, filePath);

                    }
                }, DataListener2.class, params.activity));
    }

    private void sendFile(final ForwardSingleParams params, String path) {
        // 发送加密文件

        ChatMessageSender sender = new ChatMessageSender(params.conversation);
        // The listener is set before either send call, so no send event arrives before there is a
        // handler for it.
        sender.setListener(new ChatMessageSender.SendListener() {

            @Override
            public void onSent(Message message) {
                succeed(params, message);
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                failWithCode(params, code, reason);
                String token = TextHelper.concat("ForwardBatchEncryptFileTask", "send failed, code=", code,
                        ", reason=", reason);
                TraceLogger2.logError("im", "ForwardBatchEncryptFileTask", token);
            }

            @Override
            public void onProgress3(Message message, int i) {

            }
        });

        // Content type 203 goes through sendPictureFile with the same path for both path
        // arguments; every other type, and a null content, is sent as a local file.
        if (params.input.messageContent() != null && params.input.messageContent().type() == 203) {
            sender.sendPictureFile(path, path, 1, true);
        } else {
            sender.sendLocalFileAsync(path, true, false);
        }
    }
}
