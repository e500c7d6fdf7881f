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

        /** The list goes away: listeners and receivers are unregistered. */
        void destroy();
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


        void setLocked(boolean locked);

        void dismiss();

        /** Shows the empty view when the list is empty. */
        void setEmptyViewVisible(boolean empty);

        /** Shows the loading indicator before a load. */
        void refreshView();

        /** Hides it once the list is loaded. */
        void hideLoading();

        void setScrollable(boolean scrollable);

        void onResume();

        /** The load finished (successfully or not). */
        void finishRefresh();

        /** The load failed: the home list offers a retry header. */
        void onLoadFailed();

        void onStart();

        void scrollToTop();

        void scrollToBottom();

        void clearMessages();

        /** The deployment voice record started (its header shows the url) or stopped. */
        void onDeploymentRecordStarted(String url);

        void onDeploymentRecordStopped();

        void onRefresh();

        HeaderManager getHeaderManager();

        /** Re-reads the device status header. */
        void reload();

        /** Whether the screen can still be touched (its activity is alive). */
        boolean isViewActive();

        void showEmpty();

        void hideEmpty();

        void showSpaceSyncGuide();

        void showError(String code, String reason);

        void hideSpaceSyncGuide();

        void onDestroy();

        /**
         * Returns a long, unlike Conversation.conversationId(), which is used as a String key
         * elsewhere in this package.
         */
        long getConversationId();

        /** The conversations are loaded and sorted. */
        void onConversationsReady();

        void onDetach();
    }
}
