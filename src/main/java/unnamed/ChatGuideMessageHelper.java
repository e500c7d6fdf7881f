/*
 * Builds one-off system "guide" messages and two guide dialogs for chat screens, each shown only
 * once or rarely. Most message guides follow the same path: build a text message through the
 * MessageBuilder service, mark it with the SYSTEM creator type, attach a SystemLinkDo whose single
 * link element marks a clickable span by start offset (loc) and length (len), then write it
 * locally into the conversation. Some guides are given a timestamp one millisecond after a given
 * message so they sort directly below it. Global or per-app preference flags, AutoTranslateUtil
 * state and the in-memory lastGuideTime limit how often each guide appears. One guide is delivered
 * only to the listener set through setMessageListener, so that call must come first for it to
 * reach the chat list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.widgets.views.CustomDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Used through the single instance from getInstance; sendSystemLinkMessage and
 * sendEncryptVoiceAuthGuide are static and need no instance.
 */
public class ChatGuideMessageHelper {
    /**
     * volatile so that a thread reading a non-null reference in the unlocked first check sees a
     * fully constructed object.
     */
    private static volatile ChatGuideMessageHelper instance;
    /**
     * Read only by sendCalendarRemindGuide; while it is null, that method builds its message and
     * then discards it.
     */
    private MessageListener messageListener;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static ChatGuideMessageHelper getInstance() {
        if (instance == null) {
            synchronized (ChatGuideMessageHelper.class) {
                if (instance == null) {
                    instance = new ChatGuideMessageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared helper.
     */
    private ChatGuideMessageHelper() {
    }

    /**
     * Replaces any earlier listener, so with one shared instance the last caller decides where
     * calendar guides go.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Milliseconds of the last ding guide, kept only in memory; it starts at 0, so the first call
     * always passes the 60-second check, and it resets when the process restarts.
     */
    private long lastGuideTime;
    public void sendDingGuide(Conversation conversation,long messageId){
        // All three gates must pass: more than 60 000 ms since the last guide, the persisted
        // "sended_ding_guide" flag still unset, and dingGuideEnabled in the remote config model.
        // Once the flag is written, later calls fail here even after the 60 seconds have passed.
        if(System.currentTimeMillis()-lastGuideTime>60*1000&&!PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide")&& IMInterface.getInterfaceImpl().getConfigModel().dingGuideEnabled){
            String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_message_ding_guide_oto_tips);
            String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_ding_have_a_take);
            // Action 2 is passed through unchanged into the link element.
            sendDingLinkMessage(conversation,title,text,2,messageId);
            // The flag and the timestamp are written whether or not sendDingLinkMessage inserted a
            // message, so a null or tag-16 conversation still uses up the guide.
            PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
            lastGuideTime = System.currentTimeMillis();
        }
    }

    /**
     * Message text is title followed directly by text, and the link covers the text part. For
     * example, a 12-character title and a 4-character text give loc 12 and len 4, so characters 12
     * to 15 become the link.
     */
    private void sendDingLinkMessage(Conversation conversation, String title, String text, int actionID,long messageId) {
        if (conversation == null || conversation.tag() == 16L) {
            return;
        }
        // No separator is inserted between the parts, which is why loc below is exactly
        // title.length().
        Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
        SystemLinkDo dingLinkDo = new SystemLinkDo();
        dingLinkDo.links = new SystemLinkElementDo[1];
        dingLinkDo.type = 101;
        dingLinkDo.links[0] = new SystemLinkElementDo();
        dingLinkDo.links[0].loc = title.length();
        dingLinkDo.links[0].len = text.length();
        dingLinkDo.links[0].action = actionID;
        dingLinkDo.links[0].color = "#1fa3ff";
        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder encodes the conversation id and the source message id as query parameters,
        // so the link leads back to that message in that conversation.
        builder.scheme("https").authority("qr.chatapp.example").appendPath("action").appendPath("message_to_ding")
                .appendQueryParameter("cid",conversation.conversationId())
                .appendQueryParameter("messageId",String.valueOf(messageId));
        dingLinkDo.links[0].url = builder.build().toString();
        linkMessage.setConversation(conversation);
        // Only a DingtalkMessage gets the System display type and the link payload and is
        // inserted. For other Message types nothing is stored, but the statistics below are still
        // recorded.
        if (linkMessage instanceof DingtalkMessage) {
            ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
            ((DingtalkMessage) linkMessage).mThirdPartyDo = dingLinkDo;
            // The link travels in the mThirdPartyDo field, not through appendAttributes, and the
            // message is inserted locally instead of sent with sendToLocal.
            IMEngine.getIMService(MessageService.class).insertLocalMessage(linkMessage);
        }

        // Both click counters are recorded on every call that gets past the null and tag-16 check.
        ArtifactLocator.getStatistics().ctrlClicked("chat_unread_ding_click");
        StatisticsUtils.trackClick("chat_ding_guide_singlechat");
    }


    public void showEncryptGuideDialog(Activity activity, Conversation conversation){
        // shouldShowEncryptGuide is checked last because it writes its flag; a null activity or
        // conversation therefore returns without using up the one-time guide.
        if(activity==null||conversation==null||!shouldShowEncryptGuide(conversation)){
            return;
        }

        final CustomDialog encryptGuideDialog = new CustomDialog(activity);
        encryptGuideDialog.setImageResId(AppResources.DrawableIds.chat_conv_encrypt_guide);
        encryptGuideDialog.setTitleText(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.encrypt_conv));
        encryptGuideDialog.setSubtitleVisible(false);
        // The tips string is formatted with the conversation's title as its argument.
        encryptGuideDialog.setTips(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.guide_encrypt_chat_conv_tips, ConversationUtils.getTitle(conversation)));
        encryptGuideDialog.setLeftText(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.guide_more));
        encryptGuideDialog.setRightText(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.guide_text_i_know_that));
        encryptGuideDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encryptGuideDialog.dismiss();
                // The dialog is dismissed first, so the web view opens without the dialog left
                // behind it.
                WebViewInterface.getInterfaceImpl().nav2WebView(activity, "https://h5.chatapp.example/safety/encrypt.html?lwfrom=20160511153723743", "");
            }
        });
        encryptGuideDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encryptGuideDialog.dismiss();
            }
        });
        // The show is posted 500 ms later on the main handler. The activity is checked again when
        // the runnable runs because it may have finished during the delay; in that case the dialog
        // never appears, although the guide flag has already been set.
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(activity)) {
                    encryptGuideDialog.show();
                }
            }
        },500);
    }

    /**
     * Returns true at most once for the global flag: only for tag-9 conversations, and it sets
     * "encrypt_guide_first_show" before returning true, so checking and using up the guide happen
     * in one call.
     */
    private boolean shouldShowEncryptGuide(Conversation conversation){
        boolean shouldShow=false;
        if(conversation.tag()==9L && !PreferenceUtils.getGlobalBoolean("encrypt_guide_first_show",false)){
            PreferenceUtils.putGlobalBoolean("encrypt_guide_first_show",true);
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * Adds a voice-to-text hint after the last loaded message. Nothing happens for burn chats, a
     * missing manager or an empty message list.
     */
    public void sendVoiceTranslateGuide(Conversation conversation, boolean burnChat, ChatMessageManager chat_list) {
        if (conversation == null || burnChat || chat_list == null || chat_list.getMessages() == null || chat_list.getMessages().size() <= 0) {
            return;
        }
        // Uses the last element of the manager's list as the message the guide follows.
        Message tailBaseMessage = (Message) chat_list.getMessages().get(chat_list.getMessages().size() - 1);

        // 3 and 252 are the audio message content types
        if (tailBaseMessage == null  || tailBaseMessage.messageContent() == null || (tailBaseMessage.messageContent().type() != 3 && tailBaseMessage.messageContent().type() != 252) || tailBaseMessage.iHaveRead() || PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "sended_voice_translate_guide_message")) {
            return;
        }

        // The flag is set before the message is built, so the guide is attempted only once per app
        // preference store.
        PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "sended_voice_translate_guide_message", true);

        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.voice_to_text_message);
        Message ddMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(ddMessage, Message.CreatorType.SYSTEM);
        // createdAt() + 1 makes the guide sort just after the audio message; a tail created at
        // 1000 gives a guide at 1001.
        ddMessage.sendToLocalAtTime(conversation, tailBaseMessage.createdAt() + 1, ChatUtil.shouldUpdateConversation(), null);
    }

    /**
     * True only when both arguments are non-null and the manager holds at least one message.
     */
    private static boolean hasChatMessages(Conversation conversation, ChatMessageManager chatMessageManager) {
        return conversation != null && chatMessageManager != null && chatMessageManager.getMessages() != null && chatMessageManager.getMessages().size() > 0;
    }
    /**
     * Static helper that sends title + " " + text with the text as the link. "Tap" and "here" give
     * "Tap here", loc 4 and len 4. If either string is null or empty, nothing is sent.
     */
    public static void sendSystemLinkMessage(Conversation conversation, String title, String text, int actionID, long time) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
            Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(TextHelper.concat(title, " "), text));
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
            SystemLinkDo dingLinkDo = new SystemLinkDo();
            dingLinkDo.links = new SystemLinkElementDo[1];
            dingLinkDo.links[0] = new SystemLinkElementDo();
            // The offset includes the separating space, unlike the instance helpers that
            // concatenate with no space.
            dingLinkDo.links[0].loc = (TextHelper.concat(title, " ")).length();
            dingLinkDo.links[0].len = text.length();
            dingLinkDo.links[0].action = actionID;
            dingLinkDo.links[0].color = "#1fa3ff";
            // The link descriptor is turned into a string map by DoUtils and attached as message
            // attributes under key 0L; no url is set, so only the action number describes the
            // link.
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, 0L, DoUtils.Do2StringMap(dingLinkDo));
            // Uses the three-argument overload, which takes no update-conversation flag, unlike
            // the other guides.
            linkMessage.sendToLocalAtTime(conversation, time, null);
        }
    }

    public static void sendEncryptVoiceAuthGuide(Conversation conversation, ChatMessageManager chatMessageManager) {
        // Leaves early for an empty chat, excluded or non-encrypted conversations, or when the
        // gray feature is off.
        if (!hasChatMessages(conversation, chatMessageManager) || ConversationUtils.isExcludedConversation(conversation) || !ConversationUtils.isEncryptConversation(conversation) || !ImGrayFeatures.isEncryptVoiceAuthGuideEnabled()) {
            return;
        }

        Message bottomMessage = chatMessageManager.getBottomMessage();
        // The guide follows only an unread encrypted voice message at the bottom of the list, and
        // only if the global flag is still unset.
        if (bottomMessage != null && !bottomMessage.iHaveRead() && MessageUtils.isEncryptedVoiceMessage(bottomMessage) && !PreferenceUtils.getGlobalBoolean("encrypt_voice_authorization_guide_message", false)) {
            // The flag is written before sending; if either resource string came back empty,
            // sendSystemLinkMessage would send nothing but the guide would still be used up.
            PreferenceUtils.putGlobalBoolean("encrypt_voice_authorization_guide_message", true);
            String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_encrypt_audio_authorization_message);
            String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_encrypt_audio_authorization_message_more);
            // Action 10016 is carried in the link, and the time puts the guide one millisecond
            // after the bottom message.
            sendSystemLinkMessage(conversation, title, text, 10016, bottomMessage.createdAt() + 1);
        }
    }

    public void showEnterpriseConvGuide(final Activity activity, final Conversation conversation, boolean isGlobalOrFun){
        // The preference defaults to true, so a missing key counts as a first visit. Because &&
        // binds tighter than ||, the last clause means: isGlobalOrFun, or neither an all-user
        // group nor a department chat.
        if(ToastUtils5.isActivityAlive(activity)
                && PreferenceUtils.getBooleanOrDefault(activity, "first_enter_enterprise_conv", true)
                && ContactInterface.getInterfaceImpl().isMainOrgNationCN()
                && ToastUtils5.isChineseLocale()
                && ConversationUtils.isEnterpriseGroup(conversation)
                && !ConversationUtils.isSuppressedOrgConversation(conversation)
                && (isGlobalOrFun || !ConversationUtils.isAllUserGroup(conversation) && !ConversationUtils.isDeptChat(conversation))){
            // Cleared before the dialog is built, so the guide is used up even if the delayed show
            // later finds the activity gone.
            PreferenceUtils.putBoolean(activity, "first_enter_enterprise_conv", false);

           final CustomDialog customDialog = new CustomDialog(activity);
            customDialog.setImageResId(AppResources.DrawableIds.enterprise_conv_guide);
            customDialog.setTips(activity.getString(AppResources.StringIds.guide_enterprise_conv_tips));
            customDialog.setSubtitleVisible(false);
            customDialog.setTitleText(activity.getString(AppResources.StringIds.org_conv));
            customDialog.setLeftText(activity.getString(AppResources.StringIds.guide_more));
            customDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    WebViewInterface.getInterfaceImpl().nav2WebView(activity, "https://tms.chatapp.example/markets/chatapp/orggroupintro", null);
                }
            });
            customDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            // A return of 0 means no icon, and the dialog keeps its default title.
            int titleDrawableRes = ConversationUtils.getIconRes(conversation);
            if (titleDrawableRes!=0){
                customDialog.setTitleDrawableRes(titleDrawableRes);
            }
            customDialog.setRightText(activity.getString(AppResources.StringIds.guide_text_i_know_that));
            // Same 500 ms delay and liveness check as the encrypt dialog.
            MainHandler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ToastUtils5.isActivityAlive(activity)) {
                        customDialog.show();
                    }
                }
            }, 500);
        }
    }

    public void registerChatAds(Activity activity, Conversation conversation, final ChatInputContract.InputCallback chatInputCallback, final ChatItemAdapter chatItemAdapter){
        // Registers an empty AdsListener under the CHAT ads code.
        AdsInterface.getInterfaceImpl().register(AdsCodes.CHAT, new AdsListener() {});
    }

    public void sendAudioMessageGuide(Conversation cid, long messageCreatedAt) {
        // The "sended_audio_message" flag limits this guide to one send per app preference store.
        if (cid == null || PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "sended_audio_message")) {
            return;
        }
        // The "learn more" link is added only for simplified or traditional Chinese; other locales
        // get the plain reminder with no link element.
        boolean isNeedLink = ToastUtils5.isSimplifiedChinese() || ToastUtils5.isTraditionalChinese();

        PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "sended_audio_message", true);
        String link = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.guide_more);
        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.message_voice_globalswitch_remind);
        // text and link are joined with no separator, so the link starts at text.length().
        Message ddMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(isNeedLink ? TextHelper.concat(text, link) : text);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(ddMessage, Message.CreatorType.SYSTEM);

        if (isNeedLink) {
            SystemLinkDo linkDo = new SystemLinkDo();
            linkDo.links = new SystemLinkElementDo[1];
            linkDo.links[0] = new SystemLinkElementDo();

            linkDo.links[0].loc = text.length();
            linkDo.links[0].len = link.length();
            linkDo.links[0].action = 1;
            // Action 1 with a fixed URL; the target page is passed as the url query parameter.
            linkDo.links[0].url = "https://qr.chatapp.example/page/link?url=https://s.chatapp.example/market/chatapp/201512281943.php";
            linkDo.links[0].color = "#1fa3ff";
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(ddMessage, 0L, DoUtils.Do2StringMap(linkDo));
        }
        // Placed one millisecond after messageCreatedAt so it sorts directly under the triggering
        // message.
        ddMessage.sendToLocalAtTime(cid, messageCreatedAt + 1, ChatUtil.shouldUpdateConversation(), null);
    }

    public void sendAutoVoiceToTextGuide(Conversation conversation, long messageCreatedAt){
        // AudioToTextHelper tracks whether this guide has been shown, and it is marked before the
        // message is built.
        if (conversation == null || AudioToTextHelper.isAutoVoiceToTextGuideShown()) {
            return;
        }
        AudioToTextHelper.markAutoVoiceToTextGuideShown();
        String link = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.guide_setting);
        // The reminder gets a trailing space, and loc is measured on this padded string. A
        // 10-character reminder becomes 11 characters, so the link starts at offset 11.
        String text = TextHelper.concat(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.message_auto_voice_to_text_remind_v2)," ");
        Message ddMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(text, link));
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(ddMessage, Message.CreatorType.SYSTEM);

        SystemLinkDo linkDo = new SystemLinkDo();
        linkDo.links = new SystemLinkElementDo[1];
        linkDo.links[0] = new SystemLinkElementDo();

        linkDo.links[0].loc = text.length();
        linkDo.links[0].len = link.length();
        linkDo.links[0].action = 1;
        // The settings URL carries from=autoAudioToText as its query.
        linkDo.links[0].url = TextHelper.concat("https://qr.chatapp.example/common_settings.html","?from=autoAudioToText");
        linkDo.links[0].color = "#1fa3ff";
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(ddMessage, 0L, DoUtils.Do2StringMap(linkDo));
        ddMessage.sendToLocalAtTime(conversation, messageCreatedAt + 1, ChatUtil.shouldUpdateConversation(), null);
    }

    public void sendForwardChatRecordGuide(Conversation conversation, String subCID) {
        if (conversation == null || TextUtils.isEmpty(subCID))
            return;
        String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_message_forward_chat_record_tips);
        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_message_forward_chat_record_links);
        // A space is placed between tip and link text only for English. The three-part concat
        // means the message length is title + (1 or 0) + text.
        Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, ToastUtils5.isEnglish() ? " " : "", text));
        // Messages that are not DingtalkMessage instances are never sent.
        if (linkMessage instanceof DingtalkMessage) {
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
            SystemLinkDo dingLinkDo = new SystemLinkDo();
            dingLinkDo.links = new SystemLinkElementDo[1];
            dingLinkDo.type = 102;
            dingLinkDo.links[0] = new SystemLinkElementDo();
            dingLinkDo.links[0].loc = title.length();
            // In English, loc points at the space, so len is one longer to reach the end. A title
            // of 5 and a text of 4 give "xxxxx yyyy", loc 5 and len 5, covering offsets 5 to 9.
            dingLinkDo.links[0].len = ToastUtils5.isEnglish() ? text.length() + 1: text.length();
            dingLinkDo.links[0].color = "#1fa3ff";

            // The link opens the conversation page named by IMInterface, with the forwarded
            // record's sub-conversation id as cid.
            Uri baseUri = Uri.parse(IMInterface.getInterfaceImpl().getConversationPageUri());
            Uri u = baseUri.buildUpon().appendQueryParameter("cid", subCID).build();
            dingLinkDo.links[0].url = u.toString();
            ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
            ((DingtalkMessage) linkMessage).mThirdPartyDo = dingLinkDo;

            // Here the link fields are copied one by one into the local extension instead of
            // through appendAttributes; a null or empty map adds nothing.
            Map<String, String> extension = DoUtils.Do2StringMap(dingLinkDo);
            if(extension!=null&&!extension.isEmpty()){
                for(Map.Entry<String,String> entry:extension.entrySet()){
                    linkMessage.updateLocalExtension(entry.getKey(), entry.getValue());
                }

            }

            // No timestamp is given, so the guide is not tied to the position of a particular
            // message.
            linkMessage.sendToLocal(conversation, ChatUtil.shouldUpdateConversation(), null);
        }
    }

    public void sendCalendarRemindGuide(Conversation conversation, long currentDay, long calendarId) {
        // Unlike the other send methods, this guide is neither stored nor sent; it reaches the UI
        // only through messageListener.
        if (conversation == null)
            return;
        String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_message_remind_guide_tips);
        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_message_remind_guide_link_title);
        Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
        if (linkMessage instanceof DingtalkMessage) {
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
            SystemLinkDo dingLinkDo = new SystemLinkDo();
            dingLinkDo.links = new SystemLinkElementDo[1];
            dingLinkDo.type = 103;
            dingLinkDo.links[0] = new SystemLinkElementDo();
            dingLinkDo.links[0].loc = title.length();
            dingLinkDo.links[0].len = text.length();
            dingLinkDo.links[0].color = "#1fa3ff";
            Uri baseUri = Uri.parse("https://qr.chatapp.example/ding/home.html");
            // The link opens the calendar page with the selected day and the calendar id as
            // decimal strings.
            Uri u = baseUri.buildUpon().appendQueryParameter("to_page","to_calendar").
                    appendQueryParameter("intent_key_calendar_select_date", String.valueOf(currentDay)).
                    appendQueryParameter("intent_key_calendar_id", String.valueOf(calendarId)).build();
            dingLinkDo.links[0].url = u.toString();
            ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
            ((DingtalkMessage) linkMessage).mThirdPartyDo = dingLinkDo;
            // Set explicitly because no sendToLocal call here would attach the conversation.
            linkMessage.setConversation(conversation);
            // The guide is only shown in the current list, it is not stored
            if (null != messageListener) {
                // Delivered as a one-element list with DataType NORMAL.
                List<Message> messageList = new ArrayList<>();
                messageList.add(linkMessage);
                messageListener.onAdded(messageList, MessageListener.DataType.NORMAL);
            }
        }
    }

    /**
     * Both language and country must match Locale.SIMPLIFIED_CHINESE, so a zh_TW default locale
     * returns false.
     */
    private boolean isSimplifiedChinese() {
        return Locale.getDefault() != null && Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
                && Locale.SIMPLIFIED_CHINESE.getCountry().equals(Locale.getDefault().getCountry());
    }

    /**
     * A pure check with no side effects, so it can run repeatedly. It requires a non-null
     * conversation, a simplified-Chinese locale, tag 2, 0, 13 or 9, the "topic_emotion_guide" flag
     * still true (the default) and an enabled topic store.
     */
    public boolean shouldShowTopicEmotionGuide(Conversation conversation) {
        boolean showTopicEmotionGuide = false;
        if (conversation != null && isSimplifiedChinese()) {
            if ((conversation.tag() == 2L || conversation.tag() == 0L || conversation.tag() == 13L || conversation.tag() == 9L) && PreferenceUtils.getGlobalBoolean("topic_emotion_guide", true) && TopicStoreSupport.isTopicStoreEnabled()) {
                showTopicEmotionGuide = true;
            }
        }
        return showTopicEmotionGuide;
    }

    public void sendTopicEmotionGuide(Conversation conversation) {
        if (shouldShowTopicEmotionGuide(conversation)) {
            // Flipping the flag to false makes shouldShowTopicEmotionGuide false from then on,
            // which also stops markTopicEmotionMessagesRead from working.
            PreferenceUtils.putGlobalBoolean("topic_emotion_guide", false);
            final String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_topic_center_guide_tips);
            final String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_topic_center_guide_link);
            Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
            SystemLinkDo dingLinkDo = new SystemLinkDo();
            dingLinkDo.links = new SystemLinkElementDo[1];
            dingLinkDo.type = 0;
            dingLinkDo.links[0] = new SystemLinkElementDo();
            dingLinkDo.links[0].loc = title.length();
            dingLinkDo.links[0].len = text.length();
            // Action 10009 with an empty url, using its own color instead of the shared "#1fa3ff".
            dingLinkDo.links[0].action = 10009;
            dingLinkDo.links[0].color = "#3eb0fb";
            dingLinkDo.links[0].url = "";

            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, 0L, DoUtils.Do2StringMap(dingLinkDo));
            // Sent locally without a timestamp, with the conversation update decided by ChatUtil.
            linkMessage.sendToLocal(conversation, ChatUtil.shouldUpdateConversation(), null);
        }
    }

    public void markTopicEmotionMessagesRead(List<Message> msgList, Conversation cid) {
        // Does nothing for an empty list, a null conversation, or once the topic emotion guide is
        // no longer eligible.
        if ((msgList == null || msgList.isEmpty()) || cid == null || !shouldShowTopicEmotionGuide(cid)) return;

        // Keeps only messages from this conversation, so the read flag cannot land on a message
        // from another chat in a mixed list.
        List<Message> filterMsgList = MessageUtils.filterByConversation(msgList, cid.conversationId());
        if (filterMsgList == null || filterMsgList.isEmpty()) {
            return;
        }
        Message lastMsg = null;
        for (int i = filterMsgList.size() - 1; i >= 0; i--) {
            lastMsg = filterMsgList.get(i);
            if (lastMsg != null && lastMsg.conversation() != null && !TextUtils.isEmpty(lastMsg.conversation().conversationId()) && lastMsg.conversation().conversationId().equals(cid.conversationId())) {
                if (isTopicEmotionRead(lastMsg) || (MessageUtils.isTopicEmotionMessage(lastMsg)&&!MessageUtils.isTopicEmotionExpired(lastMsg))) {
                    break;
                }
            }
        }
        // The newest message of the list carries the read flag
        if (filterMsgList.size() > 0) {
            // The last element after filtering is taken as the newest message.
            lastMsg = filterMsgList.get(filterMsgList.size() - 1);
            markTopicEmotionRead(lastMsg);
        }

    }

    private boolean isTopicEmotionRead(Message lastMsg) {
        // The read state is the string "1" in local extras; a missing key or missing extras count
        // as unread.
        return lastMsg != null && lastMsg.localExtras() != null && "1".equals(lastMsg.localExtras().get("local_extra_topic_emotion_read"));
    }

    private void markTopicEmotionRead(Message message) {
        // Already-marked messages are skipped, so repeated calls do not write again.
        if (message != null && !isTopicEmotionRead(message)) {
            HashMap<String, String> localExtras = new HashMap<String, String>();
            localExtras.put("local_extra_topic_emotion_read", "1");
            message.updateLocalExtrasByKeys(localExtras, false);
        }
    }

    /**
     * synchronized on the singleton so two threads cannot both read the tip count and both pass
     * the limit of two.
     */
    public synchronized void sendAutoTranslateGuideIfNeeded(Conversation cid, UserProfileObject userInfo, boolean checkLocal) {
        if (cid == null) {
            return;
        }

        // When checkLocal is set, a locale comparison is needed, so there is nothing to do without
        // a profile.
        if (checkLocal && userInfo == null) {
            return;
        }

        // Only conversation types 1 and 2 that are not excluded or encrypted, and that have
        // neither a previous tip nor auto-translate already on, go on to the checks below.
        if ((cid.type() == 1 || cid.type() == 2)
                && !ConversationUtils.isExcludedConversation(cid)
                && !ConversationUtils.isEncryptConversation(cid)
                && !AutoTranslateUtil.hasAutoTranslateTip(cid) &&
                !AutoTranslateUtil.isAutoTranslateEnabled(cid)) {

            if (checkLocal) {
                if (userInfo == null || userInfo.extensionMap == null) {
                    return;
                }

                String appLocale;
                if (userInfo.extensionMap != null) {
                    appLocale = userInfo.extensionMap.get("locale");
                } else {
                    appLocale = null;
                }
                String currentLanguage = ToastUtils5.getCurrentLanguage();
                // No tip when either language is unknown or the current language contains the
                // profile's locale. For example, "zh_CN" contains "zh", so they count as the same
                // language.
                if (TextUtils.isEmpty(currentLanguage) || TextUtils.isEmpty(appLocale) || currentLanguage.contains(appLocale)) {
                    return;
                }
            }

            // At most two guides within one day
            if (System.currentTimeMillis() - AutoTranslateUtil.getLastTipTime() > 24 * 60 * 60 * 1000) {
                AutoTranslateUtil.setTipCount(1);
                AutoTranslateUtil.updateLastTipTime();
            } else if (AutoTranslateUtil.getTipCount() >= 2) {
                return;
            } else {
                AutoTranslateUtil.setTipCount(AutoTranslateUtil.getTipCount() + 1);
            }

            // Marked for this conversation before sending, so hasAutoTranslateTip blocks any
            // repeat here.
            AutoTranslateUtil.markAutoTranslateTip(cid);
            sendAutoTranslateSettingGuide(cid);
        }
    }

    public void sendAutoTranslateGuide(Conversation cid, UserProfileObject userInfo) {
        // Only type-1 conversations with a tag other than 4 and a profile that has an extension
        // map get this guide.
        if (cid == null || cid.tag() == 4L || cid.type() != 1 || userInfo == null || userInfo.extensionMap == null) {
            return;
        }

        if (AutoTranslateUtil.isAutoTranslateEnabled(cid) ||
                ConversationUtils.isEncryptConversation(cid)) {
            return;
        }

        String appLocale;
        if (userInfo.extensionMap != null) {
            appLocale = userInfo.extensionMap.get("locale");
        } else {
            appLocale = null;
        }
        String currentLanguage = ToastUtils5.getCurrentLanguage();
        // The global "pref_key_auto_translate" flag makes this version of the guide a single send
        // across all conversations.
        if (TextUtils.isEmpty(currentLanguage) || TextUtils.isEmpty(appLocale) || currentLanguage.contains(appLocale) || PreferenceUtils.getGlobalBoolean("pref_key_auto_translate", false)) {
            return;
        }

        PreferenceUtils.putGlobalBoolean("pref_key_auto_translate", true);

        sendAutoTranslateSettingGuide(cid);
    }

    /**
     * Shared by both auto-translate paths, which do their own gating; this method only checks for
     * null before recording a statistic and sending.
     */
    private void sendAutoTranslateSettingGuide(Conversation cid) {
        if (cid == null) {
            return;
        }

        // The statistic name depends only on whether the UI is English.
        if (ToastUtils5.isEnglish()) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_en_tip");
        } else {
            ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_cn_tip");
        }

        String title = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_message_autotranslate_setting_guide_text);
        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_message_autotranslate_setting_guide_link);
        Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
        if (linkMessage instanceof DingtalkMessage) {
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
            SystemLinkDo dingLinkDo = new SystemLinkDo();
            dingLinkDo.links = new SystemLinkElementDo[1];
            dingLinkDo.type = 0;
            dingLinkDo.links[0] = new SystemLinkElementDo();
            dingLinkDo.links[0].loc = title.length();
            dingLinkDo.links[0].len = text.length();
            dingLinkDo.links[0].color = "#1fa3ff";

            // The gray feature chooses between action 10014 and 10011; the url stays empty, so the
            // action alone drives the link.
            if (ImGrayFeatures.isTranslateServerUrlEnabled()) {
                dingLinkDo.links[0].action = 10014;
            } else {
                dingLinkDo.links[0].action = 10011;
            }

            dingLinkDo.links[0].url = "";
            ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
            ((DingtalkMessage) linkMessage).mThirdPartyDo = dingLinkDo;

            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, 0L, DoUtils.Do2StringMap(dingLinkDo));
            // Sent with false for the update-conversation argument, unlike the other guides, which
            // ask ChatUtil.
            linkMessage.sendToLocal(cid, false, null);

        }
    }

    public void sendConfCallMissedGuide(Conversation conversation) {
        if (conversation == null) {
            return;
        }

        // The title ends with a localized comma, and the link text follows right after it, so loc
        // is the length of the title including the comma.
        String title = TextHelper.concat(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_chat_conf_call_missed_setting_tip),
                DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_common_comma));

        String text = DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_chat_conf_call_missed_setting_link);
        Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
        if (linkMessage instanceof DingtalkMessage) {
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);

            SystemLinkDo linkDo = new SystemLinkDo();
            linkDo.links = new SystemLinkElementDo[1];
            // Type 104 and style 5, with action 1 and a URL supplied by TelConfInterface.
            linkDo.type = 104;
            linkDo.style = 5;

            linkDo.links[0] = new SystemLinkElementDo();
            linkDo.links[0].loc = title.length();
            linkDo.links[0].len = text.length();
            linkDo.links[0].color = "#1fa3ff";
            linkDo.links[0].action = 1;
            linkDo.links[0].url = TelConfInterface.getInterfaceImpl().getTelConfHelperUri();
            ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
            ((DingtalkMessage) linkMessage).mThirdPartyDo = linkDo;
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, 0L, DoUtils.Do2StringMap(linkDo));
            linkMessage.sendToLocal(conversation, ChatUtil.shouldUpdateConversation(), null);

        }
    }

    public void sendNoMembersGuide(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Only all-user groups or department chats get this guide; for any other conversation the
        // method does nothing.
        boolean isGlobal = ConversationUtils.isAllUserGroup(conversation);
        boolean isFun = ConversationUtils.isDeptChat(conversation);
        if (isGlobal || isFun) {
            Context context = DingtalkBase.getInstance().getApplication();
            String title = context.getString(AppResources.StringIds.dt_im_chat_no_other_members_in_all_user_group_tips);
            title = TextHelper.concat(title, " ");
            // An all-user group gets the add-employees link; a department chat gets the
            // add-colleague link.
            String text = DingtalkBase.getInstance().getApplication().getString(isGlobal ? AppResources.StringIds.dt_im_chat_add_employees_to_the_team : AppResources.StringIds.dt_im_chat_add_colleague_to_the_department);
            Message linkMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title, text));
            if (linkMessage instanceof DingtalkMessage) {
                IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, Message.CreatorType.SYSTEM);
                SystemLinkDo dingLinkDo = new SystemLinkDo();
                dingLinkDo.links = new SystemLinkElementDo[1];
                dingLinkDo.type = 0;
                dingLinkDo.links[0] = new SystemLinkElementDo();
                // The title already ends with the appended space, so the link starts right after
                // it.
                dingLinkDo.links[0].loc = title.length();
                dingLinkDo.links[0].len = text.length();
                dingLinkDo.links[0].color = "#1fa3ff";
                // Action 10013 with an empty url.
                dingLinkDo.links[0].action = 10013;
                dingLinkDo.links[0].url = "";

                ((DingtalkMessage) linkMessage).msgDisplayType = MsgDisplayType.System;
                ((DingtalkMessage) linkMessage).mThirdPartyDo = dingLinkDo;
                IMEngine.getIMService(MessageBuilder.class).appendAttributes(linkMessage, 0L, DoUtils.Do2StringMap(dingLinkDo));
                linkMessage.sendToLocal(conversation, ChatUtil.shouldUpdateConversation(), null);

            }
        }

    }

    public void sendGroupEncryptionTip(List<Message> messageList, Conversation conversation) {
        // Requires a non-null list and conversation and the groupEncryptionTipEnabled config; an
        // empty list still gets a tip.
        if (messageList == null || conversation == null || !IMInterface.getInterfaceImpl().getConfigModel().groupEncryptionTipEnabled) {
            return;
        }
        Message tmpMessageObject;
        if (messageList.size() > 0) {
            tmpMessageObject = messageList.get(0);
        } else {
            tmpMessageObject = null;
        }
        // The tip is placed just before the oldest loaded message
        long createTime = ToastUtils5.getServerTime();
        if (tmpMessageObject != null) {
            // One millisecond before the first element, so the tip sorts above it. A first message
            // at 5000 gives a tip at 4999; with no messages, the server time is used.
            createTime = tmpMessageObject.createdAt() - 1;
        }

        try {
            String title = AppContext2.getString(AppResources.StringIds.im_conversation_gb_encryption_tips);
            Message encryptTipMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(title), createTime);
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(encryptTipMessage, Message.CreatorType.SYSTEM);
            // A local id is assigned because this message is never sent through the engine and so
            // gets no id from a send.
            IMEngine.getIMService(MessageBuilder.class).appendLocalId(encryptTipMessage);

            SystemLinkDo linkDo = new SystemLinkDo();
            // Type 9999 and style 100 with no link elements; the descriptor sets the display style
            // only.
            linkDo.type = 9999;
            linkDo.style = 100;
            if (encryptTipMessage instanceof DingtalkMessage) {
                ((DingtalkMessage) encryptTipMessage).msgDisplayType = MsgDisplayType.System;
                ((DingtalkMessage) encryptTipMessage).mThirdPartyDo = linkDo;
            }
            // Inserted at the front of the caller's own list, which is changed in place; the tip
            // is not stored anywhere else.
            messageList.add(0, encryptTipMessage);
        } catch (Exception e) {
            // Any exception while building leaves the list without the tip and is not reported to
            // the caller.
            return;
        }
    }
}
