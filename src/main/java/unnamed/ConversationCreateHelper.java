/*
 * Turns a member selection into a request to create a conversation, sometimes routing it through a
 * similar-group check first. selectUsers either passes the selection straight to the listener or,
 * when more than one entry is chosen, asks for existing conversations that hold the same users. If
 * any come back, it opens a picker page and registers a local broadcast receiver keyed by this
 * instance's action string; the reply goes to onSelected, onSearch or onRemoved. selectedMembers
 * is shared between the first call and the later asynchronous callbacks, so each checked selection
 * replaces the one before it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationCreateHelper {

    private Activity activity;
    private UserSelectListener selectListener;
    /**
     * Built from the class name plus the construction time in milliseconds, so each helper listens
     * only for replies carrying its own action.
     */
    private final String callbackAction = TextHelper.concat("ConversationCreateHelper",
            String.valueOf(System.currentTimeMillis()));
    /**
     * Null-free copy of the last checked selection, read later by the query callback and the
     * broadcast receiver.
     */
    private List<UserIdentityObject> selectedMembers = new ArrayList<UserIdentityObject>();
    /**
     * Non-null only while a reply from the picker page is awaited; registerSelectReceiver and
     * unregisterSelectReceiver keep it and the broadcast registration in step.
     */
    private BroadcastReceiver selectReceiver;

    public ConversationCreateHelper(Activity activity) {
        this.activity = activity;
    }

    public void selectUsers(List<UserIdentityObject> selected) {
        // Null or empty selection: the listener is not called at all.
        if (selected==null || selected.isEmpty()) {
            // 未选择人员
            return;
        }

        // With the check off, the caller's list is passed on unfiltered, so null entries reach the
        // listener and selectedMembers keeps its old contents.
        if (!isSimilarCheckEnabled()) {
            // 未开启相似会话检测，选择后直接创建
            if (selectListener != null) {
                selectListener.onSelected(selected);
            }

            return;
        }

        // The copy is made before the size test so both branches and the later callbacks see the
        // same filtered list.
        selectedMembers.clear();
        for (UserIdentityObject idObj : selected) {
            if (idObj != null) {
                selectedMembers.add(idObj);
            }
        }

        // Size is taken from the caller's list, not the filtered copy: for example [user, null]
        // has size 2 and still goes to the query, with one uid plus the current user.
        if (selected.size() == 1) {
            // 未选择群/分组/多人,直接创建
            if (selectListener != null) {
                selectListener.onSelected(selectedMembers);
            }
        } else {
            //进行相似会话查询
            final List<Long> userIdList = new ArrayList<>();

            for (UserIdentityObject userIdObj : selectedMembers) {
                if (userIdObj != null) {
                    userIdList.add(userIdObj.uid);
                }
            }

            // The current user is added to the query set once; contains() prevents a duplicate
            // when they picked themselves.
            final long currentUserId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
            if (!userIdList.contains(currentUserId)) {
                userIdList.add(currentUserId);
            }

            // The loading indicator shown here is hidden again in both onDataReceived and
            // onException.
            showLoading();

            DataListener2<List<Conversation>> listener = new DataListener2<List<Conversation>>() {

                @Override
                public void onDataReceived(List<Conversation> conversationList) {
                    hideLoading();

                    // The receiver is registered before navigating, so it is already listening
                    // when the picker page broadcasts its reply.
                    if (conversationList != null && !conversationList.isEmpty()) {
                        // 相似会话查询不为空时，跳转相似会话查询页
                        registerSelectReceiver();

                        ArtifactLocator.getNavigator(activity)
                                .to("https://qr.messenger.example/page/similar_group_conversation",
                                        new IntentRewriter() {

                                    @Override
                                    public Intent onIntentRewrite(
                                            Intent intent) {
                                        // The page receives callbackAction and uses it as its
                                        // reply's action, which is how onReceive recognises the
                                        // answer.
                                        intent.putExtra(
                                                "intent_key_callback_action",
                                                callbackAction);
                                        // The results are copied into an ArrayList, which the
                                        // intent stores through its Serializable overload.
                                        intent.putExtra(
                                                "intent_key_conversation_list",
                                                new ArrayList<Conversation>(
                                                        conversationList));

                                        return intent;
                                    }
                                });
                    } else {
                        // A null or empty result continues with the filtered members, as if no
                        // check had run.
                        if (selectListener != null) {
                            selectListener.onSelected(selectedMembers);
                        }
                    }
                }

                @Override
                public void onProgress(Object o, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    // A local failure broadcast is sent before the error toast, and the listener
                    // is not told about the selection.
                    Intent intent = new Intent();
                    intent.setAction("action_select_do_logic_fail");
                    LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
                    hideLoading();
                    ToastUtils5.showError(code, reason);
                }
            };

            SimilarGroupFetcher
                    .getInstance()
                    .getSimilarGroups(
                            userIdList,
                            ArtifactLocator.newCallback(listener,
                                    DataListener2.class, activity));
        }
    }

    private void registerSelectReceiver() {
        // This guard stops a second receiver from being registered while one is still pending.
        if (selectReceiver == null) {
            selectReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Other actions are ignored; on a match the receiver unregisters itself first,
                    // so each registration handles a single reply.
                    if (callbackAction.equals(intent.getAction())) {
                        unregisterSelectReceiver();

                        // Reply types: 1 continues with the selected members, 2 searches for the
                        // returned conversation, and any other value, including a missing extra
                        // read as 0, reports the selection as removed.
                        int selectType = intent
                                .getIntExtra(
                                        "intent_key_conversation_select_type",
                                        0);

                        if (selectType == 1) {
                            if (selectListener != null) {
                                selectListener.onSelected(selectedMembers);
                            }
                        } else if (selectType == 2) {
                            Serializable serializable = intent
                                    .getSerializableExtra("conversation");
                            // A type-2 reply without a conversation extra reports nothing to the
                            // listener.
                            if (serializable != null) {
                                Conversation conv = (Conversation) serializable;
                                if (selectListener != null) {
                                    selectListener.onSearch(conv.conversationId());
                                }
                            }
                        } else {
                            if (selectListener != null) {
                                selectListener.onRemoved(selectedMembers);
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter(callbackAction);
            // Registers with the application context's local manager, which is the same one
            // unregisterSelectReceiver uses for removal.
            LocalBroadcastManager
                    .getInstance(activity.getApplicationContext())
                    .registerReceiver(selectReceiver, filter);
        }
    }

    private void unregisterSelectReceiver() {
        if (selectReceiver != null) {
            LocalBroadcastManager
                    .getInstance(activity.getApplicationContext())
                    .unregisterReceiver(selectReceiver);
            selectReceiver = null;
        }
    }

    public void setSelectListener(UserSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Only base-activity hosts get a loading indicator; with any other activity the query runs
     * without one.
     */
    private void showLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity dtActivity = (DingtalkBaseActivity) activity;
            dtActivity.showDefaultLoading();
        }
    }

    private void hideLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity dtActivity = (DingtalkBaseActivity) activity;
            dtActivity.dismissLoading();
        }
    }

    private boolean isSimilarCheckEnabled() {
        // The debug running mode always enables the check; otherwise both the feature switch and
        // the contact config switch must be on.
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                || (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen(
                "f_im_enable_check_similar_group")
                && ContactInterface.getInterfaceImpl().getConfigSwitch(
                "enable_conv_create_similar_check"));
    }
}
