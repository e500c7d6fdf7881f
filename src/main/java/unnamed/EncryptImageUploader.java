/*
 * Uploads an encrypted image to space storage and, for large images, a compressed thumbnail
 * alongside it. upload hands the params to SpaceInterface.uploadEncryptFile2Space. On success, a
 * Runnable started through ToastUtils5 encrypts the content's carried data with ids from the space
 * record, then decides on a thumbnail by size. The compressed copy is written under the cache dir,
 * uploaded from the main thread handler and deleted afterwards, and its id, size and name are
 * copied onto the main content. After the thumbnail step the listener gets the main content as
 * success, whether or not the thumbnail worked.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.EncryptImageContent;
import com.alibaba.wukong.im.Uploader;

import java.io.File;

public class EncryptImageUploader implements Uploader{
    @Override
    public void upload(final UploadParams params, final UploadListener<MessageContent> listener) {
        // With a null params or listener nothing is uploaded and no callback fires.
        if (params != null && listener != null) {
            SpaceInterface.getInterfaceImpl().uploadEncryptFile2Space(params, new UploadListener() {
                public void handleSuccess(final MessageContent messageContent) {
                    TraceLogger2.logError("im",null,"[EncryptImageUploader] uploadEncryptFile2Space suc");
                    // Only EncryptImageContent takes the encryption and thumbnail fields. Any
                    // other content is reported as an exception with null code and reason.
                    if (messageContent instanceof EncryptImageContent) {
                        ToastUtils5.getThread(EncryptImageUploader.class.getSimpleName()).start(new Runnable() {
                            public void run() {
                                EncryptImageContent encryptImageContent = (EncryptImageContent)messageContent;
                                SpaceDo spaceDo = MessageUtils.toSpaceDo(encryptImageContent);
                                // Carried data is replaced by CryptoHelper's encryptData output
                                // only when it exists and toSpaceDo produced a record. The
                                // CryptionDo takes the org id parsed to a long, plus the app,
                                // space and creator ids.
                                if (encryptImageContent.getCarriedData() != null && spaceDo != null) {
                                    CryptionDo cryptionDo = new CryptionDo();
                                    cryptionDo.orgId = NumberParser.parseLong(spaceDo.orgId);
                                    cryptionDo.appId = spaceDo.appId;
                                    cryptionDo.spaceId = spaceDo.spaceId;
                                    cryptionDo.creatorId = spaceDo.creatorId;
                                    if (encryptImageContent instanceof EncryptImageContent) {
                                        encryptImageContent.setCarriedData(CryptoHelper.getInstance().encryptData(cryptionDo, encryptImageContent.getCarriedData()));
                                    }
                                }
                                // Images whose size is at most
                                // ImGrayFeatures.getImageCompressMinSize() skip the thumbnail and
                                // succeed at once.
                                if (((EncryptImageContent)messageContent).size() > ImGrayFeatures.getImageCompressMinSize()) {
                                    // Compression runs inside this Runnable, and only the second
                                    // upload is posted to the main thread handler.
                                    final File compressedFile = EncryptImageUploader.this.compressImageFile(params.getFilePath());
                                    MainThreadHandler.getInstance().post(new Runnable() {
                                        public void run() {
                                            // A null compression result still reports the image as
                                            // success, without thumbnail fields.
                                            if (compressedFile != null) {
                                                UploadParams thumbUploadParams = new UploadParams();
                                                thumbUploadParams.setFilePath(compressedFile.getAbsolutePath());
                                                thumbUploadParams.setMessage(params.getMessage());
                                                TraceLogger2.logError("im",null,"[EncryptImageUploader] begin uploadThumbFile2Space");
                                                //上传缩略图
                                                SpaceInterface.getInterfaceImpl().uploadEncryptFile2Space(thumbUploadParams, new UploadListener() {
                                                    public void handleSuccess(MessageContent messageContentThumb) {
                                                        TraceLogger2.logError("im",null,"[EncryptImageUploader] begin uploadThumbFile2Space suc");
                                                        // The compressed file is removed on both outcomes of
                                                        // the thumbnail upload.
                                                        if (compressedFile.exists()) {
                                                            compressedFile.delete();
                                                        }
                                                        // The thumbnail's fileId, size and fileName are
                                                        // stored on the original content as its thumb id,
                                                        // size and name.
                                                        if (messageContentThumb instanceof EncryptImageContent && messageContent instanceof EncryptImageContent) {
                                                            EncryptImageContent encryptImage = (EncryptImageContent)messageContent;
                                                            EncryptImageContent encryptThumb = (EncryptImageContent)messageContentThumb;
                                                            encryptImage.setThumbId(encryptThumb.fileId());
                                                            encryptImage.setThumbSize(encryptThumb.size());
                                                            encryptImage.setThumbName(encryptThumb.fileName());
                                                        }
                                                        listener.onSuccess(messageContent);
                                                    }

                                                    public void onProgress(int i, int i1, int i2) {
                                                    }

                                                    public void onException(String s, String s1) {
                                                        TraceLogger2.logError("im",null,ChatTextUtils.concat("[EncryptImageUploader] begin uploadThumbFile2Space fail,code:",s,"reason:",s1));
                                                        if (compressedFile.exists()) {
                                                            compressedFile.delete();
                                                        }
                                                        // A thumbnail failure is only logged. The main
                                                        // upload has already succeeded, so success is still
                                                        // reported.
                                                        listener.onSuccess(messageContent);
                                                    }

                                                    // The raw listener delivers Object, so both
                                                    // onSuccess methods cast to MessageContent and route
                                                    // to handleSuccess.
                                                    public void onSuccess(Object o) {
                                                        this.handleSuccess((MessageContent) o);
                                                    }
                                                });
                                            } else {
                                                listener.onSuccess(messageContent);
                                            }
                                        }
                                    });
                                } else {
                                    listener.onSuccess(messageContent);
                                }

                            }
                        });
                    } else {
                        listener.onException((String)null, (String)null);
                    }

                }

                public void onProgress(int i, int i1, int i2) {
                }

                // A failure of the main upload is logged and forwarded with its code and reason
                // unchanged.
                public void onException(String s, String s1) {
                    TraceLogger2.logError("im",null,ChatTextUtils.concat("[EncryptImageUploader] uploadEncryptFile2Space fail, code:",s,",reason:",s1));
                    listener.onException(s, s1);
                }

                public void onSuccess(Object o) {
                    this.handleSuccess((MessageContent) o);
                }
            });
        }
    }

    /**
     * Returns null for an empty path. Otherwise it returns whatever Compressor produces at a fresh
     * cache path, which the caller also checks for null.
     */
    private File compressImageFile(String path) {
        File file;
        if (TextUtils.isEmpty(path)) {
            file = null;
        } else {
            String tempPath = this.generateUniqueCachePath(path);
            CompressItem compressedObject = new CompressItem(path, tempPath, 0.8F);
            file = Compressor.getInstance().compressFileToSize(compressedObject, 720, true);
        }
        return file;
    }

    /**
     * Builds cacheDir/name_millis.ext from the last path segment of the source. Example:
     * "/a/b/photo.jpg" at time 1234 gives cacheDir + "/photo_1234.jpg"; a segment without a dot
     * keeps no extension.
     */
    private String generateUniqueCachePath(String file) {
        String s;
        if (TextUtils.isEmpty(file)) {
            s = null;
        } else {
            int index = file.lastIndexOf(File.separator);
            String path = FileUtils4.getCacheDir(Doraemon.getContext()).getAbsolutePath();
            String name = "";
            String type = "";
            // With no separator in the path, or a separator as its last character, name and type
            // stay empty and the result is cacheDir + "/_" + millis.
            if (index >= 0 && index < file.length() - 1) {
                String tmp = file.substring(index + 1);
                int dotPos = tmp.lastIndexOf(".");
                if (dotPos >= 0) {
                    name = tmp.substring(0, dotPos);
                    type = tmp.substring(dotPos);
                } else {
                    name = tmp;
                }
            }

            DDStringBuilder buffer = DDStringBuilderProxy.getDDStringBuilder();
            buffer.append(path).append(File.separator).append(name).append("_").append(String.valueOf(System.currentTimeMillis())).append(type);
            s = buffer.toString();
        }
        return s;
    }
}
