/*
 * Adds a DING entry to a message's long-press menu. The factory shows it only for sent, non-ding
 * messages from the current user of an allowed content type, and passes in the menu context. The
 * click handler then opens the DING creation route with the original message attached, starting
 * from the menu context's activity.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * 说明：长按消息菜单中的"DING"项，打开创建DING界面并带上原消息
 */
public class DingMessagePlugin implements MessageMenuPlugin {

    /**
     * Both the menu item id and the click check use this value, so a click on any other item
     * returns false.
     */
    private static final int DING_HASH = "ding".hashCode();
    private MessageMenuPlugin.ClickHandler clickHandler;
    private MenuItem2 menuItem;
    private MessageMenuPlugin.MenuContext menuContext;

    @Override
    public MenuItem2 getMenuItem() {
        // Built once per plugin and reused on later calls.
        if (menuItem == null) {

            menuItem = new MenuItem2(
                    DING_HASH,
                    AppResources5.StringRes2.ding_do_a_ding,
                    "DING",
                    new MenuIconModel(AppResources5.StringRes2.icon_lightning),
                    false,
                    0);
        }
        return menuItem;
    }

    @Override
    public MessageMenuPlugin.ClickHandler getClickHandler() {
        if (clickHandler == null) {
            clickHandler = new MessageMenuPlugin.ClickHandler() {
                @Override
                public boolean handleClick(final Context context, Conversation conversation, final Message contextMessage, final long msgId, MenuPopup menuPopup, final MenuItem2 menuItem2) {
                    boolean handled = false;

                    if (menuItem2.menuId == DING_HASH) {
                        Router.getInstance().build("/ding/create")
                                .withSerializable("DingSourceMessage", contextMessage)
                                .navigation(menuContext.getActivity());

                        handled = true;
                    }

                    return handled;
                }
            };
        }

        return clickHandler;
    }

    public static class DingMessagePluginFactory implements MessageMenuPlugin.MenuBuilder {

        @Override
        public boolean matches(MessageMenuPlugin.MenuContext host) {
            boolean visible = false;

            Message message = host.getMessage();

            // The checks run in order and the first failing one hides the item: not sent, already
            // a ding message, sent by the conversation's peer id, not sent by the current user, or
            // a disallowed content type.
            if (message == null || message.status() != Message.MessageStatus.SENT) {
                return visible;
            }

            Map<String, String> extension = message.privateExtension();
            if (extension != null && "ding".equals(extension.get("msgType"))) {
                return false;
            }

            if (!(message.senderId() == message.conversation().getPeerId())) {
                if (message.senderId() == ServiceLocator.getService(IMService.class).getUserId() && isMessageTypeAllowed(message)) {
                    visible = true;
                }
            }

            return visible;
        }

        @Override
        public MessageMenuPlugin create(MessageMenuPlugin.MenuContext host) {
            DingMessagePlugin plugin = new DingMessagePlugin();
            plugin.menuContext = host;
            return plugin;
        }

        private boolean isMessageTypeAllowed(Message message) {
            boolean allowed = true;

            MessageContent content = message.messageContent();
            // Only types 1, 2, 3 and 6000 pass; 4 is listed beside default, so it is refused like
            // any unknown type.
            switch (content.type()) {

                case 1:
                case 2:
                case 3:
                case 6000:
                    break;

                case 4:
                default:
                    allowed = false;
            }

            return allowed;
        }
    }
}
