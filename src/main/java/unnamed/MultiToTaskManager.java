/*
 * Turns a multi-selection of chat messages into a task-creation page. forwardToTask may first ask
 * for confirmation when the selection holds an encrypted file. It then dispatches a
 * ForwardMapParams through BatchForwardDispatcher to build per-message content models while a
 * loading indicator shows. On success, sendCombineForward collects the sender uids (plus the peer
 * in a one-to-one chat), and fetchUidNames resolves them to names, first from nicks and then from
 * user profiles. Those names feed a combined-forward attachment that opens the task-creation page.
 * The exception callbacks and the final name callback dismiss the loading indicator.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingAttachmentObject;
import com.alibaba.android.ding.base.objects.DingAttachmentType;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选转任务
 */

public class MultiToTaskManager {

    /**
     * Tag passed to TraceLogger2 for the entries logged from this class.
     */
    private static final String logTag = MultiToTaskManager.class.getSimpleName();

    /**
     * Returns quietly when the activity is not a DingtalkBaseActivity, whose loading methods are
     * called later, or when the conversation or messages are missing. noShowDialog skips the
     * confirmation; the dialog's positive button re-enters here with it set to true, so the dialog
     * does not show twice.
     */
    public static void forwardToTask(final Activity activity,
                                     final Conversation conversation,
                                     final List<Message> messages,
                                     final long orgId,final boolean noShowDialog) {
        if (!(activity instanceof DingtalkBaseActivity) || conversation == null || messages == null || messages.isEmpty()) {
            return;
        }

        ForwardMapParams params = new ForwardMapParams(activity, messages);
        // Confirmation is asked only for valid params that contain an encrypted file.
        if (shouldConfirm(params) && !noShowDialog) {
            showConfirmDialog(activity,conversation,messages,orgId);
        } else {
            // The callback receives the content models keyed by string and hands them on unchanged
            // as the content cache used to build message infos.
            params.setCallback(new Callback<Map<String, ContentModel>>() {
                @Override
                public void onSuccess(Map<String, ContentModel> result) {
                    sendCombineForward(activity, conversation, messages, result, orgId);
                }
                @Override
                public void onProgress(Map<String, ContentModel> data, int progress) {}
                @Override
                public void onException(String code, String reason) {
                    // On failure it only logs and dismisses the loading indicator; nothing else is
                    // shown to the user.
                    TraceLogger2.logError("im", logTag, TextHelper.concat("[multiToTask]failed: code:",
                            code, ", reason:", reason));
                    ((DingtalkBaseActivity)activity).dismissLoading();
                }
            });
            // The dispatcher takes a list; this single request is its only element.
            ArrayList<ForwardMapParams> list = new ArrayList<>();
            list.add(params);
            ((DingtalkBaseActivity)activity).showDefaultLoading();
            new BatchForwardDispatcher().enqueue(list);
        }
    }

