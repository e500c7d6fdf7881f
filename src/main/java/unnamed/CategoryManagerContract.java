/*
 * Pairs the category manager screen with its presenter. The presenter loads, creates and reorders
 * categories and moves a conversation into one; the view shows the top category, the move result,
 * errors and list refreshes.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;

public interface CategoryManagerContract {
    interface ManagerView extends BaseView<BasePresenter3> {
        void showTopCategory(CategoryObject category);

        void showMoveResult(boolean result);

        void showError2(String code, String reason);

        void refreshList();
    }


    interface ManagerPresenter extends BasePresenter3 {
        List<CategoryObject> getCategories();

        void loadCategories();

        void createCategory(String name);

        void sortCategories(List<CategoryObject> categories);

        void moveConversation(Conversation conversation, long categoryId);
    }

}
