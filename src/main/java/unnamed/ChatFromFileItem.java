/*
 * Defines the incoming-side file message row: it passes false to the parent, supplies the incoming
 * bubble layout and the file content stub, and adds no views or binding of its own.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromFileItem extends FileMessageItem {

    public ChatFromFileItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources.LayoutIds.chatting_item_from_file;
    }

    @Override
    protected void initContentViews(View view) {
        //do nothing
    }

    @Override
    protected void bindExtraContent(final Activity context, Message msg, int position) {
        //do nothing
    }

}
