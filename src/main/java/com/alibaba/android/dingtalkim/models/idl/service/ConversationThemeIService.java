/*
 * Declares chat theme operations built around ChatThemeItemModel. Calls create a theme from a
 * name, business type and request model, fetch a conversation's index theme, check a theme by
 * request string, scene and dbScene, and fetch or delete a theme by id. setChatTheme binds a theme
 * id under a request string and dbScene, and resetChatTheme takes the same kind of request and
 * dbScene without a theme id. Set, reset and delete report a Boolean. Create, check and lookup by
 * id return a ChatThemeItemModel, and the index call returns an IndexChatThemeModel. Every method
 * hands its result to a ResponseHandler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.CreateChatThemeModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface ConversationThemeIService extends IdlService {
    /**
     * 创建聊天会话主题
     *
     * @param createChatThemeRequest request
     */

    void createChatTheme(final String name, final String bizType,
                         final CreateChatThemeModel createChatThemeRequest,
                         final ResponseHandler<ChatThemeItemModel> responseHandler);


    /**
     * 拉取聊天主题
     *
     * @param conversationId 会话id
     */

    void getIndexChatTheme(final String conversationId,
                           final ResponseHandler<IndexChatThemeModel> responseHandler);
    /**
     * 设置会话聊天主题
     *
     * @param setChatThemeRequest request
     */

    void setChatTheme(final String setChatThemeRequest,
                      final Integer dbScene,
                      final Long themeId,
                      final ResponseHandler<Boolean> responseHandler);
    /**
     * 获取可用的聊天主题
     *
     * @param checkChatThemeRequest request
     */

    void checkChatTheme(final String checkChatThemeRequest,
                        final Long scene,
                        final Integer dbScene,
                        final ResponseHandler<ChatThemeItemModel> responseHandler);

    /**
     * 删除聊天主题
     *
     * @param themeId  主题id
     */

    void deleteChatTheme(final Long themeId,
                         final ResponseHandler<Boolean> responseHandler);

    /**
     * 重置会话聊天主题
     *
     * @param resetChatThemeRequest request
     */

    void resetChatTheme(final String resetChatThemeRequest,
                        final Integer dbScene,
                        final ResponseHandler<Boolean> responseHandler);

    /**
     * 根据id获取聊天主题
     *
     * @param themeId  主题id
     */

    void getChatThemeById(final Long themeId,
                          final ResponseHandler<ChatThemeItemModel> responseHandler);
}
