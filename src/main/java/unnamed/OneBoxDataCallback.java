/*
 * Callback through which one-box data reaches its view. setData delivers the main payload of type
 * T with a flag saying whether to expand. The other methods push work items, business items by
 * position, the approval summary, and the floating windows keyed by their window type, as
 * FloatWindowManager.isOnlyApproval reads them.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;

import java.util.List;
import java.util.Map;

public interface OneBoxDataCallback<T> {
    /**
     * 设置数据
     */
    void setData(T data, boolean needToExpand);

    /**
     * 添加数据
     */
    void addWorkItem(WorkItemObject item);
    /**
     * 更新审批
     */
    void updateApproval(ApprovalInfoObject item,Map<Integer, FloatWindowObject> floatWindowList);

    /**
     * 更新businessitem
     */
    void updateBusinessItem(int pos ,BusinessItemObject item);

    /**
     * 设置浮窗
     */
    void setFloatWindows(Map<Integer,FloatWindowObject> windowModel);

    void setBusinessItems(List<BusinessItemObject> items,boolean businessSystemChanged);

    void setWorkItems(List<WorkItemObject> items,boolean businessSystemChanged);
}
