/*
 * Connects a chat screen to service-group features. It inserts one-time local tip messages, turns
 * local result broadcasts into replies, and offers static helpers that read per-message flags,
 * send feedback and open answer or ticket pages. start() registers the broadcast receiver and
 * unregisterResultReceiver() releases it, so the two calls belong in a pair. A received broadcast
 * is checked, its message is fetched asynchronously through conversation.getMessage, and the
 * loaded message is handed to sendReply, which drives a ReplyIntentHandler with the stored
 * menuSeed. The two sent flags live on the instance, so each kind of tip is attempted at most once
 * per presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.MsgActionRequestObject;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.SvcGroupInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.google.gson.Gson;

import java.util.Map;

public class ServiceGroupPresenter {

    private static final String TAG = "SvcGrpPresenter";

    /**
     * Used for string lookup, loading indicators and the LocalBroadcastManager, and passed through
     * Preconditions.checkNotNull in the constructor.
     */
    private final Activity activity;
    /**
     * May be null; the tip builders, handleServiceGroupResult and sendReply test it and log or
     * return null instead of acting.
     */
    private final Conversation conversation;
    /**
     * Forwarded to the reply handler; sendReply logs and does nothing when this is zero or
     * negative.
     */
    private final long menuSeed;
    /**
     * Non-null only while registered: registerResultReceiver skips creation when it is already
     * set, so repeated start() calls register once, and unregisterResultReceiver clears it so
     * start() can register again.
     */
    private BroadcastReceiver resultReceiver;
    private boolean systemTipsSent;//这个会话中是否已经插入过系统Tips消息
    private boolean buttonTipsSent;//这个会话中是否已经插入过按钮Tips消息

    public ServiceGroupPresenter(Activity act, Conversation conversationObject, long seed) {
        this.activity = Preconditions.checkNotNull(act);
        conversation = conversationObject;
        menuSeed = seed;
    }

    /**
     * Registration happens only while the service-group entry switch is open; otherwise this
     * presenter handles no result broadcasts.
     */
    public void start() {
        // register broadcast to receive service group result
        registerResultReceiver();
    }

    /**
     * Package-visible alias of hideLoading, used by the feedback callbacks to end the loading
     * indicator on both success and failure.
     */
    static void dismissLoading(Activity activity) {
        hideLoading(activity);
    }

    /**
     * 创建会话Tips消息
     *
     * @return Message - 构造出来的Tips消息，如果获取不到lastMessage，那么返回null。
     */
    public Message buildSystemTipsMessage(Message lastMessage) {
        Message message = null;
        if (!systemTipsSent) {//只有未发送过这条会话Tips消息才继续
            if (isServiceGroupChat() && conversation != null && conversation.extension() != null) {
                // A null lastMessage is logged without setting the flag, so a later call with a
                // real message can still build the tip.
                if (lastMessage != null) {
                    // Set before parsing and building, so a failed parse or a null from
                    // createSystemMessage still uses up the single attempt, and later calls return
                    // null without logging.
                    systemTipsSent = true;//标记会话Tips消息已经发送
                    SvcGroupInfo serviceGroupInfo = null;
                    // Any parse error is logged and leaves serviceGroupInfo null, which makes
                    // buildServiceGroupTips fall back to the default tip text; an empty extension
                    // skips parsing the same way.
                    try {
                        Gson gson = DingtalkBase.getInstance().getDDContext().getGson();
                        String serviceGroupAttrs = conversation.extension("serviceGroupCopywritingInfo");
                        if (!TextUtils.isEmpty(serviceGroupAttrs)) {
                            serviceGroupInfo = JsonUtils2.fromJson(gson, serviceGroupAttrs, SvcGroupInfo.class);
                        }
                    } catch (Throwable e) {
                        TraceLogger2.logError("im", TAG, TextHelper.concat(new String[]{"SvcGroupInfo gson failed, error=", e.getMessage()}));
                    }

                    String serviceGroupTips = buildServiceGroupTips(serviceGroupInfo);
                    // One unit after lastMessage so the tip sorts directly after it, e.g. a
                    // lastMessage created at 1000 gives a tip created at 1001.
                    long firstMessageCreateTime = lastMessage.createdAt() + 1;
                    message = ServiceGroupUtils.createSystemMessage(conversation, serviceGroupTips, firstMessageCreateTime);
                } else {
                    TraceLogger2.logError("im", TAG, "lastMessage = null");
                }
            } else {
                TraceLogger2.logError("im", TAG, "isNotServiceGroupChat");
            }
        }
        return message;
    }

    /**
     * 根据不同的服务状态，构造会话Tips消息的文案
     *
     * @return String - 会话Tips文案
     */
    private String buildServiceGroupTips(SvcGroupInfo serviceGroupInfo) {
        // The default text is returned when no info was parsed, and is also kept when the group
        // has service but timeType is none of 1, 0 or 99.
        String serviceGroupTips = activity.getString(AppResources11.StringIds.dt_im_service_group_system_message_tips);
        if (serviceGroupInfo == null) {
            TraceLogger2.logError("im", TAG, "SvcGroupInfo is null");
            return serviceGroupTips;
        }

        String orgName = serviceGroupInfo.orgName;

        String groupTypeDesc;
        // The department group is checked first, then the department sub-group; any other
        // conversation gets the official label.
        boolean isDeptGroupService = ConversationUtils.isDeptGroupService(conversation);
        if (isDeptGroupService) {
            groupTypeDesc = activity.getString(AppResources11.StringIds.dt_im_dept_group_type);
        } else if (ConversationUtils.isDeptSubGroupService(conversation)) {
            groupTypeDesc = activity.getString(AppResources11.StringIds.dt_im_inner_group_type);
        } else {
            groupTypeDesc = activity.getString(AppResources11.StringIds.dt_im_svg_official);
        }

        //has_service=true 且 orgName不为空
        if (serviceGroupInfo.hasService && !TextUtils.isEmpty(orgName)) {
            // Types 1 and 0 pick two different four-argument strings that include start and end
            // times; 99 picks a two-argument string without times.
            switch (serviceGroupInfo.timeType) {
                case 1:
                    serviceGroupTips = activity.getString(AppResources11.StringIds.dt_im_inner_or_dept_service_group_tips_with_service_eveyday_AT4,
                            orgName, groupTypeDesc, serviceGroupInfo.serviceStartTime, serviceGroupInfo.serviceEndTime);

                    break;
                case 0:
                    serviceGroupTips = activity.getString(AppResources11.StringIds.dt_im_inner_or_dept_service_group_tips_with_service_AT4,
                            orgName, groupTypeDesc, serviceGroupInfo.serviceStartTime, serviceGroupInfo.serviceEndTime);
                    break;
                case 99:
                    serviceGroupTips = activity.getString(AppResources11.StringIds.dt_im_inner_or_dept_service_group_tips_with_service_AT2,
                            orgName, groupTypeDesc);
                    break;
                default:
                    break;
            }
        } else {//has_service=false 或 orgName为空
            // Reached when hasService is false or orgName is empty; orgName is still formatted in,
            // and String.format renders a null name as the text null.
            serviceGroupTips = activity.getString(AppResources11.StringIds.dt_im_inner_or_dept_service_group_tips_without_service_AT2,
                    orgName, groupTypeDesc);
        }

        return serviceGroupTips;
    }

    /**
     * 创建会话按钮Tips消息
     *
     * @return Message - 构造出来的会话按钮Tips消息，需要注意的是传入的message不能为null，否则返回null
     */
    public Message buildButtonTipsMessage(Message message) {
        Message buttonTipsMessage = null;
        if (!buttonTipsSent) {//未插入过按钮Tips消息才继续
            // Both the null-message path and the non-service-group path log and leave
            // buttonTipsSent false, so a later call can still succeed.
            if (message == null) {
                TraceLogger2.logError("im", TAG, "message = null");
            } else {
                if (isServiceGroupChat() && conversation != null && conversation.extension() != null) {
                    // Set before building, so only one attempt is made per presenter even if
                    // createSystemMessage returns null.
                    buttonTipsSent = true;
                    // The text is looked up through the application context rather than the
                    // activity used elsewhere in this class.
                    String buttonTips = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_service_group_message_button_tips);
                    // One unit after the given message, e.g. 2000 becomes 2001, so the tip follows
                    // that message.
                    long createTime = message.createdAt() + 1;
                    buttonTipsMessage = ServiceGroupUtils.createSystemMessage(conversation, buttonTips, createTime);
                } else {
                    TraceLogger2.logError("im", TAG, "isNotServiceGroupChat");
                }
            }
        }
        return buttonTipsMessage;
    }

    /**
     * Repeat calls do nothing once the field is cleared, and clearing it lets start() register
     * afresh.
     */
    public void unregisterResultReceiver() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    private void registerResultReceiver() {
        if (ServiceGroupUtils.isServiceGroupEntryOpen()) {
            if (resultReceiver == null) {
                resultReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action) && action.equals("ServiceGroupResultAction")) {
                            // -1 marks a missing extra; the broadcast is dropped when content is
                            // empty or the type or message id is missing, which also drops a real
                            // value of -1.
                            final int type = intent.getIntExtra("result_type", -1);
                            final String content = intent.getStringExtra("result_content");
                            final long messageId = intent.getLongExtra("result_msg_id", -1);

                            if (!TextUtils.isEmpty(content) && type != -1 && messageId != -1) {
                                handleServiceGroupResult(type, messageId, content, intent);
                            }
                        }
                    }
                };
                LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, new IntentFilter("ServiceGroupResultAction"));
            }
        }
    }

    private void handleServiceGroupResult(final int type, final long messageId, final String content, final Intent intent) {
        if (conversation == null) {
            TraceLogger2.logError("im", TAG, "doSvcGrpAction while conversation = null, msgId = " + messageId);
            return;
        }

        // The callback is wrapped through the event butler with the activity before getMessage
        // receives it; onSuccess forwards the loaded message to sendReply, while a null message or
        // an exception is only logged.
        Callback<Message> callback = ArtifactLocator.getEventButler().newCallback(new Callback<Message>() {

            @Override
            public void onProgress(Message data, int progress) {

            }

            @Override
            public void onSuccess(Message data) {
                handleMessage(data);
            }

            public void handleMessage(Message message) {
                if (message == null) {
                    TraceLogger2.logError("im", TAG, "get null message");
                    return;
                }

                sendReply(intent, type, content, message);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", TAG, TextHelper.concat("code = ", code, "reason = ", reason, "msgId = ", String.valueOf(messageId)));
            }

        }, Callback.class, activity);

        // The lookup is asynchronous, so the reply is sent only once the message arrives, using
        // the type, content and intent captured from the broadcast.
        conversation.getMessage(messageId, callback);
    }

    /**
     * True only when the conversation exists, is a service business conversation, and the entry
     * switch is open.
     */
    private boolean isServiceGroupChat() {
        return conversation != null && ConversationUtils.isServiceBizConversation(conversation) && ServiceGroupUtils.isServiceGroupEntryOpen();
    }

    private void sendReply(Intent intent, int type, String content, Message message) {
        // No reply is sent without a conversation and a positive menu seed; both values are logged
        // instead.
        if (conversation == null || menuSeed <= 0) {
            TraceLogger2.logError("im", TAG, "mConversationObject = " + conversation + ", mMenuSeed = " + menuSeed);
            return;
        }

        // Result type 1 becomes true for the handler's boolean argument and every other type
        // becomes false; the broadcast content is set as the text to send before handle() runs
        // with a fresh MenuPopupConfig.
        ReplyMenuAction action = new ReplyIntentHandler(type == 1, intent);
        action.setSendText(content);
        action.handle(activity, conversation, message, menuSeed, new MenuPopupConfig(), null);
    }

    /**
     * server将消息状态分为三个独立的扩展区，前端使用一个变量和mask表示额外需要关注的状态:<br>
     * bit 0: 表示有建议解决方案<br>
     * bit 1: 表示有问题反馈<br>
     * bit 2: 表示有工单创建<br>
     *
     * @return int
     */
    public static int getMessageState(Message message) {
        // Bits are set independently, e.g. a message with a recommended answer and a ticket button
        // but no feedback gives 0x01 | 0x04 = 5; a null message, or a conversation without a cid
        // or a positive main org id, gives 0, which bindServiceGroupViews treats as hide
        // everything.
        int result = 0;
        if (message != null && ServiceGroupUtils.isServiceGroupConversation(message.conversation())) {
            result |= ServiceGroupUtils.hasAnswer(message) ? 0x01 : 0;
            result |= ServiceGroupUtils.hasProblemFeedback(message) ? 0x02 : 0;
            result |= ServiceGroupUtils.shouldShowTicket(message) ? 0x04 : 0;
        }
        return result;
    }

    public static void submitFeedback(Activity act, Message message, ActionListener<Void> actionListener) {
        // Returns silently when the activity is not alive or the message is null.
        if (!ToastUtils5.isActivityAlive(act) || message == null) {
            return;
        }

        Conversation conversation = message.conversation();
        long msgId = message.messageId();

        if (conversation == null) {
            logMessage("msgId = " + msgId + ", conversation = null");
            return;
        }

        String cid = conversation.conversationId();
        // The action type comes from the message's private extension and is passed on without a
        // check; ServiceGroupRemote.doMsgAction rejects an empty one with err_parameter.
        String actionType = message.privateExtension("svc_grp_problem_feedback");
        doFeedbackAction(act, actionListener, msgId, cid, actionType);
    }

    public static void doFeedbackAction(final Activity act, final ActionListener<Void> actionListener, final long msgId, final String cid, final String actionType) {
        // The loading indicator is shown before the request, and both onDataReceived and
        // onException dismiss it.
        showLoading(act);
        // The listener is wrapped through the event butler with the activity before doMsgAction
        // receives it.
        ServiceGroupRemote.getInstance().doMsgAction(new MsgActionRequestObject(msgId, cid, actionType), ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void data) {
                handleResult(data);
            }

            public void handleResult(Void data) {
                // On success the loading is hidden, the optional listener gets null as its result,
                // and a success toast is shown.
                dismissLoading(act);
                if (actionListener != null) {
                    actionListener.onResult(null);
                }
                ToastUtils5.showToast(AppResources11.StringIds.and_feedback_success);
            }

            @Override
            public void onProgress(Object object, int progress) {
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // On failure the request details and the error are logged and the error is shown
                // as a toast; actionListener is not called.
                dismissLoading(act);
                logMessage(TextHelper.concat("doActionMsg failed, msgId = ", String.valueOf(msgId), ", cid = ", cid, ", actionType = ", actionType, ", errorCode = ", errorCode, ", errorMsg = ", errorMessage));
                ToastUtils5.showToast(errorCode, errorMessage);
            }
        }, DataListener2.class, act));
    }

    public static void openAnswerUrl(Activity act, Message message) {
        // getAnswerUrl returns null for a null message, a non-service-group conversation, a closed
        // switch or an empty extension, and in each of these cases nothing opens.
        String url = ServiceGroupUtils.getAnswerUrl(message);
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null) {
            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(act, uri, null);
        }
    }

    public static void openTicketUrl(Activity act, Message message) {
        // Same null handling as openAnswerUrl, using the ticket URL extension instead.
        String url = ServiceGroupUtils.getTicketUrl(message);
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null) {
            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(act, uri, null);
        }
    }

    private static void showLoading(Activity act) {
        // Only activities of the base activity type have this loading indicator; other activities
        // are left unchanged.
        if (act instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity activity = (DingtalkBaseActivity) act;
            activity.showDefaultLoading();
        }
    }

    private static void hideLoading(Activity act) {
        if (act instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity activity = (DingtalkBaseActivity) act;
            activity.dismissLoading();
        }
    }

    public static void openAnswers(final Activity activity, final Message message) {
        // Returns silently when the activity is not alive or the message is null.
        if (!ToastUtils5.isActivityAlive(activity) || message == null) {
            return;
        }

        // With the V2 gray feature on, the answer URL stored in the message is opened; otherwise a
        // fixed answers page is opened and its intent is filled in by the rewriter below.
        if (ImGrayFeatures.isImServiceGroupV2Enabled()) {
            openAnswerUrl(activity, message);
        } else {
            ArtifactLocator.getNavigator(activity).from(activity).to("https://qr.app.example/page/service_group_answers", new IntentRewriter() {

                @Override
                public Intent onIntentRewrite(Intent intent) {
                    Conversation conversation = message.conversation();
                    // Without a conversation the intent goes out unchanged.
                    if (conversation == null) {
                        return intent;
                    }

                    String cid = conversation.conversationId();
                    long orgId = ConversationUtils.getMainOrgId(conversation);

                    // Extras and the click statistic are added only when the main org id is
                    // positive and the cid is non-empty; otherwise the intent is still returned,
                    // just without them.
                    if (orgId <= 0 || TextUtils.isEmpty(cid)) {
                        logMessage("orgId <= 0 || cid is empty");
                    } else {
                        intent.putExtra("extra_message_id", message.messageId());
                        intent.putExtra("extra_org_id", orgId);
                        intent.putExtra("extra_cid", cid);

                        // The click statistic carries the same org id, cid and message id as the
                        // intent extras, all as strings.
                        Map<String, String> params = MessageExtensions.createParams();
                        params.put("orgId", String.valueOf(orgId));
                        params.put("cid", cid);
                        params.put("msgId", String.valueOf(message.messageId()));
                        ArtifactLocator.getStatistics().ctrlClicked(null, "svc_grp_bulb_click", params);
                    }

                    return intent;
                }
            });
        }
    }

    public static boolean isFeatureEnabled() {
        return ServiceGroupUtils.isServiceGroupEntryOpen();
    }

    /**
     * Static counterpart of isServiceGroupChat for callers without a presenter; unlike that
     * method, this one does not test the conversation for null itself.
     */
    public static boolean isServiceGroupEnabled(Conversation conversation) {
        return isFeatureEnabled() && ConversationUtils.isServiceBizConversation(conversation);
    }

    public static boolean isDeptUpgradeEnabled() {
        return ServiceGroupUtils.isDeptUpgradeOpen();
    }

    public static void logMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Logcat output appears only in debug running mode, while the trace log always receives
        // the message; empty messages are dropped before either.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(TAG, message);
        }

        TraceLogger2.logError("im", TAG, message);
    }
}
