/*
 * List adapter for the work items in the one box; every position is rendered as a WORK_ITEM
 * holder. Updates arrive through onItemChanged, which delegates to updateWorkItem. updateWorkItem
 * calls the base onItemChanged, copies fields from the incoming item onto the first stored item
 * with the same id, then sends that id in a local broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;

public class WorkItemOneBoxAdapter extends OneBoxListAdapter<WorkItemObject> {

    WorkItemOneBoxAdapter(Activity context, LoadMoreDataType type) {
        super(context, type);
    }

    @Override
    public BaseOneBoxViewHolder.ViewHolderType resolveViewType(int position) {
        return BaseOneBoxViewHolder.ViewHolderType.WORK_ITEM;
    }

    public void updateWorkItem(WorkItemObject item) {
        // Calling super avoids looping back through the override of onItemChanged below.
        super.onItemChanged(item);
        if (item == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first match is updated; any later stored items with the same id are left as
        // they are.
        for (WorkItemObject old : items) {
            if (old != null && old.id== item.id) {
                // Only title, actions, contents, createAt, icon and pcUrl are copied; the stored
                // item's other fields are kept.
                old.title = item.title;
                old.actions = item.actions;
                old.contents = item.contents;
                old.createAt = item.createAt;
                old.icon = item.icon;
                old.pcUrl = item.pcUrl;
                // Sent only when a stored item matched, carrying its id under "key_oa_todo_id"
                // through the app-local broadcast manager.
                Intent intent = new Intent("send_key_box_action_do");
                intent.putExtra("key_oa_todo_id", item.id);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                break;
            }
        }
    }

    /**
     * The presenter's changed item. Null passes through.
     */
    @Override
    public void onItemChanged(WorkItemObject setItemData) {
        updateWorkItem(setItemData);

    }
}
