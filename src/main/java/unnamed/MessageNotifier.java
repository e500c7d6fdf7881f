/*
 * Posts status-bar notifications for incoming chat messages, with one notification slot per
 * conversation. showMessageNotification drops messages when notifications are off or the chat has
 * a special tag, sends attendance-type messages down a separate fixed-id path, and otherwise asks
 * NotificationContentBuilder for text asynchronously. Its callback builds the notification and
 * runs the decorator (by default applyChatIntent, which calls applyNotificationSettings for tap
 * intent, sound, vibration and channel), then may wait for a custom group ring before posting.
 * Conversation ids map to request codes that double as notification ids and index per-conversation
 * NotificationContext records. Those records carry a timestamp that lets cancels and newer
 * requests suppress stale callbacks, and a message id that cancelNotificationForMessage checks.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelGroup;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.Sound;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;

/**
 * Lazily created singleton; every per-conversation map below lives in this one instance, so codes
 * stay stable for the life of the process.
 */
public class MessageNotifier extends AbstractNotifier {
    /**
     * volatile plus the synchronized getInstance ensure at most one instance is built and that
     * other threads see it once assigned.
     */
    private static volatile MessageNotifier instance;

    // one notification request code per conversation id
    private HashMap<String, Integer> requestCodes = new HashMap<String, Integer>();
    /**
     * Keyed by the request code from getRequestCode, not by conversation id; entries are created
     * on demand by getContext and never removed.
     */
    private SparseArray<NotificationContext> contexts = new SparseArray<NotificationContext>();
    /**
     * Codes are handed out from 50000 upward, one per new conversation id, so they stay apart from
     * the fixed attendance id 1977; the first conversation gets 50000, the second 50001.
     */
    private int nextRequestCode = 50000;
    /**
     * Default decorator: it runs applyChatIntent, so replacing it through setBuilderConfig also
     * replaces the tap intent and sound/vibrate/channel setup unless the new decorator does that
     * work itself.
     */
    private NotificationDecorator builderConfig = new NotificationDecorator() {
        @Override
        public void decorate(NotificationCompat.Builder builder, Message message) {
            applyChatIntent(message, builder);
        }
    };

    protected MessageNotifier(Context context) {
        super(context);
    }

