/*
 * Pairs the chatting_ding_item_from frame with the chatting_ding_item_from_file content layout and
 * passes type 100009 to DingFileMessageViewHolder, while its view setup and content binding do
 * nothing. getViewTypeId answers with a layout resource id, not a separate number.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.dingtalkadapter.im.dingplugin.viewholder.file.DingFileMessageViewHolder;
import com.alibaba.wukong.im.Message;

public class DingFileFromViewHolder extends DingFileMessageViewHolder {

    public DingFileFromViewHolder() {
        super(100009);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_from;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_from_file;
    }

    @Override
    protected void setupViews(View viewTreeRoot) {

    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {

    }
}
