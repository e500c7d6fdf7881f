package unnamed;

import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;

import java.util.List;

/**
 * The chat header box (the one-box) that shows a conversation's business and work items.
 */
public interface FloatWindowHost {
    void setBusinessItems(List<BusinessItemObject> modelList, boolean hasMore);

    void setWorkItems(List<WorkItemObject> modelList, boolean hasMore);
}
