/*
 * Chat-list row for a sent custom-file message. It passes true to UserCustomFileHolder, supplies
 * the outgoing layout and content stub, and hands status display to a ChatItemStatusHelper. That
 * helper is created in initContentView and updated on each bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.adapters.UserCustomFileHolder;
import com.alibaba.wukong.im.Message;

public class SentCustomFileHolder extends UserCustomFileHolder {
    /**
     * Set in initContentView. onBindMessage uses it without a null check, so initContentView must
     * run first.
     */
    protected ChatItemStatusHelper fileView;

    public SentCustomFileHolder() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_to_custom_file;
    }

    @Override
    public void initContentView(View contentView) {
        fileView = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    public void onBindMessage(Activity activity, Message entity, int position) {
        fileView.updateStatus(activity, entity, createdTimeOverlay);
    }

    @Override
    protected void bindViews(Activity activity, View convertView) {
        super.bindViews(activity, convertView);
    }
}
