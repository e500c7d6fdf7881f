/*
 * Base class for the actions offered on messages picked in chat multi-select mode. performAction
 * hands the selection to processSelection, which keeps each message that passes the
 * file-permission check and isAcceptable (isFilteredOut, then the subclass's isSupported). It
 * sorts the kept messages by creation time, reports a click event, and then calls the subclass's
 * execute. When some messages were dropped, it first shows a dialog built from getUnsupportedTip.
 * Subclasses supply the support test, tip text, icon, label and execution, and can use the
 * protected local-broadcast helpers to ask for confirm and loading dialogs.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.models.DialogParamsObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天中心多选后操作的 Action，通过 "扩展字段（有可能没有）" 或者 "IM类型" 来决定是否支持某项功能
 */
public abstract class ChatMoreAction {
    protected Activity activity;
    /**
     * Selection state shared with subclasses; MicroAppMoreAction calls endSelection on it after
     * executing.
     */
    protected SelectionManager manager;

    public ChatMoreAction(Activity activity, SelectionManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Per-action type test; isAcceptable consults it only after the extension-field filter in
     * isFilteredOut lets the message through.
     */
    public abstract boolean isSupported(Message message);

    /**
     * 消息扩展字段的key(若没有返回null)
     */
    public abstract String getMenuItemKey();

    /**
     * 不支持时的提示语
     */
    public abstract String getUnsupportedTip(Collection<Message> messages);

    public abstract void applyIcon(ImageView iv);

    public abstract void applyLabel(TextView tv);

    public abstract void applyContentDescription(View v);

    public abstract void execute(Conversation conversation, List<Message> messages);

    public abstract void release();

    /**
     * Public entry point; it only delegates, so overriders can add work around the final
     * processSelection.
     */
    public void performAction(Conversation conversation, Collection<Message> selectMessages) {
        processSelection(conversation, selectMessages);
    }

    protected final void processSelection(final Conversation conversation, Collection<Message> selectMessages) {

        // A null conversation or an empty selection does nothing: no statistics, no dialog, no
        // execute.
        if (conversation == null || selectMessages == null || selectMessages.size() == 0) {
            return;
        }

        final List<Message> messages = new ArrayList<Message>();
        for (Message m : selectMessages) {
            // Delete and save-image actions skip the MessageUtils.canOperateFile check; every
            // other action also drops messages that fail it.
            boolean isReadOnlyPermit = (this instanceof DeleteMessagesAction) || (this instanceof SaveImagesAction) || (MessageUtils.canOperateFile(conversation, m));
            if (isReadOnlyPermit && isAcceptable(m)) {
                messages.add(m);
            }
        }
        // Sorting comes before reporting and executing, so execute always receives the accepted
        // messages oldest first, and the reported "num" is the accepted count, not the selected
        // count.
        sortByTime(messages);
        reportClick(messages);

        // Rejection path. If getUnsupportedTip returns null or empty, nothing runs at all, not
        // even execute for the accepted messages.
        if (messages.size() < selectMessages.size()) {
            String s = getUnsupportedTip(selectMessages);
            if (!TextUtils.isEmpty(s)) {

                ArtifactLocator.getStatistics().ctrlClicked("chat_more_nosupport_msg_click");

                // With everything rejected, the dialog has a single acknowledge button, and it
                // still calls execute with the empty list. Otherwise it offers continue and cancel
                // buttons.
                final boolean isAllMessageUnsupported = (messages.size() == 0);
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                builder.setMessage(s);
                builder.setPositiveButton(isAllMessageUnsupported ? AppResources11.StringIds.dt_common_i_know : AppResources11.StringIds.dt_im_trans_neglect_continue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ArtifactLocator.getStatistics().ctrlClicked("chat_more_nosupport_msg_ok");

                                // The positive button executes only the filtered list captured
                                // above, never the original selection.
                                execute(conversation, messages);
                                dialog.dismiss();
                            }
                        });

                if (!isAllMessageUnsupported) {
                    builder.setNegativeButton(AppResources11.StringIds.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }

                builder.create().setCanceledOnTouchOutside(true);
                builder.show();
            }
        } else {
            execute(conversation, messages);
        }
    }

