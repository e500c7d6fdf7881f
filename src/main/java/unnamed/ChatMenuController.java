/*
 * Drives the long-press message menu popup. show stores the conversation, message and config, then
 * builds items from the built-in builder plus any configured plugin builders. It then shows a
 * lazily created MenuPopupWindow, anchored on a view or at a position. The controller registers
 * itself as the window's dismiss listener, item listener and anchor-key provider, so every click
 * returns through onClick. onClick toggles the emotion panel, lets the external filter consume the
 * item, or closes the menu and dispatches to a plugin handler first and a factory handler
 * otherwise. Plugins found while building are kept in pluginManager, so a later click can find its
 * handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.views.ChatItemContainer;
import com.alibaba.android.dingtalkim.views.menu.MenuPopupWindow;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class ChatMenuController
        implements PopupWindow.OnDismissListener, ChatMenuPopup, OnMenuItemClickListener, TextProvider {

    /**
     * Optional filter checked on each click; when it accepts an item the menu closes and no
     * handler runs.
     */
    private MenuItemFilter listener;
    /**
     * Created and wired on the first show and set back to null in onDismiss, so the next show
     * after a dismissal builds a new window.
     */
    @Nullable
    private MenuPopupWindow popupWindow;
    /**
     * Target of the current menu, overwritten on every show and handed to handlers and to the
     * plugin host.
     */
    private Message message;
    private Conversation conversation;
    /**
     * True while the full emotion list replaces the normal items; cleared on collapse and in
     * onDismiss.
     */
    private boolean expanded;
    /**
     * Value from the constructor, forwarded unchanged to every handler.
     */
    private long menuSeed;
    private MenuPopupConfig menuContext;
    /**
     * Outer listener, called after the controller has done its own dismiss cleanup.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private Activity activity;
    /**
     * Gains each plugin added in buildMenuList, so createPluginHandler can map a clicked item back
     * to that plugin.
     */
    private PluginCache pluginManager;

    ChatMenuController(Activity activity, long menuSeed) {
        this.menuSeed = menuSeed;
        this.activity = activity;
        pluginManager = new PluginCache();
    }

    @Override
    public void show(@NotNull Conversation conversation, @NotNull Message message,
                     @NotNull MenuPopupConfig menuContext) {
        // Once the host activity is no longer alive, nothing is shown and the previous message
        // state is left as it was.
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // The window is wired only when it is created, with this controller as the dismiss,
        // item-click and anchor-key callback.
        if (popupWindow == null) {
            popupWindow = new MenuPopupWindow(activity);
            popupWindow.setOnDismissListener(this);
            popupWindow.setItemListener(this);
            popupWindow.setAnchorKeyProvider(this);
        }

        // These fields must be set before buildMenuList, which reads all three.
        this.message = message;
        this.conversation = conversation;
        this.menuContext = menuContext;

        List<MenuItem2> menuData = buildMenuList();
        // With no items, show returns before anything is displayed or tracked, so an empty menu
        // never appears.
        if (CollectionUtils5.isEmpty(menuData)) {
            return;
        }

        popupWindow.setMenuData(menuData, this.menuContext);
        // 表情头部仅在会话、消息与配置都允许时展示
        if (GroupTopicUtils.isGroupTopicEnabled(activity, this.conversation)
                && ReplyMarkdownUtils
                .canDisplayAsReply(message, null)
                && IMInterface.getInterfaceImpl().getConfigModel().chatMenu.emotionHeaderEnabled) {
            // Header row of top emotions plus a scroll toggle, or an empty list when no emotions
            // are loaded.
            popupWindow.setHeaderData(ChatMenuEmotions.getHeaderMenus(expanded));
        } else {
            // A null header clears any header left from an earlier show on the same window.
            popupWindow.setHeaderData((List<MenuItem2>) null);
        }

        popupWindow.setFocusable(!this.menuContext.selectable);
        // rootView takes precedence over popupPosition; if both are null the window gets its data
        // but is not shown.
        if (this.menuContext.rootView != null) {
            popupWindow.showAt(this.menuContext.rootView);
        } else if (this.menuContext.popupPosition != null) {
            popupWindow.showAt(this.menuContext.popupPosition);
        }

        // The "more_click" event is tracked whenever the item list is non-empty, even if no
        // position was available to show at.
        reportMoreClick();
    }

    @Override
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void setListener(MenuItemFilter listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // Dropping the reference here is why show recreates the window, and resetting expanded
        // makes the next menu start collapsed.
        popupWindow = null;
        expanded = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(MenuItem2 menuObject) {
        // Null or disabled items only close the menu.
        if (menuObject == null || !menuObject.enabled) {
            dismiss();
            return;
        }

        // Expand and collapse items keep the menu open and are handled before the filter ever sees
        // them.
        if (handleExpandCollapse(menuObject)) {
            return;
        }

        if (listener != null && listener.accept(menuObject)) {
            dismiss();
            return;
        }

        // The window closes before dispatch, but message, conversation and config stay set, so the
        // handler still receives them.
        dismiss();
        // Plugin handlers take priority; the factory is asked only when no cached plugin claims
        // the item.
        ChatMenuHandler handler = createPluginHandler(menuObject);
        if (handler == null) {
            handler = MenuHandlerFactory.getInstance().getHandler(menuObject);
        }

        if (handler != null) {
            ImLogger.logStrings(null, new String[]{"ChatMenuHandler onClick menu = ", menuObject.menuName});
            handler.handle(activity, conversation, message, menuSeed, menuContext, menuObject);
        }
    }

    /**
     * Wraps a cached plugin click handler in a ChatMenuHandler that converts the popup config into
     * the plugin's MenuPopup form; returns null when pluginManager has no handler for the item.
     */
    private ChatMenuHandler createPluginHandler(MenuItem2 menu) {
        final MessageMenuPlugin.ClickHandler pluginHandler = pluginManager.getMenuHandler(menu);
        ChatMenuHandler handler = null;
        if (pluginHandler != null) {
            handler = new ChatMenuHandler() {
                @Override
                public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                                   MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
                    // With a null config, the plugin receives a null MenuPopup.
                    MenuPopup ctx = null;
                    if (chatMsgMenuContext != null) {
                        ctx = new MenuPopup();
                        ctx.anchorView = chatMsgMenuContext.rootView;
                        ctx.popupPosition = chatMsgMenuContext.popupPosition;
                        ctx.menuItemIds = chatMsgMenuContext.menuItemIds;
                        // hiddenItemIds is passed on as the plugin's disabledItemIds.
                        ctx.disabledItemIds = chatMsgMenuContext.hiddenItemIds;
                        ctx.selectable = chatMsgMenuContext.selectable;
                        ctx.setMarkdownText(chatMsgMenuContext.getNormalMarkdownText());
                        ctx.setHostActivity(chatMsgMenuContext.getActivity());
                        ctx.setPopupView(chatMsgMenuContext.getAnchorView());
                        ctx.setTranslator(chatMsgMenuContext.getPopupHelper());
                    }

                    pluginHandler.handleClick(context, conversation, message, menuSeed, ctx, menuObject);
                }
            };
        }
        return handler;
    }

    /**
     * handle show more emotions or hide them
     */
    private boolean handleExpandCollapse(MenuItem2 menuObject) {
        // Without a window even the expand and collapse ids return false, so onClick goes on to
        // the filter and the handlers.
        if (popupWindow == null || menuObject == null) {
            return false;
        }

        boolean handled = false;
        switch (menuObject.menuId) {
            // show more emotions
            case 35: {
                // The whole item list is replaced by every emotion, and stable layout stays on
                // until collapse turns it off.
                expanded = true;
                popupWindow.setMenuItems(ChatMenuEmotions.getAllEmotionMenus());
                popupWindow.setHeaderData(ChatMenuEmotions.getHeaderMenus(expanded));
                popupWindow.setStableLayout(true);
                handled = true;
                // Tracking is skipped when no message is stored.
                if (message != null) {
                    ChatTrackingUtils.trackClick(message.conversation(), "more_expandall_click");
                }
                break;
            }
            // collapse
            case 36: {
                expanded = false;
                // Collapse rebuilds through buildMenuList, which runs the plugin builders again
                // and adds their plugins to pluginManager again.
                popupWindow.setMenuData(buildMenuList(), menuContext);
                popupWindow.setHeaderData(ChatMenuEmotions.getHeaderMenus(expanded));
                popupWindow.setStableLayout(false);
                handled = true;
                break;
            }
            default: {
                break;
            }
        }
        return handled;
    }

    /**
     * Builds the normal items for the stored message and appends one item per matching plugin. It
     * then sorts and de-duplicates, and finally narrows the list to menuContext.menuItemIds when
     * that list is non-empty.
     */
    private List<MenuItem2> buildMenuList() {
        List<MenuItem2> menuObjects = ChatMenuBuilder
                .getChatMenuItems(activity, conversation, MessageUtils.isSentByCurrentUser(message), message, menuContext);

        // The plugin step runs only when the config model, plugin config and builder list all
        // exist; otherwise the built-in list is not sorted or de-duplicated here.
        boolean appendPlugin = IMInterface.getInterfaceImpl().getConfigModel() != null &&
                IMInterface.getInterfaceImpl().getConfigModel().pluginConfig != null &&
                IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.messageMenuBuilders != null;
        if (appendPlugin) {
            List<MessageMenuPlugin.MenuBuilder> builders = IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.messageMenuBuilders;
            MessageMenuPlugin.MenuContext host = null;
            for (MessageMenuPlugin.MenuBuilder builder : builders) {
                if (builder != null) {
                    // The host is created once per build and shared by all builders; it reads the
                    // controller's activity and message fields at each call rather than copying
                    // them.
                    if (host == null) {
                        PreDownloadLogger.logMessage("[ChatMenusGenerator] generateMenuList create plugin host");
                        host = new MessageMenuPlugin.MenuContext() {
                            @Override
                            public Activity getActivity() {
                                return ChatMenuController.this.activity;
                            }

                            @Override
                            public Message getMessage() {
                                return ChatMenuController.this.message;
                            }
                        };
                    }

                    if (builder.matches(host)) {
                        PreDownloadLogger.logMessage("[ChatMenusGenerator] generateMenuList plugin checkValid true");
                        MessageMenuPlugin messageMenuPlugin = builder.create(host);
                        if (messageMenuPlugin != null) {
                            MenuItem2 menuObject2 = messageMenuPlugin.getMenuItem();
                            if (menuObject2 != null) {
                                // A list is created when the built-in builder returned null, so
                                // plugin items still appear.
                                if (menuObjects == null) {
                                    menuObjects = new ArrayList<>();
                                }
                                menuObjects.add(menuObject2);
                                pluginManager.addPlugin(messageMenuPlugin);
                                PreDownloadLogger.logMessage(TextHelper.concat(new String[]{"[ChatMenusGenerator] generateMenuList plugin ", menuObject2.menuName}));
                            }
                        }
                    }
                }
            }
            // Sorting comes before de-duplication, and LinkedHashSet keeps the first of equal
            // items in sorted order by MenuItem2's equals and hashCode, e.g. [A, B, A] becomes [A,
            // B].
            ChatMenuBuilder.sortChatMenuItems(menuObjects);
            if (menuObjects != null && menuObjects.size() > 1) {
                LinkedHashSet<MenuItem2> objectLinkedHashSet = new LinkedHashSet<MenuItem2>(menuObjects);
                menuObjects = new ArrayList<MenuItem2>(objectLinkedHashSet);
            }
        }

        // keep only the menu items listed in the context
        if (menuContext != null && !CollectionUtils5.isEmpty(menuContext.menuItemIds)) {
            // Null items are dropped too; e.g. with ids {1, 5}, items 1, 3 and 5 leave 1 and 5.
            Iterator<MenuItem2> iterator = menuObjects.iterator();
            while (iterator.hasNext()) {
                MenuItem2 menuObject = iterator.next();
                if (menuObject == null || !menuContext.menuItemIds.contains(menuObject.menuId)) {
                    iterator.remove();
                }
            }
        }
        return menuObjects;
    }

    /**
     * Adds the message's content type as a property when the message has content, and tags the
     * event with the current conversation.
     */
    private void reportMoreClick(){
        Map<String, String> extra = new HashMap<>();
        if (message.messageContent() != null) {
            extra.put("content_type", String.valueOf(message.messageContent().type()));
        }
        ChatTrackingUtils.trackClickWithProps(conversation, "more_click", extra);
    }

    @Override
    public String getText(View anchor) {
        // Walks up the parents to the nearest ChatItemContainer and reads the message from the
        // view holder in its tag; the walk stops at the first container even if its tag is not a
        // holder, and also stops once a parent is not a View.
        ViewParent parent = anchor.getParent();

        Message message = null;
        while (parent instanceof View) {
            if (parent instanceof ChatItemContainer) {
                Object object = ((ChatItemContainer) parent).getTag();
                if (object instanceof ChatItemViewHolder) {
                    message = ((ChatItemViewHolder) object).getMessage();
                }
                break;
            } else {
                parent = parent.getParent();
            }
        }

        if (message != null) {
            // Uses the server id when it is positive and the local id otherwise, e.g. messageId 0
            // and localId 42 give "42"; null when no message was found.
            return message.messageId() > 0L ? String.valueOf(message.messageId()) : String.valueOf(message.localId());
        }
        return null;
    }
}
