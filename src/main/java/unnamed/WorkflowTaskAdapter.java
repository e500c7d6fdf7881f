package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.List;

/**
 * Binds a WorkflowTask row: title, creator name and creator avatar.
 */
public class WorkflowTaskAdapter extends BaseQuickAdapter<WorkflowTask, BaseViewHolder2> {
    public WorkflowTaskAdapter(@Nullable List<WorkflowTask> data) {
        super(R.layout.todo_item_workflow_view, data);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   WorkflowTask实体
     */
    @Override
    protected void convert(@NonNull BaseViewHolder2 helper, WorkflowTask item) {
        // The title is set before the creator check, so it shows even when there is no creator.
        helper.setText(R.id.tv_todo_workflow_name, item.title);

        // With no creator, the name and avatar views keep whatever a recycled row held.
        if (item.creator == null) {
            return;
        }

        helper.setText(R.id.tv_todo_workflow_username, item.creator.name);
        String userName = item.creator.name;
        String avatarMediaId = item.creator.mediaId;
        AvatarImageView avatar = (AvatarImageView) helper.getView(R.id.iv_todo_workflow_user_avatar);
        avatar.setAvatar(userName, avatarMediaId);
    }
}
