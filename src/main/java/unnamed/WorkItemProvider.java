/*
 * Declares operations on a set of work items: adding plain or business items, removing, selecting
 * and refreshing by id, clearing, counting, listing and reloading, and checking whether it is
 * bound to a given conversation.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * work item provider.
 */
public interface WorkItemProvider {
    void addItem(WorkItemObject workItem);
    void addBusinessItem(BusinessItemModel workItem);
    void removeById(long workItemId);

    void selectItem(long workItemId);

    void clearItems();

    int getItemCount();

    List<WorkItemObject> getItems();

    void reload();

    boolean isBoundTo(Conversation conversation);

    void refreshItem(long workItemId);
}
