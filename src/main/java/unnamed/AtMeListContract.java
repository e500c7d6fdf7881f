/*
 * Pairs the at-me list screen's view with its presenter. The view receives read ids, paging state,
 * load failures, a read marker and appended messages. The presenter exposes the list and loads the
 * first or the next page.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.List;

public interface AtMeListContract {
    interface View2 extends BaseView<BasePresenter3> {
        void onMessagesRead(List<Long> messageIds);

        void setHasMore(boolean hasMore);

        void onLoadFailed(boolean isLoadMore, String code, String reason);

        void setReadMarker(long readMarkerMsgId);

        void appendMessages(List<Message> messages);

        void scrollToMessage(long readMarkerMsgId);

        void refreshList();
    }

    interface Presenter extends BasePresenter3 {
        List<Message> getMessages();

        void loadLatest();

        void loadMore();

        /** Stops listening for new and changed messages (the screen is going away). */
        void release();
    }
}
