/*
 * Shows the anti-harassment menu for a chat message sender and carries out the chosen action.
 * showHarassmentMenu picks the single-chat menu (add friend, privacy settings, report) or the
 * group menu (quit group, report). Each menu appears only for a live activity, a non-null
 * conversation and a positive sender id. Quitting goes through a confirmation dialog. It then
 * builds a quit system message asynchronously, and only after that message arrives does it quit
 * the conversation silently with it. A loading indicator shown on confirm is dismissed on success
 * or on either failure, but only when the activity is a DingtalkBaseActivity. Every menu action
 * except plain dismissal records a click statistic, and quitting does so only once confirmed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class AgainstHarassmentUtils {

    /**
     * 根据会话类型呼出不同的防骚扰菜单
     */
    public static void showHarassmentMenu(Activity activity, Conversation conversation, long senderId) {
        // 单聊、群聊各自菜单展示不同
        if (ChatUtil.isSingleChat(conversation)) {
            // Every conversation that ChatUtil.isSingleChat rejects gets the group menu.
            showSingleChatMenu(activity, conversation, senderId);
        } else {
            // 群聊，群成员点退群菜单
            showGroupChatMenu(activity, conversation, senderId);
        }
    }

    /**
     * 单聊，收到骚扰消息时：添加好友、屏蔽陌生人消息、举报
     */
    private static void showSingleChatMenu(final Activity activity, final Conversation conversation, final long senderId) {
        // If the activity is not alive, the conversation is null or senderId is zero or negative,
        // no dialog is built or shown and the call has no effect.
        if (ToastUtils5.isActivityAlive(activity)
                && conversation != null && senderId > 0) {
            new DDAppCompatAlertDialog.Builder(activity)
                    .setTitle(R.string.dt_im_against_harassment_single_chat_title)
                    .setItems(R.array.menu_against_harassment_single_chat, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row of the menu_against_harassment_single_chat
                            // array, so the case numbers must keep that array's order: 0 is a
                            // friend request with the conversation source, 1 is the privacy
                            // settings page, 2 is the report page for the sender.
                            switch (which) {
                                case 0:
                                    // 添加好友
                                    ContactInterface.getInterfaceImpl().nav2SendFriendRequestActivity(activity,
                                            senderId, FriendRequestObject.FriendRequestSource.CONVERSATION.getValue());
                                    // The statistic is recorded after navigation starts, and each
                                    // case uses its own event key so the three choices are counted
                                    // apart.
                                    ArtifactLocator.getStatistics().ctrlClicked("against_harassment_add_friend_click");
                                    break;
                                case 1:
                                    ContactInterface.getInterfaceImpl().nav2PrivateSettingPage(activity);
                                    ArtifactLocator.getStatistics().ctrlClicked("against_harassment_shield_unknown_contact_msg_click");
                                    break;
                                case 2:
                                    // 进入举报页面
                                    ContactInterface.getInterfaceImpl().nav2ReportPage(activity, senderId);
                                    ArtifactLocator.getStatistics().ctrlClicked("against_harassment_report_contact_click");
                                    break;
                                default:
                                    // Any index past the three handled rows only closes the
                                    // dialog, with no navigation and no statistic.
                                    dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 群聊，群成员收到骚扰消息时：退群、举报
     */
    private static void showGroupChatMenu(final Activity activity, final Conversation conversation, final long senderId) {
        if (ToastUtils5.isActivityAlive(activity)
                && conversation != null && senderId > 0) {
            new DDAppCompatAlertDialog.Builder(activity)
                    .setTitle(R.string.dt_im_against_harassment_group_chat_title)
                    .setItems(R.array.menu_against_harassment_group_chat, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row order of menu_against_harassment_group_chat must match these
                            // cases: 0 leads to the quit confirmation, 1 to the report page.
                            switch (which) {
                                case 0:
                                    // 退群
                                    confirmQuitGroup(activity, conversation);
                                    break;
                                case 1:
                                    // 跳转到举报页面
                                    ContactInterface.getInterfaceImpl().nav2ReportPage(activity, senderId);
                                    ArtifactLocator.getStatistics().ctrlClicked("against_harassment_report_contact_click");
                                    break;
                                default:
                                    dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 群成员点击退群时的确认对话框
     */
    private static void confirmQuitGroup(final Activity activity, final Conversation conversation) {
        // The negative button has a null listener, so cancel just closes the dialog and nothing
        // about the group changes.
        new DDAppCompatAlertDialog.Builder(activity)
                .setHelperEnabled(true)
                .setMessage(R.string.conversation_quit_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Activities that are not a DingtalkBaseActivity get no loading indicator.
                        // Every later dismissLoading call repeats this same check, so show and
                        // dismiss stay paired.
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) activity).showLoadingRes(R.string.conversation_quit_ing);
                        }
                        ArtifactLocator.getStatistics().ctrlClicked("against_harassment_group_chat_quit_click");
                        // 构建退群系统消息后再静默退群
                        long userId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
                        long companyId = ConversationUtils.getOrgIdOfConversation(conversation);
                        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
                        List<Long> uids = new ArrayList<Long>();
                        uids.add(uid);
                        // The icon member refresh runs at once on confirm, before the quit message
                        // is built or the quit finishes, and nothing below reverses it if either
                        // step fails.
                        ConversationTools.getInstance().refreshIconMembers(conversation, uids, true);

                        // The quit runs as a two-stage chain: a system message with the quit
                        // purpose is built first, and only its onSuccess leads to quitSilent with
                        // that message. Both callbacks are wrapped through the event butler
                        // together with the activity.
                        ConversationTools.getInstance().buildSystemMessageAsync(conversation.conversationId(), companyId,
                                userId, null, ConversationTools.BuildPurpose.quit,
                                ArtifactLocator.getEventButler().newCallback(new Callback<Message>() {
                                    @Override
                                    public void onSuccess(Message data) {
                                        onMessageReady(data);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        // If building the message fails, the quit is never
                                        // attempted: the error is logged and loading is dismissed,
                                        // with no toast for the user.
                                        TraceLogger2.logError("im", null, TextHelper.concat("AgainstHarassmentUtils buildSystemMessageAsync" +
                                                " failed, code=", code, ", reason=", reason));
                                        if (activity instanceof DingtalkBaseActivity) {
                                            ((DingtalkBaseActivity) activity).dismissLoading();
                                        }
                                    }

                                    @Override
                                    public void onProgress(Message data, int progress) {

                                    }

                                    // Not part of Callback; it is a plain helper called from
                                    // onSuccess, so the quit starts only once a built message
                                    // exists.
                                    public void onMessageReady(Message msg) {
                                        conversation.quitSilent(msg, ArtifactLocator.getEventButler().newCallback(new Callback<Void>() {
                                            public void onQuitDone(Void v) {
                                                if (activity instanceof DingtalkBaseActivity) {
                                                    ((DingtalkBaseActivity) activity).dismissLoading();
                                                }
                                            }

                                            @Override
                                            public void onException(String code, String reason) {
                                                TraceLogger2.logError("im", null, TextHelper.concat("AgainstHarassmentUtils quitSilent" +
                                                        " failed, code=", code, ", reason=", reason));
                                                if (activity instanceof DingtalkBaseActivity) {
                                                    ((DingtalkBaseActivity) activity).dismissLoading();
                                                }
                                                // Failures with code 101002 are logged and end
                                                // loading but show no toast; every other code shows
                                                // an error toast with the given reason.
                                                if (!"101002".equals(code)) {
                                                    ToastUtils5.showErrorToast(code, reason);
                                                }
                                            }

                                            @Override
                                            public void onProgress(Void data, int progress) {
                                            }

                                            @Override
                                            public void onSuccess(Void data) {
                                                // Success only ends loading; no toast or navigation
                                                // follows the quit.
                                                onQuitDone(data);
                                            }
                                        }, Callback.class, activity));
                                    }
                                }, Callback.class, activity));
                    }
                })
                .show();
    }
}
