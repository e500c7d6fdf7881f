/*
 * Holds a cluster id, a sender and a message id, and converts them into a
 * ZhuanXiangRedEnvelopeReadModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.ZhuanXiangRedEnvelopeReadModel;

public class RedEnvelopeReadRequest {
    public String clusterId;

    public String sender;

    public long msgId;


    /**
     * Returns null for a null request. Otherwise it returns a new model with the three fields
     * copied one to one.
     */
    public static ZhuanXiangRedEnvelopeReadModel toReadModel(RedEnvelopeReadRequest redEnvelopeReadRequest) {
        if (redEnvelopeReadRequest == null) {
            return null;
        }

        ZhuanXiangRedEnvelopeReadModel readModel = new ZhuanXiangRedEnvelopeReadModel();
        readModel.sender = redEnvelopeReadRequest.sender;
        readModel.clusterId = redEnvelopeReadRequest.clusterId;
        readModel.msgId = redEnvelopeReadRequest.msgId;

        return readModel;
    }
}
