/*
 * Process-wide controller for a single chat message menu. showMenu opens the menu for one message
 * with this object as its listener, and while the menu is up it subscribes to the
 * "triggerMessageMenuAction" callback on the "im.chat.messageMenu" channel. Each menu item that
 * accept recognizes is posted to the same channel as "messageMenuItemClick" data carrying the
 * action, conversation id and message id. The activity, menu and message fields describe the
 * current menu only; the channel callback is cleared when a new menu replaces it or when its
 * activity is destroyed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;
import com.alibaba.android.dingtalkim.menu.js.JsChatMenuItemModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Message;

public class MessageMenuManager implements MenuItemFilter, ChannelSubscriber {
    @Nullable
    private Activity activity;
    @Nullable
    private ChatMenuPopup menuHandler;
    @Nullable
    private Message message;

    @SuppressLint("StaticFieldLeak")
    private static MessageMenuManager instance;

    /**
     * Lazily creates the instance with double-checked locking; the first call also registers the
     * lifecycle callback from the constructor.
     */
    public static MessageMenuManager getInstance() {
        if (instance == null) {
            synchronized(MessageMenuManager.class) {
                if (instance == null) {
                    instance = new MessageMenuManager();
                }
            }
        }

        return instance;
    }

    private MessageMenuManager() {
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompatAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destruction of the activity that owns the current menu clears the
                // channel callback; other activities are ignored.
                if (MessageMenuManager.this.activity == activity) {
                    MessageMenuManager.this.unregisterChannel();
                }
            }
        });
    }

    public void showMenu(Activity activity, Message message, MenuPopupConfig menuConfig) {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }

        if (message == null || message.conversation() == null) {
            return;
        }

        if (menuConfig == null) {
            return;
        }

        // Closing any previous menu first detaches its listener and channel callback, so only the
        // newest menu feeds the channel.
        dismissMenu();
        this.message = message;
        this.activity = activity;
        menuHandler = MenuFactory.createChatMsgMenu(activity, 0L);
        menuHandler.setListener(this);
        menuHandler.show(message.conversation(), message, menuConfig);

        registerChannel();
    }

    private void dismissMenu() {
        if (this.menuHandler != null) {
            this.menuHandler.dismiss();
            menuHandler.setListener(null);
            menuHandler = null;
        }
        unregisterChannel();
    }

    private void registerChannel() {
        UniqueChannel channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("im.chat.messageMenu");
        channel.setFlagCallback("triggerMessageMenuAction", false, this);
    }

    private void unregisterChannel() {
        LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("im.chat.messageMenu").setCallback("triggerMessageMenuAction", null);
    }

    @Override
    public boolean accept(MenuItem2 menuObject) {
        // Returns false when there is no current message or conversation, or when
        // MessageActionMapper has no event type for the menu id; nothing is posted in those cases.
        if (menuObject == null || message == null || message.conversation() == null) {
            return false;
        }

        MessageActionEvent.MessageActionEventType eventType = MessageActionMapper.toEventType(menuObject.menuId);
        if (eventType == null) {
            return false;
        }

        JsChatMenuItemModel item = new JsChatMenuItemModel();
        item.action = eventType.typeValue();
        item.cid = message.conversation().conversationId();
        item.mid = message.messageId();

        UniqueChannel channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("im.chat.messageMenu");
        // The model is turned into a JSON string and parsed back before it is handed to the
        // channel as data.
        channel.setFlagData("messageMenuItemClick", false, JsonUtils.parse(JsonUtils.toJsonString(item)));
        return true;
    }
}
