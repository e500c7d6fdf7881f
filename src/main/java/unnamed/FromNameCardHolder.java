/*
 * Name card holder using the chatting_item_from row and chatting_item_from_namecard content
 * layouts; initViews and bindBody are empty, so it adds no binding of its own.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromNameCardHolder extends NamecardChatItem {
    public FromNameCardHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_namecard;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void bindBody(Activity activity, Message message, int position) {

    }
}
