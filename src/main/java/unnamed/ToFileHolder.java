/*
 * File download holder using the chatting_item_to row and chatting_item_to_file content layouts,
 * plus a status helper. initContent builds the helper from the row and the inherited
 * actionListener. bindFileExtras then updates it for each message, so initContent must have run,
 * through the parent's bindViews, before any bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToFileHolder extends AbstractFileDownloadHolder {

    protected ChatItemStatusHelper contentHelper;

    public ToFileHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_file;
    }


    @Override
    protected void initContent(View rootView) {
        contentHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }


    @Override
    protected void bindFileExtras(Activity context, Message entity, int position) {
        // Passes the inherited isSecretConversation flag along with the activity and message.
        contentHelper.updateStatus(context, entity, isSecretConversation);
    }
}
