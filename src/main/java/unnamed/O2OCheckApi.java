/*
 * Declares the O2O check of a conversation id, answered with a CheckO2OResultModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CheckO2OResultModel;

public interface O2OCheckApi {

    void checkO2O(String cid, DataListener2<CheckO2OResultModel> listener);

}
