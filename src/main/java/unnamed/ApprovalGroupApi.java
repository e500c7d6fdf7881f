/*
 * Declares creation of an approval group, with a String result reported through the listener.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.ApprovalGroupCreateModel;

public interface ApprovalGroupApi {


    /**
     * 创建审批群
     */
    void createApprovalGroup(ApprovalGroupCreateModel params, DataListener2<String> listener);

}
