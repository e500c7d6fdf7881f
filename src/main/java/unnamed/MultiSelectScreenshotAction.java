/*
 * Multi-select action that accepts any message type and hands the selection to a screenshot
 * handler through a local broadcast. It contributes no icon, label or content description, and it
 * does not end selection itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 聊天中心，多选操作作截屏
 */
public class MultiSelectScreenshotAction extends ChatMoreAction {

    public MultiSelectScreenshotAction(Activity activity, SelectionManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // 任意消息
        return true;
    }

    @Override
    public String getMenuItemKey() {
        return null;
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // With no tip, messages rejected by the base file-permission check make processSelection
        // do nothing at all, so no partial screenshot is taken.
        return null;
    }

    @Override
    public void execute(Conversation conversation, List<Message> messages) {
        Intent intent = new Intent();
        intent.setAction("intent_action_multiselect_screenshot");
        // The messages are copied into an ArrayList because that is the form put into the intent
        // extra.
        ArrayList<Message> arrayList = new ArrayList<Message>(messages);
        intent.putExtra("intent_key_multiselect_msglist", arrayList);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    @Override
    public void applyIcon(ImageView iv) {

    }

    @Override
    public void applyLabel(TextView tv) {

    }

    @Override
    public void applyContentDescription(View v) {

    }

    @Override
    public void release() {

    }
}
