/*
 * Forwards a single message by getting a new copy of its media and building a fresh message around
 * it. forwardContent picks a route by content type. Types 500 and 501 are downloaded and
 * re-uploaded to the target conversation's space. Type 2 image content is uploaded from a file in
 * the decrypt directory. For types 4 and 202 video content, the video is uploaded and then its
 * poster, and the message is rebuilt from both. Each route ends in succeed or failWithCode on the
 * params callback.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.io.IOException;

public class ForwardEncryptedMediaTask extends ForwardTask<Message> {

    /**
     * Null params are ignored. Invalid params, or params that are not ForwardSingleParams, fail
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
                forwardContent(single);
            }
        }
    }

    void forwardContent(final ForwardSingleParams params) {
        // Returns without any callback when there is no message or content.
        if (params.input == null || params.input.messageContent() == null) {
            return;
        }

        MessageContent content = params.input.messageContent();
        final int contentType = content.type();

        // Other content types, and a listed type whose content object is not the class checked
        // below, finish without any callback.
        if (contentType == 500 || contentType == 501) {
            downloadAndForward(params);
        } else if (contentType == 2) {
            if (content instanceof MessageContent.ImageContent) {
                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
                String mediaId = imageContent.url();
                String filename = imageContent.filename();

                final Context context = DingtalkBase.getInstance().getApplication();
                File decryptDir = FileUtils4.getDecryptDir(context);
                File targetFIle = new File(decryptDir, filename);
                // Canonical paths resolve any .. segments in the filename, so a name that climbs
                // out of the decrypt directory fails here with code "" before any upload.
                if (!isInsideDir(decryptDir, targetFIle)) {
                    failWithCode(params, "", "image filename is invalid");
                    TraceLogger2.logError("im", "ForwardCombineOpenEncryptFileTask", "image filename is invalid");
                    return;
                }

                // Captured by the upload callback, which passes this file's absolute path as the
                // last argument of the image message.
                final File decrytpedFile = targetFIle;
                // The source image's url serves as the media id, and the helper answers with new
                // ids for the target conversation.
                OpenEncryptMediaHelper.uploadDecryptedFile(mediaId, contentType, targetFIle, params.conversation, new ResultCallback<UploadResult2>() {
                    @Override
                    public void onSuccess(UploadResult2 uploadResponse) {
                        String mediaId = uploadResponse.getMediaId();
                        String authMediaId = uploadResponse.getAuthMediaId();
                        Message message = IMEngine.getIMService(MessageBuilder.class)
                                .buildImageMessage(mediaId, authMediaId, null, 0, 1, 0, null, decrytpedFile.getAbsolutePath());
                        succeed(params, message);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // String.valueOf on a String picks the Object overload, so a null code
                        // becomes the text "null".
                        String errorCode = String.valueOf(code);
                        failWithCode(params, errorCode, message);
                        String errorMsg = TextHelper.concat("ForwardCombineEncryptFileTask",
                                "uploadImage failed, code=", errorCode, ", reason=", message);
                        TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", errorMsg);
                    }
                });
            }
        } else if (contentType == 4
                || contentType == 202) {
            if (content instanceof MessageContent.CommonVideoContent) {
                MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
                final String videoMediaId = videoContent.url();
                final String posterMediaId = videoContent.picUrl();
                String filename = videoContent.fileName();

                // The poster upload is nested in this success callback, so the two uploads run in
                // order and a video failure skips the poster.
                OpenEncryptMediaHelper.uploadDecryptedByName(videoMediaId, contentType, filename, params.conversation, new ResultCallback<UploadResult2>() {
                    @Override
                    public void onSuccess( @NonNull UploadResult2 videoRes) {
                        final String videoAuthId = videoRes.getAuthMediaId();
                        final String newVideoMediaId = videoRes.getMediaId();

                        // Fails with code "1001" only when both ids are empty; either one alone is
                        // enough to continue.
                        if(TextUtils.isEmpty(newVideoMediaId) && TextUtils.isEmpty(videoAuthId)){
                            failWithCode(params, String.valueOf(1001), "ForwardCombineOpenEncryptFileTask videoMediaId invalid");
                        } else {
                            // The poster is uploaded as content type 2 with no filename, using the
                            // source picUrl as its media id.
                            OpenEncryptMediaHelper.uploadDecryptedByName(posterMediaId, 2, (String)null, params.conversation, new ResultCallback<UploadResult2>() {
                                @Override
                                public void onSuccess( @NonNull UploadResult2 picRes) {
                                    String newPosterMediaId = picRes.getMediaId();
                                    String authPosterId = picRes.getAuthMediaId();

                                    Message message = rebuildVideoMessage((Message) params.input, newVideoMediaId, videoAuthId, newPosterMediaId, authPosterId);
                                    succeed(params, message);
                                }

                                @Override
                                public void onError(String code, String reason) {
                                    // A poster failure fails the whole forward even though the
                                    // video upload succeeded.
                                    failWithCode(params, code, reason);
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        TraceLogger2.logError("im", "ForwardCombineOpenEncryptFileTask", "filePath is empty.");
                        failWithCode(params, code, message);
                    }
                });
            }
        }
    }

    /**
     * Compares canonical paths, with a separator appended to the base so that a sibling with the
     * same prefix doesn't pass. With dir /d/dec, the file /d/decoy/a starts with "/d/dec" but not
     * with "/d/dec/", so the result is false. The directory itself also gives false, and an
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Takes size, duration, dimensions and file type from the original content and only the four
     * ids from the uploads. VideoContent is tested before CommonVideoContent, and the two builders
     * take file type and duration in different orders. Returns null when origin has no content or
     * the content is neither class, and that null then reaches succeed.
     */
    private Message rebuildVideoMessage(Message origin, String videoMediaId, String videoAuthId, String imageMediaId, String imageAuthId) {
        Message message = null;
        if(origin!=null && origin.messageContent()!=null) {
            MessageContent content = origin.messageContent();
            if(content instanceof MessageContent.VideoContent){
                MessageContent.VideoContent videoContent = (MessageContent.VideoContent)content;

                message = IMEngine.getIMService(MessageBuilder.class).
                        buildVideoMessage(videoMediaId, videoAuthId,
                                videoContent.size(),
                                "",
                                videoContent.duration(),
                                videoContent.getWidth(), videoContent.getHeight(),
                                videoContent.fileType(),
                                videoContent.bitrate(),
                                imageMediaId, imageAuthId, null);
            } else if(content instanceof MessageContent.CommonVideoContent){
                MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent)content;
                message = IMEngine.getIMService(MessageBuilder.class).buildCommonVideoMessage(videoMediaId, videoAuthId, videoContent.size(),
                        "",
                        videoContent.fileType(),
                        videoContent.duration(),
                        videoContent.getWidth(),
                        videoContent.getHeight(),
                        imageMediaId,
                        imageAuthId,
                        null
                );
            }
        }
        return message;
    }

    /**
     * Downloads the source message's space record through a listener wrapped by CallbackProxy with
     * the params activity. A non-empty local path then goes on to uploadToSpace.
     */
    private void downloadAndForward(final ForwardSingleParams params) {
        final SpaceDo spaceDo = MessageUtils.getSpaceDo(params.input);

        SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, CallbackProxy.newCallback(new DataListener2() {

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object result) {
                handleFilePath((String) result);
            }

            public void handleFilePath(String filePath) {
                if (TextUtils.isEmpty(filePath)) {
                    // A null or empty path counts as a failed download, with code "".
                    failWithCode(params, "", "download filePath is empty");
                    TraceLogger2.logError("im", "ForwardCombineOpenEncryptFileTask", "filePath is empty.");
                } else {
                    uploadToSpace(params, filePath);
                }
            }

            @Override
            public void onException(String errorCode, String reason) {
                failWithCode(params, errorCode, reason);
                String errorMsg = TextHelper.concat("ForwardCombineEncryptFileTask",
                        "download failed, code=", errorCode, ", reason=", reason);
                TraceLogger2.logError("im", "ForwardCombineEncryptFileTask", errorMsg);
            }
        }, DataListener2.class, params.activity));
    }

    /**
     * Uploads the local file into the target conversation's space and forwards a custom message
     * built from the returned space record.
     */
    private void uploadToSpace(final ForwardSingleParams params, String filePath) {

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
                    // yields a message of type 501.
                    if (type == 0) {
                        type = 500;
                    }
                    MessageContent content = IMEngine.getIMService(MessageBuilder.class)
                            .buildCustomMessageContent(type, type, "url", 0, DoUtils.Do2StringMap(spaceDo));
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    succeed(params, message);
                } else {
                    // Any result that isn't a SpaceDo, null included, fails with code "".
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
