/*
 * Plan holder using the chatting_item_from row and chatting_item_from_luckytime_plan content
 * layouts; both hooks are empty, so the parent alone binds the plan text.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromLuckyTimePlanHolder extends AbstractLuckyTimePlanHolder {
    public FromLuckyTimePlanHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void initContent(View rootView) {

    }

    @Override
    protected void bindPlanExtras(Activity activity, Message message, int position) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_luckytime_plan;
    }
}
