/*
 * Pairs the chatting_ding_item_to frame with the chatting_ding_item_to_file content layout under
 * type 1000010, and hands the status display to a ChatItemStatusHelper built from the inflated
 * views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.dingtalkadapter.im.dingplugin.viewholder.file.DingFileMessageViewHolder;
import com.alibaba.wukong.im.Message;

public class DingFileToViewHolder extends DingFileMessageViewHolder {

    protected ChatItemStatusHelper fileHelper;

    public DingFileToViewHolder() {
        super(1000010);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_to;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_to_file;
    }

    @Override
    protected void setupViews(View viewTreeRoot) {
        // Built from the root view and the inherited dingHolder; bindMessageContent dereferences
        // it without a null check, so setupViews has to run first.
        fileHelper = ChatItemStatusHelper.createDelegate(viewTreeRoot, dingHolder);
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {

        fileHelper.updateStatus(activity, message, isReadableType());
    }
}