    /**
     * Extension-field filtering wins over type support: a filtered message is rejected even if
     * isSupported would accept it.
     */
    public boolean isAcceptable(Message message) {
        if (isFilteredOut(message)) {
            return false;
        }
        return isSupported(message);
    }

    /**
     * 由消息的扩展字段判断该消息是否被过滤掉
     */
    public boolean isFilteredOut(Message message) {
        // A message is filtered only when all of these hold: menu config applies to it, this
        // action's key is non-empty and known, and the message lists a non-empty item set that
        // lacks the key. An empty or missing item set lets every action through.
        if (ChatUtil.canShowMenuCfg(message)) {
            String type = getMenuItemKey();
            if (!TextUtils.isEmpty(type) && ChatUtil.isKnownActionType(type)) {
                Set<String> items = ChatUtil.getMenuItems(message);
                if (!ListUtils.isNullOrEmpty(items)) {
                    if (!items.contains(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Integer division keeps the result between 9 and 50. For example, 9 messages gives 999/10 =
     * 99, capped to 50; 99 gives 999/100 = 9; 199 gives 4, raised to 9.
     */
    protected int computeLimit(int msgSize) {
        return Math.max(Math.min(999 / (msgSize + 1), 50), 9);
    }

    private void sortByTime(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByCreatedAt((Message) o, (Message) o1);
                }

                public int compareByCreatedAt(Message lhs, Message rhs) {
                    // Ascending createdAt. Equal timestamps return 0, and Collections.sort is
                    // stable, so those messages keep their selection order.
                    return lhs.createdAt() > rhs.createdAt() ? 1 : lhs.createdAt() < rhs.createdAt() ? -1 : 0;
                }
            });
        }
    }

    protected String getClickEventName() {
        return null;
    }

    protected Map<String, String> getClickExtras() {
        return null;
    }

    /**
     * Reports only when a subclass returns a non-empty event name; the base class returns null, so
     * by default nothing is sent.
     */
    public void reportClick(List<Message> messages) {
        String name = getClickEventName();
        if (!TextUtils.isEmpty(name)) {
            Map<String, String> extra = new HashMap<String, String>(4);
            // "num" is put first, so a subclass extra with the key "num" would replace it.
            extra.put("num", Integer.toString(messages.size()));
            if (getClickExtras() != null) {
                extra.putAll(getClickExtras());
            }
            ArtifactLocator.getStatistics().ctrlClicked(name, extra);
        }
    }

    /**
     * Asks for the forward-encrypted-file confirmation through a local broadcast that carries the
     * resource ids and the action names to broadcast on confirm or cancel. This class holds no
     * dialog of its own.
     */
    protected void showConfirmDialog() {
        Intent intent = new Intent("intent_action_show_confirm_dialog");
        DialogParamsObject paramsObject = new DialogParamsObject();
        paramsObject.titleResId = AppResources11.StringIds.chat_forward_dialog_title;
        paramsObject.messageResId = AppResources11.StringIds.dt_im_forward_encrypt_file_msg;
        paramsObject.positiveResId = AppResources11.StringIds.dt_im_forward_encrypt_file_yes;
        paramsObject.negativeResId = AppResources11.StringIds.dt_im_forward_encrypt_file_no;
        paramsObject.actionCancel = "intent_action_dialog_cancel";
        paramsObject.actionConfirm = "intent_action_dialog_confirm";
        intent.putExtra("intent_key_dialog_params_object", paramsObject);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * Loading-dialog show and dismiss are separate broadcasts, so a subclass calling
     * showLoadingDialog must also call dismissLoadingDialog.
     */
    protected void showLoadingDialog() {
        Intent intent = new Intent("intent_action_show_loading_dialog");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    protected void dismissLoadingDialog() {
        Intent intent = new Intent("intent_action_dismiss_loading_dialog");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }
}