    /**
     * The negative button has no listener, so cancelling only closes the dialog and forwards
     * nothing.
     */
    private static void showConfirmDialog(
            final Activity activity,
            final Conversation conversation,
            final List<Message> messages,
            final long orgId) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder
                .setTitle(ResourceIds.StringIds.dt_im_to_task_dialog_title)
                .setMessage(ResourceIds.StringIds.dt_im_to_task_encrypt_file_msg)
                .setNegativeButton(ResourceIds.StringIds.dt_im_to_task_encrypt_file_no, null)
                .setPositiveButton(ResourceIds.StringIds.dt_im_to_task_encrypt_file_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //继续把目前的任务发出去
                        forwardToTask(activity,conversation,messages,orgId,true);
                    }
                })
                .show();
    }

    private static void sendCombineForward(final Activity activity,
                                           final Conversation conversation,
                                           final List<Message> messages,
                                           Map<String, ContentModel> contentCache,
                                           final long orgId) {
        // Adds one sender uid per non-null message, so the same sender can appear more than once.
        List<Long> uids = new ArrayList<>();
        List<Long> messageIds = new ArrayList<>();

        for (final Message message : messages) {
            if (message == null) {
                continue;
            }
            uids.add(message.senderId());
            messageIds.add(message.messageId());
        }

        boolean singleChat = ConversationHelper.isSingleChatConversation(conversation);
        // In a one-to-one chat with someone else, the peer uid taken from the conversation id is
        // added so its name is available to the title and message summaries; a self-chat adds
        // nothing.
        if (singleChat && !ChatUtil.isSelfChat(conversation)) {
            uids.add(ConversationUtils.getUidFromCid(conversation.conversationId()));
        }

        DataListener2 listener = ArtifactLocator.newCallback(new DataListener2<Map<Long, String>>() {
            @Override
            public void onDataReceived(Map<Long, String> userInfo) {
                onNamesResolved(userInfo);
            }
            @Override
            public void onProgress(Object data, int progress) {}
            @Override
            public void onException(String code, String reason) {
                ((DingtalkBaseActivity)activity).dismissLoading();
            }

            // Runs for every name result, including null when no uids were collected, and the
            // summary helpers receive the names as given.
            private void onNamesResolved(Map<Long, String> names) {
                ((DingtalkBaseActivity)activity).dismissLoading();
                DingCreateInfo.Builder spaceInfo = new DingCreateInfo.Builder();
                spaceInfo.sourceFrom(15);
                spaceInfo.bizType(1);
                spaceInfo.cid(conversation.conversationId());
                spaceInfo.navToHome(false);
                DingAttachmentObject attachmentObject = new DingAttachmentObject();
                attachmentObject.type = DingAttachmentType.AttachType.FORWARD_COMBINE.getValue();
                attachmentObject.extension = new HashMap<>();
                attachmentObject.putExtensionTitleModel(ConversationSummaryUtils.getConversationTitleInfo(conversation, names));
                attachmentObject.putExtensionContentModel(ConversationSummaryUtils.getLastMessagesInfo(messages, names));
                attachmentObject.putExtensionMessageInfos(ConversationSummaryUtils.getMessagesInfo(messages, names, contentCache));
                // The selection is stored in SelectedMessagesCache, and the returned timestamp is
                // carried on the attachment next to the cid.
                long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messages);
                attachmentObject.cid = conversation.conversationId();
                attachmentObject.messageSelectCacheTimeStamp = timeStamp;
                spaceInfo.attachment(attachmentObject);
                spaceInfo.seed(orgId);
                DingInterface.getInterfaceImpl().nav2DingCreatePageV2(activity, spaceInfo.build());
            }
        },
                DataListener2.class,activity);

        fetchUidNames(conversation, uids, listener);

    }

    /**
     * Every path it handles reports through listener.onDataReceived, never onException: null when
     * there are no uids, otherwise a map that may be partial. A failed profile request still
     * delivers the names found from nicks.
     */
    private static void fetchUidNames(final Conversation conversation,
                                      List<Long> uids,
                                      final DataListener2<Map<Long, String>> listener) {
        if (listener == null) {
            return;
        }

        // The null result still reaches onNamesResolved, which dismisses loading and opens the
        // page.
        if (uids == null || uids.isEmpty()) {
            listener.onDataReceived(null);
            return;
        }

        Map<Long, String> uidNames = new HashMap<>();
        ArrayList<Long> needQueryUids = new ArrayList<>(uids);

        // For conversation type 2, each uid's nick is fetched synchronously from GroupNickService;
        // a non-empty nick names the uid and removes it from the profile query.
        if (conversation != null && conversation.type() == 2) {
            for (Long uid : uids) {
                if (uid != null) {
                    GroupNickObject groupNickObject = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(conversation.conversationId(), uid, true);
                    if (groupNickObject != null) {
                        String groupNick = groupNickObject.getGroupNick();
                        if (!TextUtils.isEmpty(groupNick)) {
                            uidNames.put(uid, groupNick);
                            // uid is a Long, so remove(Object) drops that value rather than
                            // treating it as an index.
                            needQueryUids.remove(uid);
                        }
                    }
                }
            }
        }

        // When every uid was named by a nick, no profile request is made.
        if (needQueryUids.isEmpty()) {
            listener.onDataReceived(uidNames);
            return;
        }

        TraceLogger2.logError("im", logTag, "[multiToTask]getUserProfile start");
        // Only the uids still unnamed are requested from the contact service.
        ContactInterface.getInterfaceImpl().getUserProfileList(needQueryUids, new DataListener2<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> prof) {
                onProfilesLoaded(prof);
            }

            @Override
            public void onProgress(Object userProfileObjects, int i) {
            }

            @Override
            public void onException(String s, String s1) {
                // A failure answers with the names gathered so far rather than an error, so the
                // page still opens.
                listener.onDataReceived(uidNames);
                TraceLogger2.logError("im", logTag,
                        TextHelper.concat("[multiToTask]getUserProfile failed, code:", s, ", reason:", s1));
            }

            public void onProfilesLoaded(List<UserProfileObject> prof) {
                TraceLogger2.logError("im", logTag, "[multiToTask]getUserProfile end");

                if (prof != null) {
                    for (UserProfileObject profile : prof) {
                        // A profile with an empty nick leaves that uid out of the map.
                        if (profile != null && !TextUtils.isEmpty(profile.nick)) {
                            uidNames.put(profile.uid, profile.nick);
                        }
                    }
                }

                listener.onDataReceived(uidNames);
            }
        }, false);
    }

    /**
     * Needs non-null, valid params that report an encrypted file.
     */
    private static boolean shouldConfirm(ForwardMapParams params) {
        return params != null && params.isValid() && params.hasEncryptFile();
    }
}
