/*
 * Pairs the file download bubble with the chatting_item_from row and chatting_item_from_file
 * content layouts; both hooks are empty, so only the parent's binding runs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromFileHolder extends AbstractFileDownloadHolder {
    public FromFileHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_file;
    }

    @Override
    protected void initContent(View rootView) {
    }

    @Override
    protected void bindFileExtras(Activity context, Message entity, int position) {
    }
}
