/*
 * Declares the two-way contract between a chat message view and its presenter. InputPresenter
 * lists the calls that feed the view its conversation, messages, text, selection, panel state and
 * lifecycle events. InputCallback, which extends BasePresenter3, lists the events reported back:
 * quit, conversation change, message or item selection, cancel, and duration, time, progress and
 * range updates. InputPresenter extends MvpView typed by InputCallback, which ties each view to
 * the callback type it reports to.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.List;

public interface ChatInputContract {

    public interface InputPresenter extends MvpView<InputCallback> {
        void setConversation(Conversation conversation);

        void loadConversation(Conversation conversation, boolean jumpToLatest);

        void addMessages(List<Message> messages);

        void onDataChanged(List<Message> messages, MessageListener.DataType type);

        void addMessage(Message message);

        void showVoiceTranslation(Message message, VoiceTranslateData translate);

        void setMessageRead(Message msg, boolean readAll);

        /**
         * offset and limit describe a window of messages; localOnly, isFetch and isPre are flags
         * whose handling is left to each implementation.
         */
        void updateMessageStatus(Message msg, int offset, int limit, boolean localOnly, boolean isFetch, boolean isPre);

        void setText(String text);

        void setQuotedMessage(String cid, Message message);

        void setDraftText(String text, boolean afterSend);

        void setAttachment(ChatMessageManager data);

        void setLoading(boolean loading);

        void setScrollEnabled(boolean enabled, boolean notifyLast);

        void setPanelHeight(int height);

        void showTip(int command, String title, String tip);

        /**
         * start and end give the selected range; isListScroll and postPoll are passed through for
         * the implementation to act on.
         */
        void updateSelection(int start, int end, boolean isListScroll, boolean postPoll);

        void scrollToMessage(long messageId);

        void deleteMessages(List<Message> messages);

        void deleteMessage(Message message);

        void setEditable(boolean editable);

        void removeMessageAt(int position);

        void removeMessage(long messageId);

        void setRefreshing(boolean isRefreshing);

        void clearAll();

        void dismissPanel();

        void scrollToBottom();

        void loadMore();

        void reload();

        void refresh();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onCreate();
    }

    public interface InputCallback extends BasePresenter3 {

        void onQuit();

        void onConversationChanged(Conversation conversation);

        void onMessageSelected(Message message);

        void onItemSelected(MarkdownPreloader item);

        void onCancel();

        void onDurationChanged(long duration);

        void onTimeUpdated(long time);

        /**
         * forward tells the receiver the direction of the progress change, alongside the current
         * position and the total.
         */
        void onProgressUpdated(long current, long total, boolean forward);

        void onRangeChanged(int start, int end);

    }
}
