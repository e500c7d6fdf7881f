/*
 * Implements ChatThemeApi by forwarding each call to the ConversationThemeIService returned by
 * ServiceLocator3. Every method first wraps the caller's DataListener2 in a MappedListenerCallback
 * whose transform turns the service's result into the type the caller expects, then hands that
 * wrapper to the service. When the locator returns null, nothing is sent and the caller's listener
 * gets no callback at all.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.CreateChatThemeModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationThemeIService;

public class ChatThemeApiImpl implements ChatThemeApi {

    @Override
    public void getIndexChatTheme(String conversationId, DataListener2<IndexChatThemeResult> listener) {
        // The wrapper converts the service's IndexChatThemeModel with
        // IndexChatThemeResult.fromModel before the caller's listener sees it.
        MappedListenerCallback<IndexChatThemeModel, IndexChatThemeResult> listener2 = new MappedListenerCallback<IndexChatThemeModel, IndexChatThemeResult>(listener) {
            @Override
            public IndexChatThemeResult transform(IndexChatThemeModel model) {
                return IndexChatThemeResult.fromModel(model);
            }
        };

        ConversationThemeIService service = ServiceLocator3.getService(ConversationThemeIService.class);
        if (service != null) {
            service.getIndexChatTheme(conversationId, listener2);
        }
    }

    @Override
    public void getChatThemeById(long themeId, DataListener2<ChatThemeItemObject> listener) {
        // Same pattern as the index call, but the single ChatThemeItemModel becomes a
        // ChatThemeItemObject through fromIdl.
        MappedListenerCallback<ChatThemeItemModel, ChatThemeItemObject> listener2 = new MappedListenerCallback<ChatThemeItemModel, ChatThemeItemObject>(listener) {
            @Override
            public ChatThemeItemObject transform(ChatThemeItemModel model) {
                return ChatThemeItemObject.fromIdl(model);
            }
        };

        ConversationThemeIService service = ServiceLocator3.getService(ConversationThemeIService.class);
        if (service != null) {
            service.getChatThemeById(themeId, listener2);
        }
    }

    @Override
    public void createChatTheme(String conversationId, String modelId, CreateThemeParams params, DataListener2<ChatThemeItemObject> listener) {
        MappedListenerCallback<ChatThemeItemModel, ChatThemeItemObject> listener2 = new MappedListenerCallback<ChatThemeItemModel, ChatThemeItemObject>(listener) {
            @Override
            public ChatThemeItemObject transform(ChatThemeItemModel model) {
                return ChatThemeItemObject.fromIdl(model);
            }
        };

        ConversationThemeIService service = ServiceLocator3.getService(ConversationThemeIService.class);
        if (service != null) {
            // toModel returns null for null params, so a null model then goes to the service; the
            // conversion runs only once a service is available.
            CreateChatThemeModel model = CreateThemeParams.toModel(params);
            service.createChatTheme(conversationId, modelId, model, listener2);
        }
    }

    @Override
    public void setChatTheme(String conversationId, int type, long themeId, DataListener2<Boolean> listener) {
        // transform returns the Boolean unchanged, so the caller receives exactly the flag the
        // service reports.
        MappedListenerCallback<Boolean, Boolean> listener2 = new MappedListenerCallback<Boolean, Boolean>(listener) {
            @Override
            public Boolean transform(Boolean o) {
                return o;
            }
        };

        ConversationThemeIService service = ServiceLocator3.getService(ConversationThemeIService.class);
        if (service != null) {
            service.setChatTheme(conversationId, type, themeId, listener2);
        }
    }

    @Override
    public void resetChatTheme(String conversationId, int type, DataListener2<Boolean> listener) {
        // Same identity mapping as setChatTheme; a reset takes no theme id, only the conversation
        // and type.
        MappedListenerCallback<Boolean, Boolean> listener2 = new MappedListenerCallback<Boolean, Boolean>(listener) {
            @Override
            public Boolean transform(Boolean o) {
                return o;
            }
        };

        ConversationThemeIService service = ServiceLocator3.getService(ConversationThemeIService.class);
        if (service != null) {
            service.resetChatTheme(conversationId, type, listener2);
        }
    }
}
