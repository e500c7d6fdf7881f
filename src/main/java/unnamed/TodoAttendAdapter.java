package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;

import java.util.List;

public class TodoAttendAdapter extends BaseQuickAdapter<TodoAttendItem, BaseViewHolder2> {


    /**
     * Null until setListener is called; taps before that toggle the icon without notifying anyone.
     */
    private OnAttendChangeListener listener;

    public TodoAttendAdapter(@Nullable List<TodoAttendItem> attendItems) {
        super(AppResourceIds.LayoutIds.todo_item_todo_change_attend, attendItems);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder2 helper, final TodoAttendItem item) {
        if (item != null) {
            final TextView mTvAttend;
            final ImageView ivChoose = helper.getView(AppResourceIds.ViewIds.iv_todo_choose);
            ivChoose.setEnabled(true);
            // Forced items are shown disabled, and their selected state follows the item.
            ivChoose.setEnabled(!item.isForce());
            ivChoose.setSelected(item.isChecked());
            AvatarImageView avatarImageView = helper.getView(AppResourceIds.ViewIds.aiv_attend);
            avatarImageView.setAvatar(item.getAttendName(),item.getMediaLogo());
            // The select-all row hides its avatar; every other row shows it, which also resets any
            // visibility a reused view carried.
            if(item.isAllCheck()){
                avatarImageView.setVisibility(View.GONE);
            }else {
                avatarImageView.setVisibility(View.VISIBLE);
            }
            mTvAttend = helper.getView(AppResourceIds.ViewIds.tv_attend_name);
            mTvAttend.setText(item.getAttendName());
            RelativeLayout mRoot = helper.getView(AppResourceIds.ViewIds.rl_attend_root);

            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forced rows keep their icon state but still notify the listener, passing the
                    // unchanged selection.
                    if (!item.isForce()) {
                        ivChoose.setSelected(!ivChoose.isSelected());
                    }
                    if (item.isAllCheck()) {
                        if(listener!=null){
                            listener.onAllChecked(ivChoose.isSelected());
                        }
                    }else {
                        if (listener != null) {
                            // getAdapterPosition is read at tap time, so it gives the row's
                            // current position rather than the one it had when it was bound.
                            listener.onItemChecked(helper.getAdapterPosition(), ivChoose.isSelected());
                        }
                    }

                }
            });
        }



    }

    public void setListener(OnAttendChangeListener mListener) {
        this.listener = mListener;

    }

    public interface OnAttendChangeListener{
        void onItemChecked(int position,boolean isSelected);
        void onAllChecked(boolean isSelected);
    }
}