    /**
     * Built from the application context on first call, so the instance holds no reference to a
     * shorter-lived Activity.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier(DingtalkBase.getInstance().getApplication());
        }

        return instance;
    }

    @Override
    protected void onNotificationPosted(int notificationId, String tag, int importance, Notification notification) {

    }

    /**
     * True when the message is a red-packet type that should use the red-packet sound setting.
     * Types 900 and 908 count only if the current user's uid appears in the body's receivers;
     * types 901, 902, 904 and 905 always count.
     */
    private boolean isRedPacketMessage(Message message) {
        boolean result = false;
        if (message != null) {
            MessageContent content = message.messageContent();
            if (content != null) {
                // For 900/908, a match in the receivers list returns true at once; with no match,
                // control falls through to the check below, which yields false for these two
                // types.
                if (content.type() == 900 ||
                        content.type() == 908) {
                    if (message instanceof DingtalkMessage) {
                        Object threeParty = ((DingtalkMessage) message).mThirdPartyDo;
                        if (threeParty instanceof RedPacketsMessageBodyDo) {
                            RedPacketsMessageBodyDo receiptBody = (RedPacketsMessageBodyDo) threeParty;
                            if (receiptBody != null && receiptBody.receivers != null) {
                                long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                                for (Long l : receiptBody.receivers) {
                                    if (l != null && l.longValue() == uid) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached for every non-null content, including 900/908 with no matching receiver;
                // for example, type 904 gives true here and type 908 gives false.
                result = (((content.type() == 902)
                        || (content.type() == 901)
                        || (content.type() == 905)
                        || (content.type() == 904))
                );
            }
        }

        return result;
    }

    /**
     * Messages with the SYSTEM creator type never count as coming from a followed contact, even if
     * their sender id is marked as a concern.
     */
    private boolean isFromConcernedContact(Message message) {
        return message != null && message.creatorType() != Message.CreatorType.SYSTEM
                && ContactInterface.getInterfaceImpl().isConcern(message.senderId());
    }

    /**
     * A null message counts as not mentioning the user.
     */
    private boolean isAtMessage(Message message) {
        return message != null ? message.isAt() : false;
    }

    /**
     * Returns a stable int for a conversation id: the first call for a cid allocates
     * nextRequestCode and stores it, and later calls return the stored value. Any cid gets a code,
     * even one never shown, so a cancel for an unknown cid also allocates one.
     */
    private int getRequestCode(String cid) {
        int code;

        // Both branches log through the error channel with the cid, code and thread name, so code
        // assignment can be traced per conversation.
        if (requestCodes.containsKey(cid)) {
            code = requestCodes.get(cid).intValue();

            TraceLogger2.logError("im", "notification",
                    TextHelper.concat("getMessageRequestCode containsKey cid:"
                            , cid
                            , " code:", String.valueOf(code)
                            , " thread:", Thread.currentThread().getName()));
        } else {
            // Post-increment keeps codes unique: if the map is empty, the first cid gets 50000 and
            // nextRequestCode becomes 50001.
            code = nextRequestCode;
            nextRequestCode = nextRequestCode + 1;

            TraceLogger2.logError("im", "notification",
                    TextHelper.concat("getMessageRequestCode not containsKey cid:"
                            , cid
                            , " code:", String.valueOf(code)
                            , " thread:", Thread.currentThread().getName()));

            requestCodes.put(cid, code);
        }
        return code;
    }

    /**
     * Lazily creates the NotificationContext for a request code, so a conversation's first show or
     * cancel starts with lastUpdateTime 0 and messageId 0.
     */
    private NotificationContext getContext(int requestCode) {
        NotificationContext result = contexts.get(requestCode);
        if (result == null) {
            result = new NotificationContext();
            contexts.put(requestCode, result);
        }
        return result;
    }

    /**
     * Passing null makes showMessageNotification skip decoration entirely, so the notification is
     * posted with only title, text and channel from DtNotificationBuilder.
     */
    public void setBuilderConfig(NotificationDecorator builderConfig) {
        this.builderConfig = builderConfig;
    }

    /**
     * Picks one sound/vibrate setting by priority (red packet, then followed contact, then
     * mention, then default) and maps it to a scene number (5, 3, 4, 1). It then sets sound,
     * vibration and channel on the builder, or mutes everything while a silence window, rate gate,
     * live session or video conference is active. It does nothing when ContactInterface has no
     * implementation.
     */
    public void applyNotificationSettings(NotificationCompat.Builder builder, Message message) {
        if (ContactInterface.getInterfaceImpl().hasImpl()) {
            int scene;
            SoundVibrateSetting setting;
            // Order matters: a red-packet message from a followed contact that also mentions the
            // user uses scene 5, not 3 or 4.
            if (isRedPacketMessage(message)) {
                setting = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getRedPacketSetting();
                scene = 5;
            } else if (isFromConcernedContact(message)) {
                setting = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getConcernSetting();
                scene = 3;
            } else if (isAtMessage(message)) {
                setting = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getAtSetting();
                scene = 4;
            } else {
                setting = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getDefaultSetting();
                scene = 1;
            }

            // With no setting, sound value 0 is passed, and the log and the sound/vibrate checks
            // below treat the missing setting as off.
            Sound sound = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getSoundItem(scene, setting != null ? setting.getSoundValue() : 0);
            DtChannel channel = DtChannelUtils.getChannelForScene(scene, sound);

            // Read once so the log line and the gate below see the same value.
            boolean isConf = TelConfInterface.getInterfaceImpl().isVideoConfOnGoing();
            TraceLogger2.logError("im", "notification", String.format(
                            "notification switch: sound-%b, vibrate-%b, silent-%b, isAnchorLive-%b, isLivePlaying-%b, isVideoConfRun-%b"
                            , setting == null ? false :
                            setting.getSoundValue() == DingtalkBaseConsts.CHAT_SOUND_TYPE.DEFAULT.getValue()
                            , setting == null ? false : setting.isVibrateEnabled()
                            , SilenceModeManager.getInstance().isInSilenceWindow()
                            , LiveInterface.getInterfaceImpl().isAnchorLive()
                            , LiveInterface.getInterfaceImpl().isLivePlaying()
                            , isConf));
            // && stops at the first false term: tryAcquire runs only outside a silence window, and
            // because it runs before the live and conference checks, a permit can be taken even
            // when a later term mutes the notification.
            if (!SilenceModeManager.getInstance().isInSilenceWindow()
                    && NotifyGate.getInstance().tryAcquire()
                    && !LiveInterface.getInterfaceImpl().isAnchorLive()
                    && !LiveInterface.getInterfaceImpl().isLivePlaying()
                    && !isConf) {

                // Clearing the defaults stops the platform's default sound, vibration and lights
                // from overriding the explicit values set next.
                builder.setDefaults(0);
                builder.setVibrate(setting != null && setting.isVibrateEnabled() ? vibratePattern : silentPattern);
                if (setting != null && setting.isSoundEnabled()) {
                    Uri soundUri = ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getRingtoneUri(scene, setting.getSoundValue());
                    builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION);
                } else {
                    builder.setSound(null);
                }

            } else {
                // Muted path: no sound, the silent vibrate pattern and the Mute channel, whatever
                // the chosen setting says.
                builder.setDefaults(0);
                builder.setSound(null);
                builder.setVibrate(silentPattern);

                // Overrides the scene channel computed above, so a muted notification lands on the
                // Mute channel.
                channel = DtChannel.Mute;
            }

            // Runs on both paths, so the builder always ends with either the scene channel or
            // Mute.
            applyChannel(builder, channel);
        }
    }

    /**
     * True only for content types 300 or 301 whose sender is a micro-app with appId 158; both
     * conditions are needed, so other micro-apps sending these types go down the normal chat path.
     */
    private boolean isAttendanceMessage(Message message) {
        boolean result = false;
        if (message != null && message.messageContent() != null) {

            if (message.messageContent().type() == 301
                    || message.messageContent().type() == 300) {
                MicroAPPObject microAppObject = OAInterface.getInterfaceImpl().getMicroAppBySenderId(message.senderId());
                if (microAppObject != null && microAppObject.appId == 158L) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Builds and posts the attendance notification. Title and text come from extension keys h_tl
     * and b_content or b_tl, falling back to string resources, and tapping opens a transfer page
     * carrying the card URL. Nothing is posted if the first custom content has an empty URL; a
     * content that is not a MultiMessageContent, or an empty contents list, throws and is caught
     * below.
     */
    private void showAttendanceNotification(final Message message) {
        if (message != null && message.messageContent() != null) {
            MicroAPPObject microAppObject = OAInterface.getInterfaceImpl().getMicroAppBySenderId(message.senderId());
            if (microAppObject != null && microAppObject.appId == 158L) {
                try {
                    // Starts on the Message channel; applyNotificationSettings below may switch it
                    // to a scene channel or Mute.
                    final NotificationCompat.Builder attendanceNotificationBuilder = DtNotificationBuilder.create(context, DtChannel.Message);

                    String url = null;
                    String title = null;
                    String content = null;

                    // Only the first sub-content is read; its URL, title and text drive the whole
                    // notification.
                    MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) message.messageContent();
                    MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) multiContent.contents().get(0);

                    if (!TextUtils.isEmpty(customContent.url())) {
                        url = customContent.url();

                        title = context.getResources().getString(R.string.notification_attendance_title);
                        if (customContent.extension() != null && customContent.extension().containsKey("h_tl")) {
                            title = customContent.extension().get("h_tl");
                        }

                        // b_content wins over b_tl; with neither key present, the resource text is
                        // used.
                        content = context.getResources().getString(R.string.notification_attendance_content);
                        if (customContent.extension() != null) {
                            if (customContent.extension().containsKey("b_content")) {
                                content = customContent.extension().get("b_content");
                            } else if (customContent.extension().containsKey("b_tl")) {
                                content = customContent.extension().get("b_tl");
                            }
                        }

                        attendanceNotificationBuilder
                                .setContentText(content)
                                .setTicker(content)
                                .setContentTitle(title)
                                .setWhen(System.currentTimeMillis())
                                .setLargeIcon(ToastUtils5.decodeBitmap(DingtalkBase.getInstance().getApplication().getResources(),
                                        R.drawable.shortcut_attendance_icon))
                                .setSmallIcon(R.drawable.notification_icon_small)
                                .setPriority(Notification.PRIORITY_DEFAULT)
                                .setLights(0xff0000ff, 1000, 1000);

                        // Extras tell the transfer page where to go: to_page to_oa_subapp, plus
                        // the card URL, title and the micro-app's corp id.
                        Intent intent = new Intent();
                        intent.putExtra("intent_key_transfer_type", "transfer_type_notification");
                        intent.putExtra("to_page", "to_oa_subapp");
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("corp_id", microAppObject.corpId);

                        // The data URI, action, category and package target the app's own transfer
                        // handler rather than any outside app.
                        intent.setData(Uri.parse(UrlBuilder.buildUrl("/bokui_transfer.html", null)));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(MainModuleInterface.getInterfaceImpl().getIntentCategoryTransfer());
                        intent.setPackage(context.getPackageName());

                        // Request code 0 with FLAG_UPDATE_CURRENT: Android matches PendingIntents
                        // by action, data, categories and package, not extras, so a later
                        // attendance notification replaces the extras of the earlier pending
                        // intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        attendanceNotificationBuilder.setContentIntent(pendingIntent);

                        applyCommonSettings(attendanceNotificationBuilder);
                        attendanceNotificationBuilder.setAutoCancel(true);

                        // Called after applyCommonSettings so the sound, vibrate and channel
                        // choices set here are the ones that stay on the builder.
                        applyNotificationSettings(attendanceNotificationBuilder, message);

                        String ringId = null;
                        // Only conversations of type 2 are checked for a custom group ring id.
                        if (message != null && message.conversation() != null && message.conversation().type() == 2) {
                            ringId = message.conversation().extension("groupRingId");
                        }
                        // attendance notifications share one fixed notification id
                        if (TextUtils.isEmpty(ringId)) {
                            showNotification(1977, attendanceNotificationBuilder.build(), 1);
                        } else {
                            // The ring lookup is asynchronous; each of the data and error
                            // callbacks posts the notification once, and the progress callback
                            // posts nothing. A non-empty URL becomes the sound, replacing the one
                            // chosen earlier.
                            IMInterface.getInterfaceImpl().getCustomGroupRingById(context, ringId, new DataListener2() {
                                @Override
                                public void onDataReceived(Object o) {
                                    String url = (String) o;
                                    if (!TextUtils.isEmpty(url)) {
                                        Uri uri = Uri.parse(url);
                                        attendanceNotificationBuilder.setSound(uri);
                                    }

                                    showNotification(1977, attendanceNotificationBuilder.build(), 1);
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }

                                @Override
                                public void onException(String s, String s1) {
                                    // On a failed lookup the notification is still posted with the
                                    // sound chosen by applyNotificationSettings.
                                    showNotification(1977, attendanceNotificationBuilder.build(), 1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Default decoration: sets time, priority, blue lights (ARGB 0xff0000ff, 1 s on and 1 s off)
     * and the large icon, then builds a tap intent to the home scheme URI with to_page and
     * optional cid and apn_nav_url parameters. It finishes by applying common and sound/channel
     * settings.
     */
    private void applyChatIntent(Message message, NotificationCompat.Builder builder) {
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLights(0xff0000ff, 1000, 1000)
                .setLargeIcon(ToastUtils5.decodeBitmap(DingtalkBase.getInstance().getApplication().getResources(),
                        R.drawable.gb_notification_icon_big));

        Intent intent = new Intent();
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Expected to be non-null: tag() is called on it below without a check, and
        // showMessageNotification returns earlier when the conversation is null.
        Conversation conversation = message.conversation();

        if (conversation != null
                && TelConfInterface.getInterfaceImpl().isConfConversation(conversation.conversationId())) {
            builder.setSmallIcon(R.drawable.notification_call_icon_small);
            params.put("to_page", "to_conference");
        } else {
            builder.setSmallIcon(R.drawable.notification_icon_small);
            params.put("to_page", "to_chat");
        }

        // cid is added for group, single, OA and tag-5 conversations, and never for tag 4, so
        // tapping a tag-4 notification opens the chat page without a conversation id.
        if ((IMInterface.getInterfaceImpl().isGroupConversation(conversation)
                || IMInterface.getInterfaceImpl().isSingleChat(conversation)
                || IMInterface.getInterfaceImpl().isOAConversation(conversation)
                || conversation.tag() == 5L)
                && conversation.tag() != 4L) {
            params.put("cid", conversation.conversationId());
        }

        String apnNavUrl = message.extension("apn_nav_url");
        if (!TextUtils.isEmpty(apnNavUrl)) {
            params.put("apn_nav_url", apnNavUrl);
        }
        // Parameters go into the data URI, so conversations with different cids get different
        // PendingIntents even though all use request code 0.
        intent.setData(Uri.parse(UrlBuilder.appendParams(NavigatorInterface.getInterfaceImpl().getHomeActivitySchemeUri(), params)));

        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());

        // FLAG_UPDATE_CURRENT refreshes extras on a matching pending intent; intents whose data
        // URIs are equal (for example, both lacking cid) share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        applyCommonSettings(builder);
        builder.setAutoCancel(true);

        // Sound, vibrate and channel are applied last, after applyCommonSettings, so they take
        // effect over anything common settings set.
        applyNotificationSettings(builder, message);
    }

    /**
     * An empty or null title falls back to the app name; an empty content leaves text and ticker
     * unset.
     */
    private void setTitleAndContent(NotificationCompat.Builder messageNotificationBuilder, String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            messageNotificationBuilder.setContentTitle(title.trim());
        } else {
            messageNotificationBuilder.setContentTitle(DingtalkBase.getInstance().getApplication().getString(R.string.app_name));
        }

        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
            // Trimmed text is used for both the content line and the ticker.
            messageNotificationBuilder.setContentText(content).setTicker(content);
        }
    }

    // notification the message for one conversation.
    public void showMessageNotification(final Message message, final boolean unreadAllEncrypt) {
        // 通知是否打开; burn-after-reading chats (tag 4) get no notification
        if (!ContactInterface.getInterfaceImpl().getNotificationsSettingManager().isNotificationEnabled()
                || message == null || ChatUtil.isSpecialTagChat(message.conversation())) {
            // Null messages return here as well, before any conversation lookup.
            return;
        }

        // Attendance messages skip per-conversation request codes and use the fixed id path
        // instead.
        if (isAttendanceMessage(message)) {
            showAttendanceNotification(message);
            return;
        }

        // Null checks come before getRequestCode, which needs a non-null cid as the map key.
        if (message.conversation() == null || message.conversation().conversationId() == null) {
            return;
        }

        // Read now and captured by the callbacks, so the count reflects the moment of the call,
        // not the moment of posting.
        final int unreadCount = message.conversation().unreadMessageCount();
        // The same code is the notification id, so a newer message in the same conversation
        // replaces the previous notification.
        final int requestCode = getRequestCode(message.conversation().conversationId());

        final NotificationContext msgNotificationContext = getContext(requestCode);
        final long time = System.currentTimeMillis();
        // Stamping the context marks this call as the latest; a later call or cancel for the same
        // conversation writes a larger time, and this call's callback then sees time <
        // lastUpdateTime and skips posting. A request stamped in the same millisecond still
        // passes.
        msgNotificationContext.lastUpdateTime = time;

        NotificationContentBuilder.getInstance().buildNotificationContent(DingtalkBase.getInstance().getApplication(),
                message, unreadAllEncrypt, unreadCount, new Callback<String[]>() {

                    @Override
                    public void onSuccess(String[] result) {
                        // skip when a newer show or cancel happened for this conversation meanwhile
                        if (time >= msgNotificationContext.lastUpdateTime) {
                            // result[0] is the text and optional result[1] the title; an empty
                            // array or null text posts nothing.
                            if (result == null || result.length < 1) {
                                return;
                            }

                            String title = null;
                            String content = result[0];

                            if (content == null) {
                                return;
                            }

                            // The cut happens before HTML parsing, so markup counts toward the
                            // limit: a 60-character string becomes its first 50 characters plus
                            // "...", 53 in all.
                            if (content.length() > 50) {
                                content = content.substring(0, 50) + "...";
                            }
                            if (result.length >= 2) {
                                title = result[1];
                            }

                            NotificationCompat.Builder messageNotificationBuilder = null;
                            try {
                                // Creation failures are logged and end the callback without a
                                // notification.
                                messageNotificationBuilder = DtNotificationBuilder.create(context, DtChannel.Message);
                            } catch (Exception e) {
                                LogUtils.logInfo(getClass().getSimpleName(), e.getMessage());
                            }
                            if (messageNotificationBuilder == null) {
                                return;
                            }

                            try {
                                // HTML is reduced to plain text unless
                                // ToastUtils5.skipContentParsing says otherwise.
                                if (!TextUtils.isEmpty(content) && !ToastUtils5.skipContentParsing()) {
                                    content = android.text.Html.fromHtml(content).toString();
                                }
                                String finalContent = content;
                                setTitleAndContent(messageNotificationBuilder, title, finalContent);

                                // By default this runs applyChatIntent, which sets intent, icons,
                                // sound, vibration and channel.
                                if (builderConfig != null) {
                                    builderConfig.decorate(messageNotificationBuilder, message);
                                }

                                String ringId = null;
                                // Only type-2 conversations can carry a groupRingId extension;
                                // without one the notification is posted at once.
                                if (message != null && message.conversation() != null && message.conversation().type() == 2) {
                                    ringId = message.conversation().extension("groupRingId");
                                }
                                // Recorded before posting, so cancelNotificationForMessage can
                                // match it even while a ring lookup is still pending.
                                msgNotificationContext.messageId = message.messageId();
                                if (TextUtils.isEmpty(ringId)) {
                                    showNotification(requestCode, messageNotificationBuilder.build(), unreadCount);
                                } else {
                                    final String finalRingId = ringId;
                                    final NotificationCompat.Builder finalMessageNotificationBuilder = messageNotificationBuilder;
                                    // Asynchronous ring lookup; each of the data and error
                                    // callbacks posts exactly once with this conversation's
                                    // request code and captured unread count.
                                    IMInterface.getInterfaceImpl().getCustomGroupRingById(context, ringId, new DataListener2() {
                                        @Override
                                        public void onDataReceived(Object o) {
                                            String url = (String) o;
                                            if (!TextUtils.isEmpty(url)) {
                                                Uri uri = Uri.parse(url);
                                                finalMessageNotificationBuilder.setSound(uri);
                                                try {
                                                    String cid = message.conversation().conversationId();
                                                    // Custom channel ids combine cid and ring id with
                                                    // "@", so each conversation-and-ring pair resolves
                                                    // to its own channel in the customize group.
                                                    String id = TextHelper.concat(cid
                                                            , "@", finalRingId);
                                                    String name = message.conversation().title();
                                                    String used = ChannelManager.getInstance().resolveChannelId(
                                                            cid
                                                            , id, DtChannelGroup.Group_Customize
                                                            , name
                                                            , uri, finalRingId);

                                                    if (used != null) {
                                                        // A resolved id overrides the channel set by
                                                        // applyNotificationSettings, including Mute; a null
                                                        // result keeps the earlier channel.
                                                        finalMessageNotificationBuilder.setChannelId(used);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Posted whether or not the URL was empty or channel
                                            // resolution threw, since that exception is caught
                                            // above.
                                            showNotification(requestCode, finalMessageNotificationBuilder.build(), unreadCount);
                                        }

                                        @Override
                                        public void onProgress(Object o, int i) {

                                        }

                                        @Override
                                        public void onException(String s, String s1) {
                                            // Lookup failure still posts the notification with the
                                            // sound chosen earlier.
                                            showNotification(requestCode, finalMessageNotificationBuilder.build(), unreadCount);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onProgress(String[] data, int progress) {

                    }

                    // On a content-building failure no notification is posted for this call.
                    @Override
                    public void onException(String code, String reason) {

                    }

                });
    }

    /**
     * Removes the conversation's notification and stamps the context, so a content callback from
     * an earlier showMessageNotification for this cid is dropped when it arrives.
     */
    public void cancelNotification(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        // An empty cid returns early; any other cid, even one never shown, gets a request code
        // allocated here.
        final int code = getRequestCode(cid);
        NotificationContext msgNotificationContext = getContext(code);

        try {
            if (notificationManager != null) {
                // The stamp is written only when the notification manager exists, so with no
                // manager, pending callbacks can still post.
                msgNotificationContext.lastUpdateTime = System.currentTimeMillis();
                notificationManager.cancel(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only if messageId is the one last recorded for this conversation, so removing an
     * older message leaves a newer notification in place.
     */
    public void cancelNotificationForMessage(String cid, long messageId) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        final int code = getRequestCode(cid);
        NotificationContext msgNotificationContext = getContext(code);

        // A fresh context has messageId 0, so for a conversation never shown, only a messageId of
        // 0 passes this check.
        if (msgNotificationContext.messageId != messageId) {
            return;
        }

        try {
            if (notificationManager != null) {
                msgNotificationContext.lastUpdateTime = System.currentTimeMillis();
                notificationManager.cancel(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-conversation state shared between showMessageNotification's callbacks and the cancel
     * methods, looked up by request code.
     */
    static class NotificationContext {
        // time of the latest show or cancel request
        long lastUpdateTime = 0;
        /**
         * Set in the content callback just before posting; read by cancelNotificationForMessage.
         */
        long messageId;

        private NotificationContext() {
        }
    }
}
