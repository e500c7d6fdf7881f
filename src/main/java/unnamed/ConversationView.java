/*
 * Declares the operations a chat conversation screen exposes to the code that drives it. Callers
 * can read the current conversation, profile, plugin and title, and ask about visibility, loading,
 * editing and view mode. They can also trigger refreshes, keyboard and input changes, scrolling,
 * plugin and picker launches, voice sending and click tracking. Callers depend only on this
 * interface, so any screen that implements it can be driven the same way.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

/**
 * Several members return a boolean alongside their action, such as the two hide setters. What that
 * result signals is set by each implementation, so callers should not assume a meaning for it.
 */
public interface ConversationView {
    boolean setInputHidden(boolean isHidden);

    boolean setToolbarHidden(boolean isHidden);

    Conversation getConversation();

    void refreshView();

    UserProfileObject getUserProfile();

    ChatPlugin getChatPlugin();

    String getTitleText();

    AddAppContainer getAddAppContainer();

    boolean isVisibleToUser();

    boolean isLoading();

    boolean isShowing();

    int getViewMode();

    boolean isEditing();

    void showKeyboard();

    void refreshTitle();

    void refreshList();

    void resetInput();

    void refreshMenu();

    void showMicroApp(boolean isShow, MicroAPPObject app);

    void sendVoice(String voice);

    void openPlugin(String name, Map<String, String> extras);

    void showSelectState(boolean isShow, boolean isSelected);

    void hideKeyboard();

    void scrollToBottom();

    /** The members the chat toolbar (ChatToolbarBuilder) calls: its buttons' checks and actions. */
    String getConversationId();

    void trackClick(String name, Map<String, String> properties);

    void openPhotoPicker();

    void openFilePicker();

    void openShortVideo();

    void openLocation();

    void openEntry(String name);

    void onLiveClick(boolean start, boolean fromToolbar);

    boolean canCall();

    boolean canSendDing();

    boolean canShowPlusBoss();

    int getSecretChatIconRes();

    boolean shouldShowScheduleRedDot();

    boolean shouldShowLiveRedDot(boolean clicked);

    boolean shouldShowGroupBillRedDot(boolean clicked);
}
