/*
 * Declares the asynchronous chat-theme operations, each answering through a DataListener2:
 * fetching a conversation's recommended and current themes, fetching one theme by id, creating a
 * theme from colour parameters, and setting or resetting a conversation's theme.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

public interface ChatThemeApi {

    /**
     * 获取推荐的皮肤及当前会话皮肤
     */
    void getIndexChatTheme(String conversationId, DataListener2<IndexChatThemeResult> listener);

    /**
     * 根据id获取皮肤
     */
    void getChatThemeById(long themeId, DataListener2<ChatThemeItemObject> listener);

    /**
     * 创建皮肤
     */
    void createChatTheme(String conversationId, String modelId, CreateThemeParams params, DataListener2<ChatThemeItemObject> listener);

    /**
     * 设置会话皮肤
     */
    void setChatTheme(String conversationId, int type, long themeId, DataListener2<Boolean> listener);

    /**
     * 重置会话皮肤
     */
    void resetChatTheme(String conversationId, int type, DataListener2<Boolean> listener);
}
