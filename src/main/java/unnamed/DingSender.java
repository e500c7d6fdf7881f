/*
 * Lets a chat user turn a conversation or message into a ding, task or meeting, pin ("peg") a
 * message, or resend a ding reminder. Menu and dialog click handlers feed entry points that pick a
 * business type (0, 1 or 2). startDingCreate resolves target user ids, buildDingCreateInfo packs
 * them with the conversation id and message into a DingCreateInfo, and DingInterface opens the
 * create page or sends directly. Network work runs through callbacks bound to the calling
 * Activity, which many paths finish once the result arrives when isFinish is set. The class keeps
 * no state of its own.
 */
package unnamed;

import com.alibaba.android.ding.base.interfaces.DingConstants;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper. Every method takes the Context or Activity it works on as an argument, and
 * no field is stored between calls.
 */
public class DingSender {
    /**
     * Public entry point. The message may be null, for example when the menu is opened from a send
     * button instead of from a message.
     */
    public static void showDingMenu(Context context, Conversation conversation, Message message) {
        showDingMenuDialog(context, conversation, message);
    }

    /**
     * Builds a three-entry list dialog. The chosen index routes to createDing, createTask or
     * createMeeting with the same conversation and message. A null message changes both the menu
     * resource and the tracking keys.
     */
    private static void showDingMenuDialog(final Context context, final Conversation conversation, final Message message) {
        // Stays false when the message or its content is null, so the audio variant is chosen only
        // for a message with readable content.
        boolean isAudioMessage = false;
        if (message != null && message.messageContent() != null) {
            int type = message.messageContent().type();
            // Content types 3, 252 and 204 select the audio menu layout. Every other type gets the
            // non-audio layout.
            if (type == 3 || type == 252 || type == 204) {
                isAudioMessage = true;
            } else {
                isAudioMessage = false;
            }
        }
        DDAppCompatAlertDialog.Builder mBuilder = new DDAppCompatAlertDialog.Builder(context);
        DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index is the position in the menu resource from getMenuItems: 0 creates a
                // ding, 1 a task and 2 a meeting. Any other index does nothing.
                switch (which) {
                    case 0:
                        // isFinish is false, so the chat screen stays open after the create page
                        // is launched.
                        DingSender.createDing(context, conversation, message, false);
                        StatisticsUtils.trackClick(message == null ? "chat_sendding_button_click_ding" : "chat_ding_ding");
                        return;
                    case 1:
                        StatisticsUtils.trackClick(message == null ? "chat_sendding_button_click_task" : "chat_ding_task");
                        DingSender.createTask(context, conversation, message);
                        return;
                    case 2:
                        StatisticsUtils.trackClick(message == null ? "chat_sendding_button_click_meeting" : "chat_ding_meeting");
                        DingSender.createMeeting(context, conversation, message);
                        return;
                    default:
                        return;
                }
            }
        };
        mBuilder.setItems(getMenuItems(message, isAudioMessage), mClickListener);
        mBuilder.show();
    }

    /**
     * Returns a menu resource id, not a count. A null message gives the new-item menu, otherwise
     * the audio or non-audio menu. Each has a second variant that is picked when
     * changeDingNameToNotification is true, so there are six possible results.
     */
    private static int getMenuItems(Message message, boolean isAudioMessage) {
        boolean changeDingNameToNotification = DingInterface.getInterfaceImpl().changeDingNameToNotification();
        if (message == null) {
            return changeDingNameToNotification ? ResourceIds.MenuIds.menu_ding_new_ding_item_with_notification : ResourceIds.MenuIds.menu_ding_new_ding_item;
        } else if (isAudioMessage) {
            return changeDingNameToNotification ? ResourceIds.MenuIds.menu_ding_audio_item_with_notification : ResourceIds.MenuIds.menu_ding_audio_item;
        } else {
            return changeDingNameToNotification ? ResourceIds.MenuIds.menu_ding_non_audio_item_with_notification : ResourceIds.MenuIds.menu_ding_non_audio_item;
        }
    }

    public static void createDing(Context context, Conversation conversation) {
        createDing(context, conversation, null, false);
    }

    /**
     * Business type 0 marks a ding. When isFinish is true the Activity is finished once navigation
     * has been triggered, which sendDingOrPegMessage relies on.
     */
    public static void createDing(Context context, Conversation conversation, Message message, boolean isFinish) {
        startDingCreate(context, conversation, message, 0, isFinish);
    }

    public static void createTask(Context context, Conversation conversation) {
        createTask(context, conversation, null);
    }

    public static void createTask(Context context, Conversation conversation, Message message) {
        createTask(context, conversation, message, System.currentTimeMillis());
    }

    /**
     * Business type 1 marks a task. bizId becomes the DingCreateInfo seed. The shorter overloads
     * pass System.currentTimeMillis(), so two calls in the same millisecond get the same seed.
     */
    public static void createTask(Context context, Conversation conversation, Message message, long bizId) {
        startDingCreate(context, conversation, message, 1, false, bizId);
    }

    public static void createMeeting(Context context, Conversation conversation) {
        createMeeting(context, conversation, null);
    }

    /**
     * Business type 2 marks a meeting, never finishing the caller.
     */
    public static void createMeeting(Context context, Conversation conversation, Message message) {
        startDingCreate(context, conversation, message, 2, false);
    }

    private static void startDingCreate(Context context, Conversation conversation, Message message, int bizType, boolean isFinish) {
        startDingCreate(context, conversation, message, bizType, isFinish, System.currentTimeMillis());
    }

    /**
     * Does nothing when context is not an Activity; no page opens and isFinish is ignored. When
     * MessageUtils.isAt reports true for the message, the targets are every conversation member
     * except the current user, loaded asynchronously. Otherwise they are the keys of the message's
     * atOpenIds, read at once. In both paths the page is opened before finish() is called.
     */
    private static void startDingCreate(Context context, Conversation conversation, Message message, int bizType, boolean isFinish, long bizId) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (MessageUtils.isAt(message)) {
                // The callback is wrapped with the Activity through ArtifactLocator.newCallback,
                // so delivery is tied to that Activity rather than to a bare listener.
                conversation.getMembers(ArtifactLocator.newCallback(new Callback<List<Member>>() {
                    public void onSuccess(List<Member> members) {
                        onMembersLoaded(members);
                    }

                    public void onProgress(List<Member> members, int progress) {
                    }

                    // If the member list cannot be loaded, the page still opens, but with null
                    // target users instead of an empty list.
                    public void onException(String code, String reason) {
                        DingSender.navToDingCreatePage(activity, conversation, message, bizType, null, bizId);
                        if (isFinish) {
                            activity.finish();
                        }
                    }

                    private void onMembersLoaded(List<Member> members) {
                        ArrayList<Long> targetUsrIds = new ArrayList();
                        // A null or empty member list yields an empty target list, not null.
                        // Members with a null entry or null user are skipped.
                        if (members != null && !members.isEmpty()) {
                            for (Member m : members) {
                                // Drops the current user's own id, so the sender is never among
                                // the selected users.
                                if (m != null && m.user() != null && m.user().openId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                                    targetUsrIds.add(Long.valueOf(m.user().openId()));
                                }
                            }
                        }
                        DingSender.navToDingCreatePage(activity, conversation, message, bizType, targetUsrIds, bizId);
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                }, Callback.class, activity));
                return;
            }
            // getAtUids never returns null, so this path always passes a list, possibly empty.
            ArrayList<Long> targetUsrIds = getAtUids(message);
            navToDingCreatePage((Activity) context, conversation, message, bizType, targetUsrIds, bizId);
            if (isFinish) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Public shortcut that skips feature-switch and message-type checks. It uses the
     * three-argument builder, so business type is 0 and no alert type or seed is set, and it calls
     * the two-argument nav2DingCreatePageV2.
     */
    public static void openDingCreatePage(Activity context, Conversation conversation, Message message, List<Long> targetUsrIds) {
        DingCreateInfo dingCreateInfo = buildDingCreateInfo(conversation, message, targetUsrIds);
        DingInterface.getInterfaceImpl().nav2DingCreatePageV2(context, dingCreateInfo);
    }

    private static void navToDingCreatePage(Activity context, Conversation conversation, Message message, int bizType, List<Long> targetUserIds, long bizId) {
        // Defaults the remind type to the APP value of DING_REMIND_TYPE_ENUM, so every create-page
        // launch from startDingCreate uses that alert type.
        navToDingCreatePage(context, conversation, message, bizType, DingConstants.DING_REMIND_TYPE_ENUM.APP.getValue(), targetUserIds, bizId);
    }

    /**
     * Decides the ePage flag passed to the create page. It is true only when the
     * f_im_convert_ding_to_epage switch is open, the business type is 0 (ding), and the message is
     * either null or has one of the listed content types. For example, a task (bizType 1) from a
     * type-1 message gets false.
     */
    private static void navToDingCreatePage(Activity context, Conversation conversation, Message message, int bizType, int remindType, List<Long> targetUserIds, long bizId) {
        DingCreateInfo dingCreateInfo = buildDingCreateInfo(conversation, message, bizType, remindType, targetUserIds, bizId);
        boolean isSupportEPage = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_convert_ding_to_epage");
        boolean ePageMsg = false;
        // A message with null content falls through and leaves ePageMsg false even when the switch
        // is open.
        if (isSupportEPage && bizType == 0) {
            if (message == null) {
                ePageMsg = true;
            } else {
                MessageContent content = message.messageContent();
                if (content != null) {
                    int msgType = content.type();
                    if (msgType == 1 || msgType == 1200 || msgType == 2 || msgType == -2 || msgType == 500 || msgType == 501 || msgType == 102) {
                        ePageMsg = true;
                    }
                }
            }
        }
        DingInterface.getInterfaceImpl().nav2DingCreatePageV2(context, dingCreateInfo, ePageMsg);
    }

    /**
     * Collects the user ids a message mentions, taken from the keys of atOpenIds. Null keys are
     * skipped, and a null message or map gives an empty list. The order follows the map's key
     * iteration.
     */
    private static ArrayList<Long> getAtUids(Message message) {
        ArrayList<Long> atUserIds = new ArrayList();
        if (message != null) {
            Map<Long, String> atOpenIds = message.atOpenIds();
            if (atOpenIds != null) {
                for (Long uid : atOpenIds.keySet()) {
                    if (uid != null) {
                        atUserIds.add(uid);
                    }
                }
            }
        }
        return atUserIds;
    }

    /**
     * Variant used by openDingCreatePage: business type is fixed to 0, and no remind type or seed
     * is set.
     */
    private static DingCreateInfo buildDingCreateInfo(Conversation conversation, Message message, List<Long> replyUids) {
        DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
        // sourceType is always "im" here and in the full variant.
        builder.bizType(0).selectedUsers(replyUids).sourceType("im");
        // The conversation id is set only when it is non-empty. DingCreateInfo carries no
        // conversation title or create type.
        if (!(conversation == null || TextUtils.isEmpty(conversation.conversationId()))) {
            builder.cid(conversation.conversationId());
        }
        if (message != null) {
            builder.message(message);
            builder.messageId(message.messageId());
        }
        return builder.build();
    }

    /**
     * Convenience overload that seeds with the current time. It is used by sendDing, so every
     * direct send gets a fresh seed.
     */
    private static DingCreateInfo buildDingCreateInfo(Conversation conversation, Message message, int bizType, int remindType, List<Long> targetUserIds) {
        return buildDingCreateInfo(conversation, message, bizType, remindType, targetUserIds, System.currentTimeMillis());
    }

    /**
     * Full variant: the caller's business type and remind type, and bizId stored as the seed.
     */
    private static DingCreateInfo buildDingCreateInfo(Conversation conversation, Message message, int bizType, int remindType, List<Long> targetUserIds, long bizId) {
        DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
        builder.bizType(bizType).selectedUsers(targetUserIds).sourceType("im");
        // Same empty-id guard as the short variant. A conversation with a null or empty id leaves
        // cid unset rather than failing.
        if (!(conversation == null || TextUtils.isEmpty(conversation.conversationId()))) {
            builder.cid(conversation.conversationId());
        }
        if (message != null) {
            builder.message(message);
            builder.messageId(message.messageId());
        }
        // alertType receives the remind type unchanged. From the unread dialogs this is a menu
        // index, shifted by one for the list without the phone item.
        builder.alertType(remindType);
        builder.seed(bizId);
        return builder.build();
    }

    /**
     * Pins a message. All three of activity, conversation and message must be non-null, otherwise
     * nothing happens. Only the conversation id and the message go into the request, with no
     * business type or targets.
     */
    public static void pegMessage(final Activity activity, Conversation currentConversation, Message message, final boolean isFinish) {
        if (activity != null && currentConversation != null && message != null) {
            DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
            builder.cid(currentConversation.conversationId()).message(message);
            // The callback comes from the EVENTBUTLER artifact bound to the Activity. Results may
            // arrive off the main thread, which is why the toasts below are posted to MainHandler.
            DingInterface.getInterfaceImpl().peg(activity, builder.build(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<Object>() {
                public void onDataReceived(Object data) {
                    MainHandler.getInstance().post(new Runnable() {
                        public void run() {
                            ToastUtils5.showToast(ResourceIds.StringIds.dt_ding_peg_success);
                        }
                    });
                    // finish() runs right after posting, without waiting for the toast. The toast
                    // uses a resource id, so its display does not depend on this Activity.
                    if (isFinish) {
                        activity.finish();
                    }
                }

                public void onProgress(Object progress, int action) {
                }

                // code and reason are final so the posted Runnable can show them. On failure the
                // Activity is still finished when isFinish is set.
                public void onException(final String code, final String reason) {
                    MainHandler.getInstance().post(new Runnable() {
                        public void run() {
                            ToastUtils5.showError(code, reason);
                        }
                    });
                    if (isFinish) {
                        activity.finish();
                    }
                }
            }, DataListener2.class, activity));
        }
    }

    /**
     * Loads a conversation by id, then a message by id, then either creates a ding (isSendDing) or
     * pins it. It requires a non-null Activity, a non-empty conversation id and messageId > 0,
     * otherwise nothing happens, not even finish(). Each failure step finishes the Activity when
     * isFinish is true. On success, finishing is left to createDing or pegMessage, which receive
     * the same flag.
     */
    public static void sendDingOrPegMessage(final Activity activity, String conversationID, final long messageId, final boolean isSendDing, final boolean isFinish) {
        if (activity != null && !TextUtils.isEmpty(conversationID) && messageId > 0) {
            IMEngine.getIMService(ConversationService.class).getConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {
                public void onSuccess(final Conversation conversation) {
                    // A null conversation only finishes the Activity; there is no toast and no
                    // log.
                    if (conversation != null) {
                        conversation.getMessage(messageId, ArtifactLocator.newCallback(new Callback<Message>() {
                            public void onSuccess(Message message) {
                                onMessageLoaded(message);
                            }

                            public void onProgress(Message message, int progress) {
                            }

                            // finish() is called before logging, so the log still runs after the
                            // Activity starts closing.
                            public void onException(String code, String reason) {
                                if (isFinish) {
                                    activity.finish();
                                }
                                ImLogger.log("sendDingOrPegMessage", TextHelper.concat("sendDingOrPegMessage getMessage.onException code:", code, ", reason:", reason));
                            }

                            private void onMessageLoaded(Message msg) {
                                // A missing message finishes the Activity and posts a not-exist
                                // toast to the main thread.
                                if (msg != null) {
                                    if (isSendDing) {
                                        DingSender.createDing(activity, conversation, msg, isFinish);
                                    } else {
                                        DingSender.pegMessage(activity, conversation, msg, isFinish);
                                    }
                                } else {
                                    if (isFinish) {
                                        activity.finish();
                                    }
                                    MainHandler.getInstance().post(new Runnable() {
                                        public void run() {
                                            ToastUtils5.showToast(ResourceIds.StringIds.dt_message_not_exsit);
                                        }
                                    });
                                }
                            }
                        }, Callback.class, activity));
                    } else if (isFinish) {
                        activity.finish();
                    }
                }

                public void onProgress(Conversation data, int progress) {
                }

                public void onException(String code, String reason) {
                    if (isFinish) {
                        activity.finish();
                    }
                    ImLogger.log("sendDingOrPegMessage", TextHelper.concat("sendDingOrPegMessage getConversation.onException code:", code, ", reason:", reason));
                }
            }, Callback.class, activity), conversationID);
        }
    }

    /**
     * Single-target variant: the only reply user is the conversation's peer id. All three
     * arguments must be non-null, since getPeerId is read before the full overload's own checks.
     */
    public static void showDingUnreadDialog(Activity activity, Conversation conversation, Message message) {
        if (activity != null && conversation != null && message != null) {
            showDingUnreadDialog(activity, conversation, message, Arrays.asList(new Long[]{Long.valueOf(conversation.getPeerId())}));
        }
    }

    public static void showDingUnreadDialog(Activity activity, Conversation conversation, Message message, List<Long> replyUids) {
        showDingUnreadDialog(activity, conversation, message, replyUids, null);
    }

    /**
     * Asks which remind type to use, then sends directly without opening the create page. Org
     * group conversations get a title and menu without the phone option. Cancelling only records a
     * tracking event, and nothing is sent.
     */
    public static void showDingUnreadDialog(Activity activity, Conversation conversation, Message message, List<Long> replyUids, SendDingCallback callback) {
        if (activity != null && conversation != null && message != null) {
            boolean isSingleChat = ChatUtil.isSingleChat(conversation);
            if (isSingleChat) {
                StatisticsUtils.trackClick("chat_single_unread_click");
            } else {
                StatisticsUtils.trackClick("chat_unread_user_ding");
            }
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            if (ConversationTypes.isOrgGroupConversation(conversation)) {
                builder.setTitle(ResourceIds.StringIds.dt_message_to_ding_title_no_phone);
                builder.setItems(ResourceIds.MenuIds.message_to_ding_remind_type_no_phone, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // this list has no phone item, so its indexes start at the second remind type
                        DingSender.sendDingAndTrack(activity, conversation, message, which + 1, false, replyUids, callback);
                    }
                });
            } else {
                builder.setTitle(ResourceIds.StringIds.dt_message_to_ding_title);
                builder.setItems(ResourceIds.MenuIds.message_to_ding_remind_type, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DingSender.sendDingAndTrack(activity, conversation, message, which, false, replyUids, callback);
                    }
                });
            }
            // isSingleChat was computed once when the dialog was built, so the cancel key matches
            // the chat type at that time.
            builder.setHelperEnabled(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (isSingleChat) {
                        StatisticsUtils.trackClick("chat_single_unread_ding_cancel");
                    } else {
                        StatisticsUtils.trackClick("chat_group_unread_ding_cancel");
                    }
                }
            }).show();
        }
    }

    /**
     * Sends first, then logs a tracking key for the remind-type index. Only 0, 1 and 2 have keys,
     * so any other index is sent but not tracked. The single-or-group check here is separate from
     * the one in the dialog.
     */
    private static void sendDingAndTrack(Activity context, Conversation conversation, Message message, int which, boolean isIgnoreFrequency, List<Long> replyUids, SendDingCallback callback) {
        boolean isSingleChat = ChatUtil.isSingleChat(conversation);
        sendDing(context, conversation, message, which, isIgnoreFrequency, replyUids, callback);
        if (isSingleChat) {
            if (which == 0) {
                StatisticsUtils.trackClick("chat_single_unread_ding_call");
            } else if (which == 1) {
                StatisticsUtils.trackClick("chat_single_unread_ding_sms");
            } else if (which == 2) {
                StatisticsUtils.trackClick("chat_single_unread_ding_app");
            }
        } else if (which == 0) {
            StatisticsUtils.trackClick("chat_group_unread_ding_call");
        } else if (which == 1) {
            StatisticsUtils.trackClick("chat_group_unread_ding_sms");
        } else if (which == 2) {
            StatisticsUtils.trackClick("chat_group_unread_ding_app");
        }
    }

    /**
     * Overload without a completion callback, used for the resend after the frequency warning.
     */
    private static void sendDing(Activity context, Conversation conversation, Message message, int which, boolean isIgnoreFrequency, List<Long> replyUids) {
        sendDing(context, conversation, message, which, isIgnoreFrequency, replyUids, null);
    }

    /**
     * Lets a caller take over what happens after a successful send in a group chat. When one is
     * given, onDone() runs instead of finishing the Activity.
     */
    public interface SendDingCallback {
        void onDone();
    }

    /**
     * Shows the base Activity's loading indicator, builds a ding with business type 0, remind type
     * `which` and the reply users, and sends it directly. Both outcomes dismiss the loading first.
     * isIgnoreFrequency is passed straight to sendDingByMessage.
     */
    private static void sendDing(final Activity context, final Conversation conversation, final Message message, final int which, boolean isIgnoreFrequency, final List<Long> replyUids, final SendDingCallback callback) {
        if (context instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) context).showDefaultLoading();
        }
        DingCreateInfo dingCreateInfo = buildDingCreateInfo(conversation, message, 0, which, replyUids);
        final Activity activity = context;
        DingInterface.getInterfaceImpl().sendDingByMessage(context, dingCreateInfo, isIgnoreFrequency, ArtifactLocator.newCallback(new DataListener2<Void>() {
            // On success the Activity is closed only for non-single chats, and only when no
            // callback was supplied. A single chat stays on screen either way.
            public void onDataReceived(Void data) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) activity).dismissLoading();
                }
                ToastUtils5.showToast(ResourceIds.StringIds.dt_im_create_ding_success_hud_title);
                // The log reads message.messageId(), so this path depends on a non-null message.
                // Callers reach it through showDingUnreadDialog, which checks that.
                ImLogger.log("sendDingNotShowUI", TextHelper.concat("sendDingNotShowUI onSuccess msgId=", String.valueOf(message.messageId())));
                if (!ChatUtil.isSingleChat(conversation) && activity != null) {
                    if (callback != null) {
                        callback.onDone();
                    } else {
                        activity.finish();
                    }
                }
            }

            public void onProgress(Object progress, int action) {
            }

            public void onException(String code, String reason) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) activity).dismissLoading();
                }
                // Error code "431020" with a non-empty reason is treated as a warning that can be
                // overridden. The reason text is shown in a dialog instead of an error toast, and
                // nothing is logged for that case.
                if (code != null && code.equals("431020") && !TextUtils.isEmpty(reason)) {
                    DingSender.showIgnorePreventDialog(activity, conversation, message, which, replyUids, reason);
                    return;
                }
                ToastUtils5.showError(code, reason);
                ImLogger.log("sendDingNotShowUI", TextHelper.concat("sendDingNotShowUI onException code:", code, ", reason:", reason, ", msgId=", String.valueOf(message.messageId())));
            }
        }, DataListener2.class, context));
    }

    /**
     * Shows the server's warning text with two buttons. The positive button calls sendDing again
     * with isIgnoreFrequency true and the same remind type and users. It uses the overload without
     * a SendDingCallback, so a successful resend in a group finishes the Activity instead of
     * calling back. The negative button has an empty listener.
     */
    private static void showIgnorePreventDialog(final Activity context, final Conversation conversation, final Message message, final int which, final List<Long> replyUids, CharSequence warning) {
        if (context != null) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setMessage(warning);
            builder.setPositiveButton(context.getString(ResourceIds.StringIds.dt_ding_ignore_and_send), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    DingSender.sendDing(context, conversation, message, which, true, replyUids);
                }
            });
            builder.setNegativeButton(context.getString(ResourceIds.StringIds.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
            });
            builder.show();
        }
    }

    /**
     * Decides whether a ding can be re-sent for the peer of a single conversation. It reads the
     * ding_remind_time private extension as a long (a non-numeric value makes Long.parseLong
     * throw) and treats 300000 ms as the minimum gap. Inside the gap it shows how long is left;
     * after it, it opens the remind-again menu.
     */
    public static void remindAgain(Activity context, Message message, ObjectDing objectDing) {
        if (context != null && message != null && message.conversation() != null && objectDing != null) {
            long remindTimeDelta;
            long delta = 0;
            // With no extension, delta stays 0, so the elapsed value equals the full
            // getCurrentTime result.
            if (message.privateExtension("ding_remind_time") != null) {
                delta = NumberParser.toLong(Long.valueOf(Long.parseLong(message.privateExtension("ding_remind_time"))));
            }
            long realRemindTimeDelta = ToastUtils5.getCurrentTime() - delta;
            // Example: elapsed 100000 ms leaves 200000 ms, which is 3 whole minutes, so the minute
            // text is shown with "3". Elapsed 250000 ms leaves 50000 ms and 0 minutes, so the
            // seconds text is shown with "50". An elapsed value of exactly 300000 still blocks and
            // shows "0" seconds.
            if (realRemindTimeDelta <= 300000) {
                remindTimeDelta = 300000 - realRemindTimeDelta;
                // Integer division rounds down, so 119999 ms remaining shows as 1 minute.
                int minutes = (int) (remindTimeDelta / 60000);
                if (minutes == 0) {
                    showCannotRemindDialog(context, context.getResources().getString(ResourceIds.StringIds.dt_ding_second_AT, new Object[]{String.valueOf(remindTimeDelta / 1000)}));
                } else {
                    showCannotRemindDialog(context, context.getResources().getString(ResourceIds.StringIds.dt_ding_minute_AT, new Object[]{String.valueOf(minutes)}));
                }
                StatisticsUtils.trackClick("chat_single_unconfirm_cannot_ding");
            } else {
                // The only target is the conversation's peer, so this path only makes sense for
                // single chats, which matches the single-chat tracking keys.
                List<Long> uids = new ArrayList();
                uids.add(Long.valueOf(message.conversation().getPeerId()));
                showDingRemindAgainDialog(context, uids, objectDing);
            }
        }
    }

    /**
     * Offers the same remind-type menu as a new unread ding. The chosen index is passed straight
     * to sendDingAgainV2 with the ding id from objectDing. The dialog closes right after the
     * request is dispatched, without waiting for its result.
     */
    private static void showDingRemindAgainDialog(final Activity context, final List<Long> uids, final ObjectDing objectDing) {
        StatisticsUtils.trackClick("chat_single_unconfirm_click");
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
        builder.setTitle(ResourceIds.StringIds.dt_message_to_ding_remind_agin_title);
        builder.setItems(ResourceIds.MenuIds.message_to_ding_remind_type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // getDingId is converted with NumberParser.toLong, and the same raw value is
                // logged on failure.
                DingInterface.getInterfaceImpl().sendDingAgainV2(NumberParser.toLong(objectDing.getDingId()), uids, which, ArtifactLocator.newCallback(new DataListener2<Void>() {
                    public void onDataReceived(Void data) {
                        ToastUtils5.showToast(ResourceIds.StringIds.dt_ding_remind_already);
                    }

                    public void onProgress(Object progress, int action) {
                    }

                    public void onException(String code, String reason) {
                        ToastUtils5.showError(code, reason);
                        ImLogger.log("showDingRemindAgainDialog", TextHelper.concat("sendDingAgainV2  Exception code:", code, ", reason:", reason, ", dingId=", objectDing.getDingId()));
                    }
                }, DataListener2.class, context));
                // The dismiss call and tracking run synchronously after the asynchronous request
                // is started, so they happen even if the request later fails.
                dialog.dismiss();
                if (which == 0) {
                    StatisticsUtils.trackClick("chat_single_unconfirm_ding_call");
                } else if (which == 1) {
                    StatisticsUtils.trackClick("chat_single_unconfirm_ding_sms");
                } else if (which == 2) {
                    StatisticsUtils.trackClick("chat_single_unconfirm_ding_app");
                }
            }
        });
        builder.setHelperEnabled(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                StatisticsUtils.trackClick("chat_single_unconfirm_ding_cancel");
            }
        }).show();
    }

    /**
     * remindTime is already formatted text (a minute or second count from remindAgain) and is
     * inserted into the outer message string. The positive button has no listener.
     */
    private static void showCannotRemindDialog(Activity context, String remindTime) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds.StringIds.dt_message_to_ding_not_remind_title_AT, new Object[]{remindTime}));
        builder.setPositiveButton(ResourceIds.StringIds.dt_common_i_know, null);
        builder.show();
    }
}
