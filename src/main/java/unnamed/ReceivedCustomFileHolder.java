/*
 * Chat-list row for a received custom-file message. It passes false to UserCustomFileHolder and
 * supplies the incoming row layout and the custom-file content stub. Both view hooks are left
 * empty.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.adapters.UserCustomFileHolder;
import com.alibaba.wukong.im.Message;

public class ReceivedCustomFileHolder extends UserCustomFileHolder {

    public ReceivedCustomFileHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_from_custom_file;
    }

    /**
     * No views are looked up or bound here beyond the base class's own work.
     */
    @Override
    public void initContentView(View convertView) {
    }

    @Override
    public void onBindMessage(Activity activity, Message entity, int position) {
    }

}
