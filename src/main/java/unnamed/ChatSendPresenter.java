package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.video.VideoExtendObject;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;
import com.alibaba.wukong.im.MessageService;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatSendPresenter implements ChatPresenterContract.ChatPresenter {
    private DingtalkBaseActivity activity;
    private ChatPresenterContract.ChatView view;
    private Conversation conversation;
    private boolean isLocalContact;
    private ChatMessageSender sender;

    private long lastQuickSendTime;

    private AbstractAtMeAction burnChatTask;
    private List<UserIdentityObject> chosenUserIdentities;
    private long createTime;

    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!activity.isDestroyed()) {
                String action = intent.getAction();
                if ("finish_chat".equals(action)) {
                    if (conversation != null && 1 == conversation.type()) {
                        view.saveDraftAndFinish();
                    }
                } else if ("com.workapp.choose.people.from.group.member".equals(action)) {
                    String idenfier = intent.getStringExtra("activity_identify");
                    if ("ACTIVITY_IDENTIFY_CONFERENCE".equals(idenfier) || "ACTIVITY_IDENTIFY_TELE_CONFERENCE".equals(idenfier)
                            || "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE".equals(idenfier)
                            || "ACTIVITY_IDENTIFY_VOIP_CONFERENCE".equals(idenfier)
                            || "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD".equals(idenfier)) {
                        chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities");
                        String cid = intent.getStringExtra("conversation_id");
                        view.switchConversation(cid);
                        if (chosenUserIdentities != null && chosenUserIdentities.size() > 0) {
                            DDStringBuilder buffer = DDStringBuilderProxy.getDDStringBuilder();
                            for (int i = 0; i < chosenUserIdentities.size(); i++) {
                                buffer.append(chosenUserIdentities.get(i).uid);
                                if (i != chosenUserIdentities.size() - 1) {
                                    buffer.append(",");
                                }
                            }
                            String uids = buffer.toString();
                            Map<String, String> property = new HashMap<>();
                            property.put("uids", "{" + uids + "}");
                            Bundle extras = new Bundle();
                            extras.putString("conversation_id", cid);
                            extras.putBoolean("conference_from_home", false);
                            if ("ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD".equals(idenfier)) {
                                extras.putBoolean("k_use_old_conf_engine", true);
                            }
                            TelConfInterface telConfInterface = TelConfInterface.getInterfaceImpl();
                            if (telConfInterface != null) {
                                if ("ACTIVITY_IDENTIFY_CONFERENCE".equals(idenfier)) {
                                    ArtifactLocator.getStatistics().ctrlClicked("meeting_creat_from_group", property);
                                    telConfInterface.chooseMemberForTelConf(activity, chosenUserIdentities, extras);
                                } else if ("ACTIVITY_IDENTIFY_TELE_CONFERENCE".equals(idenfier)) {
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_grouptelecall_button_ok_click", property);
                                    telConfInterface.createTeleConf(activity, chosenUserIdentities, extras);
                                } else if ("ACTIVITY_IDENTIFY_VOIP_CONFERENCE".equals(idenfier)) {
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_groupvoipcall_button_ok_click", property);
                                    telConfInterface.createVoipConf(activity, chosenUserIdentities, extras);
                                } else {
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_groupvideocall_button_ok_click", property);
                                    telConfInterface.createVideoConf(activity, chosenUserIdentities, extras);
                                }
                            }
                        }
                    } else if ("ACTIVITY_IDENTIFY_AT".equals(idenfier)) {
                        long atSeed = intent.getLongExtra("intent_key_at_seed", 0);
                        chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities");
                        view.insertAtMembers(atSeed, chosenUserIdentities);
                    }
                } else if ("com.workapp.ding.settings".equals(action)) {
                    chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities");
                    String cid = intent.getStringExtra("conversation_id");
                    view.switchConversation(cid);
                    int delayTime = intent.getIntExtra("ding_delay_time", 200);
                    boolean isNeedRemind = intent.getBooleanExtra("is_ding_need_remind", true);
                    List<Long> uids = new ArrayList<>();
                    for (int i = 0; i < chosenUserIdentities.size(); i++) {
                        if (chosenUserIdentities.get(i).uid != AppEnvironment.getInstance().getDDContext().getCurrentUid()) {
                            uids.add(chosenUserIdentities.get(i).uid);
                        }
                    }
                    if (uids.size() == 0) {
                        view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.ding_member_empty));
                        return;
                    }
                } else if ("com.workapp.conversation.FORWARD".equals(action)) {
                    String cid = intent.getStringExtra("conversation_id");
                    String mid = intent.getStringExtra("message_id");
                    long menuSeed = intent.getLongExtra("intent_key_menu_seed", 0);
                    String appendText = intent.getStringExtra("send_text");
                    if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(mid)) {
                        view.onMenuSelected(menuSeed, Long.parseLong(mid), cid, appendText);
                    }
                } else if ("com.workapp.msg.at".equals(action)) {
                    if (conversation == null || conversation.type() == 1 || conversation.tag() == 7L || conversation.tag() == 10L) {
                        return;
                    }
                    UserProfileObject userProfileObject = intent.getParcelableExtra("user");
                    view.onProfileSelected(userProfileObject);
                } else if ("com.workapp.choose.people.from.contact".equals(action)) {
                    List<UserIdentityObject> lists = intent.getParcelableArrayListExtra("choose_user_identities");
                    String identifier = intent.getStringExtra("activity_identify");
                    if ("ACTIVITY_IDENTIFY_NAME_CARD".equals(identifier)) {
                        sendNameCards(lists);
                    }
                } else if ("com.workapp.msg.send".equals(action)) {
                    ArrayList<Parcelable> entitiesList = intent.getParcelableArrayListExtra("msg_entity_list");
                    String spaceStatisticKey = intent.getStringExtra("space_statistic_key");
                    String spaceStatisticSrc = intent.getStringExtra("space_transfer_src");
                    sendEntities(entitiesList, spaceStatisticKey, spaceStatisticSrc);
                } else if ("com.workapp.action.poi_info".equals(action)) {
                    PoiItem poiItem = intent.getParcelableExtra("poi_info_key");
                    String bitmapPath = intent.getStringExtra("location_image");
                    sendLocation(bitmapPath, poiItem);
                } else if (ChatUtil.getFilePickerPath().equals(action)) {
                    try {
                        if (intent.getExtras() != null) {
                            ArrayList<Uri> fileUris = intent.getExtras().getParcelableArrayList("choose_files_uris");
                            ChatInputUtils.checkAndSendLocalFiles(activity, conversation, getSender(), fileUris);
                        }
                    } catch (Exception e) {
                        TraceLogger2.logError("im", "ChatSendPresenter", e.getMessage());
                    }
                } else if ("action_send_image_from_camera".equals(action)) {
                    onAlbumResult(intent);
                }
            }
        }
    };

    public ChatSendPresenter(DingtalkBaseActivity activity, ChatPresenterContract.ChatView view, Conversation conversation, boolean isLocalContact) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;
        this.isLocalContact = isLocalContact;
        this.createTime = System.currentTimeMillis();
        if (this.activity == null) {
            throw new NullPointerException("Activity is null");
        }
        if (this.view == null) {
            throw new NullPointerException("ChatPresent View is null");
        }
        if (this.conversation == null) {
            throw new NullPointerException("Conversation param is null");
        }
        this.view.setPresenter(this);
        registerActionReceiver();
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_chat");
        filter.addAction("com.workapp.choose.people.from.group.member");
        filter.addAction("com.workapp.ding.settings");
        filter.addAction("com.workapp.conversation.FORWARD");
        filter.addAction("com.workapp.msg.at");
        filter.addAction("com.workapp.msg.send");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("com.workapp.action.poi_info");
        filter.addAction(ChatUtil.getFilePickerPath());
        filter.addAction("action_send_image_from_camera");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.unregisterReceiver(actionReceiver);
        localBroadcastManager.registerReceiver(actionReceiver, filter);
    }

    private Context getApplication() {
        return AppEnvironment.getInstance().getAppContext();
    }

    @Override
    public synchronized ChatMessageSender getSender() {
        if (sender == null) {
            sender = new ChatMessageSender(conversation);
        }
        return sender;
    }

    protected boolean isSendPanelShowing() {
        return view.getCommentController() != null && view.getCommentController().isCommenting();
    }

    protected boolean isReplyPanelShowing() {
        return view.getResponseController() != null && view.getResponseController().isResponding();
    }

    @Override
    public void sendText(final String sendText, UserProfileObject singleChatProfile, final HashMap<Long, String> atUidMap, boolean canBurnChat, String statisticsFrom) {
        if (getSender().getPeer() == null) {
            view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.chat_initing));
            return;
        }
        String contString = sendText.trim();
        if (contString.length() > 0) {
            if (canBurnChat && BurnChatHelper.getInstance().isBurnMarker(contString, conversation, conversation.conversationId())) {
                if (burnChatTask != null) {
                    burnChatTask.release();
                    burnChatTask = null;
                }
                burnChatTask = BurnChatHelper.getInstance().createBurnChatForProfile(activity, singleChatProfile, conversation, conversation.conversationId(), statisticsFrom, new AbstractAtMeAction.ResultListener() {
                    @Override
                    public void onSuccess() {
                        if (view.isViewActive()) {
                            view.clearEditText();
                        }
                    }

                    @Override
                    public void onError(String code, String reason) {
                        if (view.isViewActive()) {
                            view.showError(code, reason);
                        }
                    }
                });
                view.clearEditText();
            } else {
                if (conversation != null && !TextUtils.isEmpty(conversation.draftMessage())) {
                    DraftManager2.getInstance().clearDraft(conversation);
                }
                if (isSendPanelShowing()) {
                    if (contString.length() > 1000) {
                        ToastUtils5.showToast(AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.dt_msg_reaction_comment_too_long));
                        return;
                    }
                    sendTextMessage(sendText, true, atUidMap);
                } else if (isReplyPanelShowing()) {
                    if (!sendTextMessage(sendText, true, atUidMap)) {
                        return;
                    }
                } else {
                    if (contString.length() <= ChatUtil.getLongTextLimit()) {
                        sendTextMessage(sendText, true, atUidMap);
                    } else {
                        ArtifactLocator.getStatistics().ctrlClicked("dt_im_long_text_send");
                        sendLongTextAsFile(sendText, atUidMap);
                    }
                }
                view.clearEditText();
                view.hideFooter();
            }
        }
    }

    private void sendLongTextAsFile(final String sendText, final HashMap<Long, String> atUidMap) {
        ChatUtil.createChatMsgSenderThread().start(new Runnable() {
            @Override
            public void run() {
                String localPath = TextFileUtils.createTextFilePath(sendText);
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new FileWriter(localPath, false));
                    bw.write(sendText);
                    bw.close();
                    getSender().sendLocalFile(localPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    final String reason = e.getMessage();
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.isViewActive()) {
                                view.showError("", reason);
                            }
                        }
                    });
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    private boolean sendTextMessage(final String sendText, final boolean clearInfo, final HashMap<Long, String> uidMap) {
        final HashMap<Long, String> atUidMap = new HashMap<Long, String>();
        String sendString = sendText;
        Iterator<Map.Entry<Long, String>> iter = null;
        if (uidMap != null) {
            iter = uidMap.entrySet().iterator();
        }
        while (iter != null && iter.hasNext()) {
            Map.Entry<Long, String> entry = iter.next();
            Long key = entry.getKey();
            String val = entry.getValue();
            if (sendString.contains("@" + val + "\u0007")) {
                atUidMap.put(key, val);
                sendString = sendString.replace("@" + val + "\u0007", "@" + key + "\u0007");
            }
        }
        sendString = sendString.replace('\u0007', ' ');
        HashMap<String, String> extension = null;
        if (view.isTranslateEnabled() && ChatUtil.hasSecretSeparator(sendString)) {
            int start = sendString.indexOf("$-$+$+$-$");
            int end = start + 9;
            String original = sendString.substring(0, start);
            String trans = sendString.substring(end, sendString.length());
            extension = new HashMap<String, String>();
            extension.put("msg_trans_original", original);
            extension.put("msg_trans_provider", !TextUtils.isEmpty(view.getDraftText()) ? view.getDraftText() : getApplication().getString(AppResources11.StringIds.msg_translate_power_by_ali));
            sendString = trans;
            HashMap<String, String> args = new HashMap<String, String>();
            if (conversation != null) {
                if (conversation.type() == 1) {
                    args.put("type", "oto");
                } else {
                    args.put("type", "group");
                }
            }
            ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_send_msg", args);
        }
        boolean z = true;
        if (isSendPanelShowing()) {
            if (view.getCommentController() != null) {
                sendComment(view.getCommentController().getCommentMessage(), sendString, atUidMap);
            }
        } else if (isReplyPanelShowing()) {
            ResponsePanelController responsePanel = view.getResponseController();
            if (responsePanel != null && responsePanel.isResponding() && responsePanel.getResponseContext() instanceof MarkdownReplyInfo) {
                MarkdownReplyInfo info = (MarkdownReplyInfo) responsePanel.getResponseContext();
                if (info.replyHandler == null || info.replyHandler.sendReply(view.getMarkdownCache(), sender, sendString, atUidMap, extension)) {
                    responsePanel.exitResponse();
                    view.refreshInput();
                    view.hideFooter();
                } else {
                    z = false;
                }
            }
        } else {
            final String finalSendString = sendString;
            final HashMap<String, String> finalExtension = extension;
            ChatUtil.createChatMsgSenderThread().start(new Runnable() {
                @Override
                public void run() {
                    if (clearInfo && uidMap != null) {
                        uidMap.clear();
                    }
                    if (isLocalContact) {
                        getSender().sendTextPlain(finalSendString, atUidMap);
                    } else {
                        getSender().sendTextByMode(finalSendString, atUidMap, finalExtension);
                        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                        statistics.startOffLineDurationStatistics("sendText");
                        statistics.startDurationStatistics("DD", "sendText", "totalTime");
                        LogUtils.logDebug("sendText", "sending(发送文字-文字成功) start :" + System.currentTimeMillis());
                    }
                }
            });
        }
        return z;
    }

    private void sendComment(final Message message, String content, final Map<Long, String> atIdMap) {
        view.refreshView();
        DataListener2<CommentIContentModel> listener = new DataListener2<CommentIContentModel>() {
            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onDataReceived(CommentIContentModel commentIContentModel) {
                onSubmitted(commentIContentModel);
            }

            @Override
            public void onException(String s, String s1) {
                TraceLogger2.logError("im", "sendComment", TextHelper.concat("sendComment fail s:", s, " s1:", s1));
                onCommentSent(message);
                ToastUtils5.showToast(AppResources11.StringIds.dt_reaction_comment_failed);
            }

            public void onSubmitted(CommentIContentModel commentIContentModel) {
                onCommentSent(message);
            }
        };
        DataListener2<CommentIContentModel> listener1 = ArtifactLocator.getEventButler().newCallback(listener, DataListener2.class, activity);
        ChatUtil.submitComment(message, content, atIdMap, false, listener1);
    }

    private void onCommentSent(Message message) {
        if (null != view && view.isViewActive()) {
            view.onCleared();
            view.closePanels();
            if (view.getCommentController() != null)
                view.getCommentController().removeDraft(message);
        }
    }

    private void sendPhotosBatch(final boolean sendOrigin, final List<PhotoPickResult> results) {
        if (null == results || results.isEmpty())
            return;
        final boolean batchSend = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_batch_send_image");
        ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(activity)) {
                    view.hideFooter();
                    if (batchSend) {
                        List<KeyValueEntry> list = new ArrayList<>(results.size());
                        for (int i = 0; i < results.size(); i++) {
                            PhotoPickResult photo = results.get(i);
                            if (null != photo) {
                                ImageSendStatistics.reportSendImageStart();
                                if (isLocalContact) {
                                    getSender().sendPictureWithOrigin(photo.url, photo.url, (sendOrigin || !photo.isCompressed) ? 1 : 0);
                                } else {
                                    if (TextUtils.isEmpty(photo.originUrl)) {
                                        photo.originUrl = photo.url;
                                    }
                                    KeyValueEntry obj = new KeyValueEntry();
                                    obj.key = photo.url;
                                    obj.value = photo.originUrl;
                                    obj.kind = (sendOrigin || !photo.isCompressed) ? 1 : 0;
                                    list.add(obj);
                                }
                            }
                        }
                        getSender().sendPictures(list);
                    } else {
                        for (int i = 0; i < results.size(); i++) {
                            PhotoPickResult photo = results.get(i);
                            if (null != photo) {
                                sendPhoto(sendOrigin, photo);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean containsVideo(List<PhotoPickResult> photoPickResults) {
        if (photoPickResults == null || photoPickResults.isEmpty())
            return false;
        for (PhotoPickResult photoPickResult : photoPickResults) {
            if (photoPickResult != null && photoPickResult.type == 1)
                return true;
        }
        return false;
    }

    private void sendPickedMedia(final boolean sendOrigin, final List<PhotoPickResult> results, final List<String> urls) {
        if (results != null && !results.isEmpty()) {
            if (containsVideo(results)) {
                ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityAlive(activity)) {
                            view.hideFooter();
                            for (PhotoPickResult photoPickResult : results) {
                                if (null != photoPickResult) {
                                    if (photoPickResult.type == 1) {
                                        sendVideo(sendOrigin, photoPickResult);
                                    } else if (photoPickResult.type == 0) {
                                        sendPhoto(sendOrigin, photoPickResult);
                                    }
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                sendPhotosBatch(sendOrigin, results);
            }
        } else {
            quickSendPhotoUrls(urls, sendOrigin);
        }
    }

    public void onAlbumResult(Intent data) {
        if (null != data && data.getExtras() != null) {
            boolean sendOrigin = data.getBooleanExtra("send_origin_picture", false);
            ArrayList<PhotoPickResult> results = (ArrayList<PhotoPickResult>) data.getExtras().getSerializable("com.workapp.choose.pictire.from.album.results");
            ArrayList<String> urls = data.getExtras().getStringArrayList("choose_picture_ids");
            sendPickedMedia(sendOrigin, results, urls);
            TraceLogger2.logError("im", "ChatSendPresenter", "onResult:ACTION_CHOOSE_FROM_ALBUM");
        }
    }

    public void sendPhoto(boolean sendOrigin, PhotoPickResult photoPickResult) {
        if (photoPickResult == null || TextUtils.isEmpty(photoPickResult.url))
            return;
        ImageSendStatistics.reportSendImageStart();
        if (isLocalContact) {
            getSender().sendPictureWithOrigin(photoPickResult.url, photoPickResult.url, (sendOrigin || !photoPickResult.isCompressed) ? 1 : 0);
        } else {
            if (TextUtils.isEmpty(photoPickResult.originUrl)) {
                photoPickResult.originUrl = photoPickResult.url;
            }
            getSender().sendPictureWithOrigin(photoPickResult.url, photoPickResult.originUrl, (sendOrigin || !photoPickResult.isCompressed) ? 1 : 0);
        }
    }

    @Override
    public void quickSendPhotos(final boolean sendOrigin, final List<PhotoPickResult> results) {
        if (null == results || results.isEmpty())
            return;
        Map<String, String> property = new HashMap<>();
        property.put("count", Integer.toString(results.size()));
        property.put("origin", sendOrigin ? "true" : "false");
        ArtifactLocator.getStatistics().ctrlClicked(
                "chat_photo_button_quicksend_click",
                property);
        ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(activity)) {
                    view.hideFooter();
                    for (int i = 0; i < results.size(); i++) {
                        PhotoPickResult photo = results.get(i);
                        if (null != photo) {
                            sendPhoto(sendOrigin, photo);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void quickSendPhotoUrls(final List<String> urls, final boolean sendOrigin) {
        if (urls != null && !urls.isEmpty()) {
            Map<String, String> property = new HashMap<>();
            property.put("count", Integer.toString(urls.size()));
            property.put("origin", sendOrigin ? "true" : "false");
            ArtifactLocator.getStatistics().ctrlClicked("chat_photo_button_quicksend_click", property);
            ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
                public void run() {
                    if (ToastUtils5.isActivityAlive(activity)) {
                        view.hideFooter();

                        for (String url : urls) {
                            ImageSendStatistics.reportSendImageStart();
                            if (isLocalContact) {
                                getSender().sendPictureWithOrigin(url, url, sendOrigin ? 1 : 0);
                            } else {
                                getSender().sendPictureWithOrigin(url, url, sendOrigin ? 1 : 0);
                            }

                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                            }
                        }

                    }
                }
            });
        }
    }

    public void sendVideo(final boolean sendOrigin, final PhotoPickResult photoPickResult) {
        if (photoPickResult == null || TextUtils.isEmpty(photoPickResult.url)) {
            return;
        }

        if (!ImGrayFeatures.isSendVideoLimitNewRuleEnabled() && (VideoUtils.isVideoTooLarge(photoPickResult.url, false) || VideoUtils.isTempVideoValid(photoPickResult.url, null) && VideoUtils.isVideoTooLarge(photoPickResult.url, true))) {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (view.isViewActive()) {
                        view.showVideoSendLimited();
                    }
                }
            });
        } else {
            ImageSendStatistics.reportSendImageStart();
            if (!isLocalContact) {
                if (photoPickResult.extension != null && photoPickResult.extension instanceof VideoExtendObject) {
                    VideoExtendObject extendObject = (VideoExtendObject) photoPickResult.extension;
                    if (getSender().hasPeer()) {
                        getSender().sendVideo(photoPickResult.url,
                                extendObject.size, extendObject.duration,
                                extendObject.width, extendObject.height, extendObject.picUrl);
                    } else {
                        TraceLogger2.logError("im", null, "ChatMsgActivity [sendCommonVideo] but peer invalid");
                    }
                }
            }
        }
    }

    @Override
    public void sendPickedVideo(final boolean sendOrigin, final PhotoPickResult pickResult) {
        if (pickResult == null) {
            return;
        }
        if (TextUtils.isEmpty(pickResult.url)) {
            ToastUtils5.showToast(AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.dt_im_video_url_null));
        } else {
            ChatUtil.createChatMsgSenderThread().start(new Runnable() {
                public void run() {
                    if (ToastUtils5.isActivityAlive(activity)) {
                        view.hideFooter();
                        sendVideo(sendOrigin, pickResult);
                    }
                }
            });
        }
    }

    @Override
    public void sendRecordedVideo(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ToastUtils5.newThread("ChatSendPresenter", 1).start(new Runnable() {
            public void run() {
                VideoRecordResult videoRecordResult = IMInterface.getInterfaceImpl().bundle2VideoRecordResult(bundle);
                if (videoRecordResult == null) {
                    TraceLogger2.logError("im", null, "video record result is null");
                    return;
                }

                File cacheDir = activity.getExternalCacheDir();
                if (cacheDir == null) {
                    cacheDir = activity.getCacheDir();
                }
                File dir = new File(cacheDir.getAbsolutePath() + File.separator + "videoRecordTemp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                if (TextUtils.isEmpty(videoRecordResult.tempVideoPath)) {
                    TraceLogger2.logError("im", null, "videoRecordResult.tempVideoPath is empty");
                    return;
                }

                File tempVideo = new File(videoRecordResult.tempVideoPath);
                if (!tempVideo.exists()) {
                    TraceLogger2.logError("im", null, TextHelper.concat("videoRecordResult.tempVideo is not exists, tempVideoPath=", videoRecordResult.tempVideoPath));
                    return;
                }

                String videoRecordUrl = TextHelper.concat(cacheDir.getAbsolutePath(), File.separator, "videoRecordTemp", File.separator + ChatUtil.buildSightFileName(tempVideo), ".mp4");
                String videoPicUrl = TextHelper.concat(cacheDir.getAbsolutePath(), File.separator, "videoRecordTemp", File.separator, String.valueOf(System.currentTimeMillis()), ".jpg");
                if (FileUtils6.copyFile(tempVideo.getPath(), videoRecordUrl)) {
                    long size = tempVideo.length();
                    tempVideo.delete();
                    if (!TextUtils.isEmpty(videoRecordResult.tempPicPath)) {
                        File videoPic = new File(videoRecordResult.tempPicPath);
                        if (videoPic.exists() && FileUtils6.copyFile(videoPic.getPath(), videoPicUrl)) {
                            videoPic.delete();
                            getSender().sendVideoWithBitrate(videoRecordUrl,
                                    size, videoRecordResult.duration, videoRecordResult.width,
                                    videoRecordResult.height, 600000L, videoPicUrl);
                            return;
                        }
                    }
                    // Without a copied snapshot, fall back to the default cover picture
                    getSender().sendVideoWithBitrate(videoRecordUrl,
                            size, videoRecordResult.duration, videoRecordResult.width,
                            videoRecordResult.height, 600000L, "https://static.example/media/lALOBxwS-c0CgM0BaA_360_640.png");
                } else {
                    TraceLogger2.logError("im", null, "video record copy file failed");
                }
            }
        });
    }

    @Override
    public void sendCustomMessages(List<IMInterface.SendMessageObject> sendMessageObjects, SpaceDo spaceDo) {
        if (sendMessageObjects != null) {
            for (IMInterface.SendMessageObject sendMessageObject : sendMessageObjects) {
                IMInterface.getInterfaceImpl().sendCustomMessage(conversation, sendMessageObject, null);
            }
        }
        if (spaceDo != null) {
            String to = ConversationTypeNames.getTypeName(conversation);
            if (!TextUtils.isEmpty(to)) {
                Map<String, String> property = new HashMap<>();
                property.put("to", to);
                ArtifactLocator.getStatistics().ctrlClicked("space_chatbutton_collection_trans", property);
            }
            IMInterface.SendMessageObject sendMessageObject = new IMInterface.SendMessageObject();
            sendMessageObject.messageType = 500;
            sendMessageObject.messageData = spaceDo;
            IMInterface.getInterfaceImpl().sendCustomMessage(conversation, sendMessageObject, null);
        }
    }

    public void sendNameCards(final List<UserIdentityObject> lists) {
        if (null == lists || lists.isEmpty()) {
            return;
        }
        ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
            @Override
            public void run() {
                for (UserIdentityObject userIdentityObject : lists) {
                    if (userIdentityObject != null) {
                        NamecardDo namecardDo = new NamecardDo();
                        namecardDo.uid = userIdentityObject.uid;
                        namecardDo.name = userIdentityObject.nick;
                        if (userIdentityObject.source == 1) {
                            namecardDo.phone = userIdentityObject.mobile;
                        }
                        namecardDo.avatarMediaId = userIdentityObject.mediaId;
                        getSender().sendThirdPartyDo(namecardDo);
                    }
                }
            }
        });
    }

    public void sendLocation(String mediaId, PoiItem poiItem) {
        if (poiItem != null && poiItem.getLatLonPoint() != null) {
            getSender().sendGeoMessage(mediaId, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getTitle());
        }
    }

    @Override
    public void sendEmotion(final Object object) {
        if (object instanceof EmotionDetailObject) {
            ToastUtils5.getThread(ChatMsgActivity.class.getName()).start(new Runnable() {
                @Override
                public void run() {
                    if (GifThumbnailHelper.isContinuousSendEnabled()) {
                        EmotionDetailObject o = (EmotionDetailObject) object;
                        getSender().sendLegacyEmotion(String.valueOf(o.packageId), o.emotionId, o.type, o.emotionMediaId, o.authMediaId, EmotionTabHelper.getEmotionThumbUrl(o));
                    } else {
                        long current = System.currentTimeMillis();
                        if (current - lastQuickSendTime > 1000L) {
                            lastQuickSendTime = current;
                            EmotionDetailObject o = (EmotionDetailObject) object;
                            getSender().sendLegacyEmotion(String.valueOf(o.packageId), o.emotionId, o.type, o.emotionMediaId, o.authMediaId, EmotionTabHelper.getEmotionThumbUrl(o));
                        }
                    }
                }
            });
        } else if (object instanceof UrlStore.Emotion) {
            UrlStore.Emotion emotionIdentifier = ((UrlStore.Emotion) object);
            SpannableString spannableString = EmotionTabHelper.buildEmotionText(activity, emotionIdentifier.getText());
            view.insertMessageText(spannableString);
            if (!TextUtils.isEmpty(emotionIdentifier.getText())) {
                Map<String, String> map = new HashMap<>();
                map.put("name", emotionIdentifier.getText());
                ArtifactLocator.getStatistics().ctrlClicked("dt_im_emoji_click", map);
            }
        } else if (object instanceof EmotionInfo) {
            EmotionInfo emotionIdentifier = ((EmotionInfo) object);
            if (!TextUtils.isEmpty(emotionIdentifier.getKey())) {
                RecentEmotionManager.getInstance().addRecent(emotionIdentifier.getKey());
            }
            SpannableString spannableString = DynamicDefaultEmotionHelper.getInstance().toSpannable(activity, emotionIdentifier.getKey());
            view.insertMessageText(spannableString);
            if (!TextUtils.isEmpty(emotionIdentifier.getKey())) {
                Map<String, String> map = new HashMap<>();
                map.put("name", emotionIdentifier.getKey());
                ArtifactLocator.getStatistics().ctrlClicked("dt_im_dynamic_emoji_click", map);
            }
        }
    }

    @Override
    public void sendEntities(final List<Parcelable> entitiesList, final String statisticKey, final String statisticSrc) {
        if (null == entitiesList || entitiesList.isEmpty()) {
            return;
        }
        ToastUtils5.getThread("ChatSendPresenter").start(new Runnable() {
            @Override
            public void run() {
                LinkedList<SpaceDo> transferSpaceList = null;
                final String to = ConversationTypeNames.getTypeName(conversation);
                for (Parcelable object : entitiesList) {
                    if (object instanceof SpaceDo) {
                        SpaceDo spaceDo = (SpaceDo) object;
                        if (ConversationUtils.isFileHelperConversation(conversation)) {
                            if (TextUtils.isEmpty(spaceDo.orgId) || "0".equals(spaceDo.orgId)) {
                                spaceDo.orgId = Long.toString(SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(spaceDo.spaceId));
                            }
                            getSender().sendThirdPartyDo(spaceDo);
                        } else {
                            if (null == transferSpaceList) {
                                transferSpaceList = new LinkedList<>();
                            }
                            transferSpaceList.add(spaceDo);
                        }
                    } else {
                        getSender().sendThirdPartyDo(object);
                    }
                }

                if (!ConversationUtils.isFileHelperConversation(conversation) && transferSpaceList != null && transferSpaceList.size() > 0) {
                    SpaceInterface.getInterfaceImpl().sendSpaceList2Im(activity, conversation, transferSpaceList, new DataListener2() {
                        @Override
                        public void onDataReceived(Object data) {
                            if (data != null && data instanceof SpaceDo) {
                                if (!TextUtils.isEmpty(statisticKey) && !TextUtils.isEmpty(statisticSrc) && !TextUtils.isEmpty(to)) {
                                    Map<String, String> property = new HashMap<>();
                                    property.put("from", statisticSrc);
                                    property.put("to", to);
                                    ArtifactLocator.getStatistics().ctrlClicked(statisticKey, property);
                                }
                                getSender().sendThirdPartyDo(data);
                            }
                        }

                        @Override
                        public void onProgress(Object id, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (view.isViewActive()) {
                                view.showError("", reason);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void forwardMessage(final long mid, final String cid, final String appendText) {
        if (mid > 0) {
            final ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
            conversationService.getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    onForwardConversationLoaded(conversation);
                }

                @Override
                public void onException(String code, String reason) {
                    if (view.isViewActive()) {
                        view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.msg_forward_failed, DingtalkBase.getInstance().getErrorConverter().lookup(code, reason)));
                    }
                }

                @Override
                public void onProgress(Conversation data, int progress) {

                }

                public void onForwardConversationLoaded(final Conversation forwardConversation) {
                    if (conversation != null) {
                        conversation.getMessage(mid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                onForwardMessageLoaded(message);
                            }

                            @Override
                            public void onException(String code, String reason) {

                            }

                            @Override
                            public void onProgress(Message data, int progress) {

                            }

                            public void onForwardMessageLoaded(final Message message) {
                                if (message == null) {
                                    return;
                                }
                                if (message.recallStatus() != 0) {
                                    if (view.isViewActive()) {
                                        view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.msg_forward_failed_recall));
                                    }
                                } else if (message.shieldStatus() != 0) {
                                    if (view.isViewActive()) {
                                        view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.dt_message_shielded_tip));
                                    }
                                } else {
                                    if (message.messageContent() == null) {
                                        return;
                                    }
                                    if (message.messageContent().type() == 1500) {
                                        ArrayList<Message> messages = new ArrayList<>(1);
                                        messages.add(message);
                                        IMEngine.getIMService(MessageService.class).forwardWithTransformBatch(messages, forwardConversation.conversationId(), new Callback<List<Message>>() {
                                            @Override
                                            public void onSuccess(List<Message> data) {
                                                onBatchForwardSuccess(data);
                                            }

                                            @Override
                                            public void onException(String code, String reason) {
                                                if (!"101008".equals(code)) {
                                                    ToastUtils5.showToast(getApplication().getString(AppResources11.StringIds.msg_forward_failed, DingtalkBase.getInstance().getErrorConverter().lookup(code, reason)));
                                                }
                                                if (!TextUtils.isEmpty(appendText)) {
                                                    ChatMessageSender sender = new ChatMessageSender(forwardConversation);
                                                    sender.sendTextWithAt(appendText, null, false);
                                                }
                                            }

                                            @Override
                                            public void onProgress(List<Message> data, int progress) {
                                            }

                                            private void onBatchForwardSuccess(List<Message> data) {
                                                ToastUtils5.showToast(AppResources11.StringIds.msg_forward_success);
                                                sendSmsIfInactive(cid, mid);
                                                if (!TextUtils.isEmpty(appendText)) {
                                                    ChatMessageSender sender = new ChatMessageSender(forwardConversation);
                                                    sender.sendTextWithAt(appendText, null, false);
                                                }
                                            }
                                        });
                                    } else {
                                        Message temp = message;
                                        if (message.messageContent().type() != 201 && message.messageContent().type() != 101) {
                                            if ((!ImGrayFeatures.isMsgOaForwardPermissionEnabled() && message.messageContent().type() == 301) || message.messageContent().type() == 300) {
                                                temp = MessageExtraUtils.convertToLinkedMessage(message);
                                            } else if (message.messageContent().type() == 1201) {
                                                temp = MessageUtils.toLinkedMessage(message);
                                            } else if (message.messageContent().type() == 1200) {
                                                if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_reply_filter_src", false)
                                                        && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                                                    MessageContent.RobotMarkdownContent content = (MessageContent.RobotMarkdownContent) message.messageContent();
                                                    String title = content.title();
                                                    if (!TextUtils.isEmpty(title)) {
                                                        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
                                                        temp = messageBuilder.buildTextMessage(title);
                                                    }
                                                }
                                            }
                                        } else if (message.messageContent() instanceof MessageContent.MultiMessageContent) {
                                            // Forward the first linked part of a multi-part message as a plain link
                                            MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                                            if (multiMessageContent.contents().size() > 0) {
                                                MessageContent firstContent = (MessageContent) multiMessageContent.contents().get(0);
                                                if (firstContent instanceof MessageContent.LinkedContent) {
                                                    MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) firstContent;
                                                    MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
                                                    temp = messageBuilder.buildLinkedMessage(linkedContent.url(), linkedContent.title(), linkedContent.text(), linkedContent.picUrl());
                                                }
                                            }
                                        }

                                        if (temp != null) {
                                            if (forwardConversation.tag() == 4L) {
                                                MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
                                                messageBuilder.appendAttributes(temp, 1);
                                            }
                                            if (CryptoHelper.getInstance().isEncryptedConversation(forwardConversation)) {
                                                MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
                                                MessageSendInfo info = new MessageSendInfo();
                                                info.messageType = Message.MessageType.ENCRYPT;
                                                info.extension = message.extension();
                                                temp = messageBuilder.appendAttributes(temp, info);
                                            }

                                            temp.sendTo(forwardConversation, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Message>() {
                                                @Override
                                                public void onProgress(Message data, int progress) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    onSendSuccess(message);
                                                }

                                                @Override
                                                public void onException(String code, String reason) {
                                                    if (!"101008".equals(code)) {
                                                        if (view.isViewActive()) {
                                                            view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.msg_forward_failed, DingtalkBase.getInstance().getErrorConverter().lookup(code, reason)));
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(appendText)) {
                                                        ChatMessageSender sender = new ChatMessageSender(forwardConversation);
                                                        sender.sendTextWithAt(appendText, null, false);
                                                    }
                                                }

                                                public void onSendSuccess(Message message) {
                                                    if (view.isViewActive()) {
                                                        view.showError("", AppEnvironment.getInstance().getAppContext().getString(AppResources11.StringIds.msg_forward_success));
                                                    }
                                                    sendSmsIfInactive(cid, mid);
                                                    if (!TextUtils.isEmpty(appendText)) {
                                                        ChatMessageSender sender = new ChatMessageSender(forwardConversation);
                                                        sender.sendTextWithAt(appendText, null, false);
                                                    }
                                                }
                                            }, Callback.class, activity));
                                        }
                                    }
                                }
                            }
                        }, Callback.class, activity));
                    }
                }
            }, Callback.class, activity), cid);
        }
    }

    private void sendSmsIfInactive(String cid, final long mid) {
        final long receiverId = ConversationUtils.getUidFromCid(cid);
        ContactInterface.getInterfaceImpl().getUserProfile(receiverId, new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject data) {
                onProfileReceived(data);
            }

            @Override
            public void onProgress(Object id, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                Log.e("ChatSendPresenter", "checkIfShouldSendMessageBySMS onException code:" + code + " reason:" + reason);
            }

            public void onProfileReceived(UserProfileObject data) {
                if (data == null || !data.isActive) {
                    Log.d("ChatSendPresenter", "Should send sms when forward message");
                    ServiceHub.getInstance().getContactService().sendMessageBySms(receiverId, mid, new DataListener2<Void>() {
                        @Override
                        public void onDataReceived(Void data) {
                            onSmsSent(data);
                        }

                        @Override
                        public void onProgress(Object id, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            Log.e("ChatSendPresenter", "sendMessageBySms onException code:" + code + " reason:" + reason);
                        }

                        public void onSmsSent(Void data) {
                            Log.d("ChatSendPresenter", "sendMessageBySms success");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void saveDraft(String draft, HashMap<Long, String> atUidMap) {
        String lastInput = null;
        if (isSendPanelShowing()) {
            lastInput = view.getCommentController().getOriginalText().trim();
        }
        if (TextUtils.isEmpty(lastInput) && TextUtils.isEmpty(draft)) {
            if (conversation != null && !TextUtils.isEmpty(conversation.draftMessage())) {
                DraftManager2.getInstance().clearDraft(conversation);
            }
        } else {
            DraftModel model = DraftFactory.create(isReplyPanelShowing() ? 1 : 0);
            if (model != null) {
                model.setInput(draft, lastInput, view.isTranslateEnabled());
                model.setAtUids(atUidMap);
                ResponsePanelController responsePanel = view.getResponseController();
                if (model.getDraftType() == 1 && responsePanel != null && responsePanel.getResponseContext() != null && responsePanel.getResponseContext().getMessage() != null) {
                    ((MessageDraft) model).setMessageId(responsePanel.getResponseContext().getMessage().messageId());
                }
                DraftManager2.getInstance().saveDraft(conversation, model);
            }
        }
    }

    @Override
    public void loadDraft(String editContent, final HashMap<Long, String> atUidMap, boolean clearIfNonDraft) {
        if (conversation != null) {
            if (!TextUtils.isEmpty(conversation.draftMessage())) {
                DraftModel draftModel = DraftManager2.getInstance().recoverDraft(conversation);
                if (draftModel != null) {
                    view.setDraft(true);
                    SpannableString spannableString = EmotionTabHelper.buildEmotionText(activity, draftModel.getText());
                    if (draftModel.getAtUids() != null) {
                        atUidMap.putAll(draftModel.getAtUids());
                    }
                    view.clearEditText();
                    view.appendMessageText(spannableString);

                    if (view.isTranslateEnabled()) {
                        String draftTrans = draftModel.getTranslateText();
                        if (!TextUtils.isEmpty(draftTrans)) {
                            view.setTranslateResult(true, null, null, new SpannableString(draftTrans));
                        }
                    }

                    if (draftModel.getDraftType() == 1 && view.getResponseController() != null) {
                        long msgID = ((MessageDraft) draftModel).getMessageId();
                        showReplyDraft(msgID, spannableString.toString());
                    }

                    view.switchToTextMode();
                }
            } else {
                if (clearIfNonDraft) {
                    view.clearEditText();
                    view.restoreIntentText();
                }
                if (TextUtils.isEmpty(view.getMessageText())) {
                    view.hideCursor();
                }
            }
        }
    }

    private void showReplyDraft(long msgId, final String charSequence) {
        conversation.getMessage(msgId, new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                onReplyMessageLoaded(message);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("show reply draft exception, code:  ", code, ", msg", reason));
            }

            @Override
            public void onProgress(Message data, int progress) {

            }

            public void onReplyMessageLoaded(Message message) {
                MenuItem2 object = new MenuItem2(17, "");
                ChatMenuHandler handler = MenuHandlerFactory.getInstance().getHandler(object);
                if (handler instanceof ReplyMenuAction) {
                    ReplyMenuAction replyHandler = ((ReplyMenuAction) handler);
                    replyHandler.setSendText(charSequence);
                    replyHandler.setNeedAppendAtInfo(false);
                    replyHandler.handle(activity, conversation, message, createTime, null, null);
                }
            }
        });
    }

    @Override
    public void insertAtMention(UserProfileObject userProfileObject, final HashMap<Long, String> atUidMap) {
        if (userProfileObject == null) {
            return;
        }
        final UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(userProfileObject);
        if (userIdentityObject == null) {
            return;
        }
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(),
                ConversationUtils.getOrgIdOfConversation(conversation), userIdentityObject.uid, nameScheme, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<CorpUser>() {
                    @Override
                    public void onSuccess(CorpUser corpUser) {
                        onNameLoaded(corpUser);
                    }

                    @Override
                    public void onException(String code, String reason) {

                    }

                    @Override
                    public void onProgress(CorpUser data, int progress) {

                    }

                    public void onNameLoaded(CorpUser nameWrapper) {
                        if (nameWrapper != null && nameWrapper.hasName()) {
                            if (!atUidMap.containsKey(userIdentityObject.uid)) {
                                atUidMap.put(userIdentityObject.uid, nameWrapper.getName());
                            }
                            SpannableString spannableString = new SpannableString(TextHelper.concat("@", nameWrapper.getName(), "\u0007"));
                            spannableString.setSpan(" ", spannableString.length() - 1, spannableString.length(), 17);
                            view.insertMessageText(spannableString);
                        }
                    }
                }, Callback.class, activity));
    }

    @Override
    public void onDestroy() {
        if (actionReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(actionReceiver);
        }
        if (sender != null) {
            sender.setListener((ChatMessageSender.SendListener) null);
            sender = null;
        }
    }
}
