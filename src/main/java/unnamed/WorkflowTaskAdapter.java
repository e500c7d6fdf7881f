package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.model.WorkflowTask;

import android.view.View;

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

        // With no creator, the name is cleared and the avatar is hidden so a recycled row shows nothing stale.
        if (item.creator == null) {
            helper.setText(R.id.tv_todo_workflow_username, "");
            helper.getView(R.id.iv_todo_workflow_user_avatar).setVisibility(View.INVISIBLE);
            return;
        }

        helper.setText(R.id.tv_todo_workflow_username, item.creator.name);
        String userName = item.creator.name;
        String avatarMediaId = item.creator.mediaId;
        AvatarImageView avatar = (AvatarImageView) helper.getView(R.id.iv_todo_workflow_user_avatar);
        avatar.setVisibility(View.VISIBLE);
        avatar.setAvatar(userName, avatarMediaId);
    }
}
