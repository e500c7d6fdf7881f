package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

public interface CategoryConversationsContract {
    /**
     * The presenter calls refreshList after it changes the shared list.
     */
    interface ConversationsView extends MvpView<BasePresenter3> {

        void refreshList();

        /** The screen is still alive, so the presenter may update it. */
        boolean isViewActive();

        /** A load is under way. */
        void refreshView();

        void showError(String code, String reason);

    }


    interface ConversationsPresenter extends BasePresenter3 {
        /**
         * Returns the list that loadConversations appends to.
         */
        List<DingtalkConversation> getConversations();

        void loadConversations();
    }

}
