/*
 * Holder for the pre-request reply. fromModel copies the transaction id and sticky info, parses
 * sendBytes into sendSize, and returns null for a null model.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.PreResponseModel;

public class PreResponseData {
    public String transactionId;
    public String stickyInfo;
    public int sendSize;

    public static PreResponseData fromModel(PreResponseModel preResponseModel){
        PreResponseData data = null;
        if(preResponseModel != null){
            data = new PreResponseData();
            data.transactionId = preResponseModel.transactionId;
            data.stickyInfo = preResponseModel.stickyInfo;
            data.sendSize = NumberParser.parse(preResponseModel.sendBytes);
        }
        return data;
    }
}
