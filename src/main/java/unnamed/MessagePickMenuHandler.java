/*
 * Handles the two buttons of the message-pick menu, and both clicks first report the selection
 * count to statistics. Forward builds a TargetForwardHandler aimed at the manager's previous
 * conversation id, then ends selection and finishes the activity from its success callback. To
 * task hands a copy of the selection to MultiToTaskManager, tagged with a time-based seed. It ends
 * selection only when a local broadcast carrying that seed comes back. The receiver is registered
 * in the constructor and unregistered by release, so the two calls bracket the handler's lifetime.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.views.MessagePickMenuView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理多选消息菜单中转发和转任务的逻辑
 */
public class MessagePickMenuHandler implements MessagePickMenuView.MessagePickMenuPresenter {

    /**
     * Holds the stamp of the latest To task request; a creation-result broadcast only counts if it
     * carries this same value. It starts at 0.
     */
    private long forwardSeed;
    private SelectionManager manager;
    private BroadcastReceiver createResultReceiver;

    public MessagePickMenuHandler(SelectionManager manager, MenuContract.MenuView<MenuContract.ViewPresenter> view) {
        if (manager == null) {
            throw new NullPointerException("manager can not be NULL");
        }
        if (view == null) {
            throw new NullPointerException("view can not be NULL");
        }
        this.manager = manager;
        view.setPresenter(this);
        // Must come after manager is assigned, because registerReceiver reads the activity from
        // it.
        registerReceiver();
    }

    @Override
    public boolean prepareHandlers() {
        // Always false, so SelectionManager.startSelection never calls showMenu for this
        // presenter, though its listener is still told the menu toggled.
        return false;
    }

    @Override
    public void release() {
        unregisterReceiver();
    }

    @Override
    public void onForwardClicked() {
        Map<String, String> params = new HashMap<String, String>();
        // Count is "0" both for a null and for an empty selection; three picked messages send
        // num=3.
        String numStr = "0";
        if (manager.getSelectedMessages() != null && !manager.getSelectedMessages().isEmpty()) {
            numStr = String.valueOf(manager.getSelectedMessages().size());
        }
        params.put("num", numStr);
        StatisticsUtils.trackClickWithParams("chat_more_forward_click", params);
        TargetForwardHandler task = new TargetForwardHandler(manager.getActivity(), manager);
        task.setTargetConversationId(manager.getPreviousCid());
        task.setCallback(new Callback<Message>() {
            @Override
            public void onProgress(Message message, int i) {
                handleProgress(message, i);
            }

            @Override
            public void onSuccess(Message message) {
                handleSuccess(message);
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showToast(ResourceIds.StringIds.message_more_forward_failure);
            }

            public void handleProgress(Message message, int progress) {

            }

            // Ends selection first, which empties the selected set, then finishes the screen only
            // if ToastUtils5 still reports the activity alive.
            public void handleSuccess(Message message) {
                if (manager != null) {
                    manager.endSelection();
                    if (ToastUtils5.isAlive(manager.getActivity())) {
                        manager.getActivity().finish();
                    }
                }
            }
        });
        // performAction keeps the forwardable messages in time order and executes on them:
        // TargetForwardHandler loads the target conversation and sends the merged message.
        task.performAction(manager.getConversation(), manager.getSelectedMessages());
    }

    @Override
    public void onTaskClicked() {
        Map<String, String> params = new HashMap<String, String>();
        String numStr = "0";
        if (manager.getSelectedMessages() != null && !manager.getSelectedMessages().isEmpty()) {
            numStr = String.valueOf(manager.getSelectedMessages().size());
        }
        params.put("num", numStr);
        StatisticsUtils.trackClickWithParams("chat_more_to_task_click", params);
        Collection<Message> selectedMessages = manager.getSelectedMessages();
        // An empty selection sends nothing and leaves forwardSeed unchanged. The ArrayList is a
        // copy, so later changes to the selection do not reach the task.
        if (selectedMessages != null && !selectedMessages.isEmpty()) {
            // Millisecond time serves as the request's stamp: a click stamped 1000 expects a
            // broadcast whose seed extra is 1000.
            forwardSeed = System.currentTimeMillis();
            MultiToTaskManager.forwardToTask(manager.getActivity(), manager.getConversation(), new ArrayList<Message>(selectedMessages), forwardSeed, false);
        }
    }

    private void registerReceiver() {
        createResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !TextUtils.equals(intent.getAction(), "action_ding_create_result")) {
                    return;
                }
                // Missing extras fall back to -1, which fails both checks below, so such
                // broadcasts are ignored.
                int from = intent.getIntExtra("key_ding_create_result_from", -1);
                if (from != 15) {
                    return;
                }
                long seed = intent.getLongExtra("key_ding_create_result_seed", -1);
                // Results of other requests carry a different seed and are dropped. A match ends
                // selection and finishes the activity, the same as a successful forward.
                if (seed == forwardSeed && manager != null) {
                    manager.endSelection();
                    if (ToastUtils5.isAlive(manager.getActivity())) {
                        manager.getActivity().finish();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_ding_create_result");
        LocalBroadcastManager.getInstance(manager.getActivity()).registerReceiver(createResultReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (createResultReceiver != null) {
            LocalBroadcastManager.getInstance(manager.getActivity()).unregisterReceiver(createResultReceiver);
        }
    }

}
