/*
 * Pairs the category settings screen with its presenter. The presenter renames or disbands one
 * category and lists its conversations; the view receives the title through showFailTip, the
 * disband outcome and conversation refreshes.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

public interface CategorySettingContract {
    interface SettingView extends BaseView<BasePresenter3> {
        void showFailTip(String name);

        void showDisbandResult(boolean result);

        void onRenamed();

        void onDisbanded();

        void refreshConversations();
    }


    interface SettingPresenter extends BasePresenter3 {
        void renameCategory(String name);

        void disbandCategory();

        void loadConversations();

        List<DingtalkConversation> getConversations();
    }

}
