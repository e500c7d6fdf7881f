package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;

/**
 * Pairs the session screen's presenter with its view. SessionView is bound to Presenter through
 * MvpView.
 */
public interface SessionContract {

    public interface Presenter extends BasePresenter3 {
        void setFilter(IMInterface.ConversationFilter conversationFilter);

        void setCategory(CategoryObject category);

        void setRefreshing(boolean refreshing);

        ConversationChangeListener getChangeListener();

        ConversationListener getConversationListener();

        /**
         * Returns an ArrayList of DingtalkConversation, the type that
         * DingtalkConversationComparator2 orders.
         */
        ArrayList<DingtalkConversation> getConversations2();

        void reload();
    }

    /**
     * The type parameter ties each SessionView to this Presenter.
     */
    public interface SessionView extends MvpView<Presenter> {
        void showLoading();

        void setProgress(float v);

        void setIndex(int index);

        void setProgressAt(int index, float progress);

        void restoreState(Bundle savedState);

        void showUserProfile(UserProfileObject profile);

        void showConversation(DingtalkConversation conversation);

        void showConversationAt(DingtalkConversation conversation, int position);

        void showTaskList(CommonTaskListObject taskList);

        void showTaskHeader(PushTaskHeaderObject header);

        void showTitle(String title);

        void showTitleWithTime(String title, long time);

        void showNotice(String title, String message, int type);

        void showNoticeAt(String title, String message, long time, int type);

        void setOptionEnabled(String option, boolean enabled);

        void setEnabled(boolean enabled);

        void setVisibility(boolean visible, boolean animated);

        void removeConversation(DingtalkConversation conversation);

        void removeById(String id);

        void setVisible(boolean visible);

        void showBadge(int count);

        void showToast(String message);

        void setLocked(boolean locked);

        void dismiss();

        void setCollapsed(boolean collapsed);

        void refreshView5();

        void setScrollable(boolean scrollable);

        void onResume();

        void onPause();

        void onStop();

        void onStart();

        void scrollToTop();

        void scrollToBottom();

        void clearMessages();

        void loadMore();

        void onRefresh();

        HeaderManager getAdapter();

        void showEmpty();

        void hideEmpty();

        void showError();

        void hideError();

        void onDestroy();

        /**
         * Returns a long, unlike Conversation.conversationId(), which is used as a String key
         * elsewhere in this package.
         */
        long getConversationId();

        void onAttach();

        void onDetach();
    }
}
