/*
 * Handles pushed notice lists whose entries carry packed key data. Each entry's content is decoded
 * into an OapiPushModel, and its appId, corpId and data are passed to CryptoHelper.pushKeyData.
 * The push is acknowledged as success when a list is present and as failed otherwise, and one
 * trace line records which.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.android.dingtalkim.models.idl.OapiPushModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.IOUtils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;

public class NoticePushHandler extends ReceiverMessageHandler<NoticeListModel> {
    public NoticePushHandler(String recurlId) {
        super(recurlId, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel msgBody, Ack handler) {
        final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        try {
            sb.append("push corpId ");
            if (null != msgBody && null != msgBody.noticeModels) {
                for (NoticeModel model : msgBody.noticeModels) {
                    if (null != model) {
                        // An error in one entry is caught here, so the remaining entries are still
                        // processed and the push is still acknowledged.
                        try {
                            Object data = parseModel(OapiPushModel.class, model.content);
                            if (null != data && (data instanceof OapiPushModel)) {
                                CryptoHelper.getInstance().pushKeyData(((OapiPushModel) data).appId, ((OapiPushModel) data).corpId, ((OapiPushModel) data).data);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                sb.append("success");
                handler.success();
            } else {
                sb.append("failed");
                handler.fail("");
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        } finally {
            // Runs even if acknowledging throws, so the log line is written in every case.
            TraceLogger2.logError("crypto", "EncryptPush", sb.toString());
        }
    }

    /**
     * Returns the decoded object, or null on any exception; a null content throws at the stream
     * constructor, before the try, and lands in the caller's per-entry catch.
     */
    private Object parseModel(Class<?> clz, byte[] content) {
        Object dataModel = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content);
        try {
            ObjectUnpacker unpacker = new ObjectUnpacker(new StreamBuffer(byteArrayInputStream, content.length));
            if (null != unpacker) {
                dataModel = ObjectDecoder.decode((Type) clz, unpacker.readObject());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(byteArrayInputStream);
        }
        return dataModel;
    }
}
