/*
 * Shows a chat message's action menu as a list dialog. Each show call stores the conversation,
 * message and config, rebuilds the item list from ChatMenuBuilder into one reused adapter, shows
 * the dialog and sends a "more_click" tracking event. A tap asks MenuHandlerFactory for the tapped
 * item's ChatMenuHandler and passes it the state stored by the latest show call, plus the seed
 * fixed at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

class DialogChatMsgMenu implements ChatMenuPopup {
    private DDAppCompatAlertDialog.Builder dialogBuilder = null;
    private DingtalkMenuAdapter menuAdapter;
    private MenuPopupConfig chatMsgMenuContext;

    private Conversation conversation = null;
    private Activity activity;
    /**
     * True when MessageUtils.isSentByCurrentUser reports the shown message as the current user's;
     * it is handed to ChatMenuBuilder together with the message.
     */
    private boolean isToMessage = false;
    private Message message = null;
    /**
     * Set once in the constructor and handed unchanged to every handler this dialog runs.
     */
    private long menuSeed;

    DialogChatMsgMenu(Activity activity, long menuSeed) {
        this.activity = activity;
        this.menuSeed = menuSeed;
    }

    @Override
    public void show(@NotNull Conversation conversation, @NotNull Message message, @NotNull MenuPopupConfig chatMsgMenuContext) {
        this.conversation = conversation;
        this.isToMessage = MessageUtils.isSentByCurrentUser(message);
        this.message = message;
        this.chatMsgMenuContext = chatMsgMenuContext;

        prepareAdapter(conversation, isToMessage, message, this.chatMsgMenuContext);

        // An empty item list means no dialog and no tracking event, and the builder is left as it
        // was.
        if (menuAdapter.getCount() == 0) {
            return;
        }

        boolean isNotifiyDataChanged = false;
        // The builder and its click listener are made only once. The listener reads the
        // conversation, message and config fields at click time, so later show calls route taps to
        // the latest message without a new listener.
        if (dialogBuilder == null) {
            dialogBuilder = new DDAppCompatAlertDialog.Builder(activity);
            dialogBuilder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index is checked against the adapter's current count before the item is
                    // fetched, so an index outside the list is ignored.
                    if (which >= 0 && which < menuAdapter.getCount()) {
                        MenuItem2 menuVO = (MenuItem2) menuAdapter.getItem(which);
                        ChatMenuHandler useCase = MenuHandlerFactory.getInstance().getHandler(menuVO);

                        if (useCase != null) {
                            useCase.handle(activity, DialogChatMsgMenu.this.conversation, DialogChatMsgMenu.this.message, menuSeed, DialogChatMsgMenu.this.chatMsgMenuContext, menuVO);
                        }
                    }
                }
            });
        } else {
            // A reused builder already holds this same adapter, so only a data change notice is
            // needed for the menus just set in prepareAdapter.
            isNotifiyDataChanged = true;
        }

        if (isNotifiyDataChanged) {
            menuAdapter.notifyDataSetChanged();
        }

        dialogBuilder.create().setCanceledOnTouchOutside(true);
        dialogBuilder.show();

        HashMap<String, String> map = new HashMap();

        // The content type is added only when the message has content; otherwise the event is
        // tracked with an empty map.
        if (message.messageContent() != null) {
            map.put("content_type", String.valueOf(message.messageContent().type()));
        }

        ChatTrackingUtils.trackClickWithProps(conversation, "more_click", map);
    }

    @Override
    public void dismiss() {
        if (dialogBuilder != null) {
            dialogBuilder.getDialog();
        }
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setListener(MenuItemFilter filter) {
        //ignore
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        //ignore
    }

    /**
     * The adapter is made once per instance so the builder made in show keeps pointing at it; each
     * call swaps in a freshly built item list for the given message.
     */
    private void prepareAdapter(Conversation conversation, boolean isToMessage, Message message, MenuPopupConfig chatMsgMenuContext) {
        if (menuAdapter == null) {
            menuAdapter = new DingtalkMenuAdapter(activity);
        }

        menuAdapter.setMenus(ChatMenuBuilder.getChatMenuItems(activity, conversation, isToMessage, message, chatMsgMenuContext));
    }
}
