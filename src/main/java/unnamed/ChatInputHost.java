/*
 * Declares what a host screen supplies to the input modules: conversation and mode queries, send,
 * keyboard, menu, record, panel and emoji state control, the shared @uid-to-name map, the input
 * panel, and the emotion and at-mention modules.
 */
package unnamed;

import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;

/**
 * 需要实现该接口，提供基础能力
 */

public interface ChatInputHost {

    boolean isInputEnabled();

    Conversation getConversation();

    int getCurrentMode();

    void setSendEnabled(boolean enabled);

    void refreshView();

    ViewGroup getRootView();

    //region basic components behavior

    void resetInput();

    void hideKeyboard();

    void setMenuState(int state);

    void setRecordState(int state);

    void setPanelState(int state);

    void setEmojiVisible(boolean visible);

    /**
     * AtMentionModule puts entries into the returned map and clears it, so the host must hand back
     * a mutable map.
     */
    HashMap<Long, String> getAtUidMap();

    InputPanelView getInputPanel();
    //endregion

    //region external volume behavior

    MarkdownReplyInfo createMessageItem(Message msg, String markdown, ServiceGroupAnswer.AnswerResult markdownMsgFeedbackModel);

    EmotionModule getEmotionManager();

    AtMentionModule getAtController();

    //endregion
}
