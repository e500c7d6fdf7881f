/*
 * Handles pushed notice lists on a topic. Each notice's content is decoded into an
 * EncryptionModel, converted, and handed to EncryptKeyManager.saveKeys, which stores it in the
 * background. The push is acknowledged as a success whenever the list exists, even if some notices
 * fail to decode. A missing list is acknowledged as a failure. A one-line summary is logged in
 * every case.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.android.dingtalkim.models.idl.EncryptionModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;

public class EncryptPushHandler extends ReceiverMessageHandler<NoticeListModel> {

    public EncryptPushHandler(String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel noticeModels, Ack callback) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        try {
            sb.append("push key ");
            if (noticeModels != null && noticeModels.noticeModels != null) {
                for (NoticeModel model : noticeModels.noticeModels) {
                    try {
                        // Each notice has its own try, so one bad payload does not stop the rest
                        // or prevent the acknowledgement.
                        Object o = deserialize(EncryptionModel.class, model.content);
                        if (o instanceof EncryptionModel) {
                            EncryptKeyObjectMap encryptKeyObjectMap = EncryptKeyObjectMap.fromModel((EncryptionModel) o);
                            if (encryptKeyObjectMap != null) {
                                EncryptKeyManager.getInstance().saveKeys(encryptKeyObjectMap);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                sb.append("success");
                callback.success();
            } else {
                sb.append("failed");
                callback.fail("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Logged in finally, so the summary is written even when the outer block throws.
            TraceLogger2.logError("crypto", "EncryptPush", sb.toString());
        }
    }

    /**
     * Unpacks the bytes into an object and decodes it into the requested class. Any exception
     * inside the try is logged and yields null, which the instanceof check in onReceived then
     * drops.
     */
    private Object deserialize(Class<?> clazz, byte[] data) {
        Object result = null;
        // Built outside the try, so null data throws here instead of returning null. The
        // per-notice catch in onReceived then handles it.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            ObjectUnpacker unpacker = new ObjectUnpacker(new StreamBuffer(bais, data.length));
            result = ObjectDecoder.decode((Type) clazz,
                    unpacker.readObject());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
