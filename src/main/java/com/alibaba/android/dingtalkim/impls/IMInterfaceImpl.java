/*
 * Implements the IM module's public interface. Most methods pass their work to IM engine services,
 * singletons or static helpers. Navigation methods get the navigator artifact, pick a route and
 * put extras and flags on the intent in an IntentRewriter callback just before launch.
 * Conversation routing chooses a page from isParent, a hook check, the tag value and the shopping
 * or campus checks. Asynchronous methods fetch a Conversation or Message through
 * ConversationService callbacks and pass either the result or an error code to a DataListener2 or
 * Callback. The instance has two fields: a connection listener that onApplicationCreate creates
 * once, and a display proxy that reports aggregated last messages and unread counts.
 */
package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkim.activities.ApplyJoinGroupActivity;
import com.alibaba.android.dingtalkim.activities.AvatarSettingActivity;
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.activities.ConfirmCreatingConversationActivity;
import com.alibaba.android.dingtalkim.activities.ConversationMembersFragment;
import com.alibaba.android.dingtalkim.activities.GroupDescEditActivity;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationGroupType;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.AddGroupBizObject;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotProfileModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.ConversationMembersInfo;
import com.alibaba.android.dingtalkim.base.model.ConversationUserProfileObject;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.android.dingtalkim.base.model.DecodeCidAndMsgIdObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.Dt3rdPartyAuthObject;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.android.dingtalkim.base.model.GroupRobotInfo;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.base.util.NavConversationParam;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.android.dingtalkim.chat.chatinput.CustomMessageManager;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.DecodeMsgInfoObject;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.fragments.GroupConversationFragment;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.CreateConversationLogic;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.android.dingtalkim.models.idl.AddGroupBizModel;
import com.alibaba.android.dingtalkim.models.idl.ApprovalGroupCreateModel;
import com.alibaba.android.dingtalkim.models.idl.service.IMIService;
import com.alibaba.android.dingtalkim.onebox.business.BusinessListFragment;
import com.alibaba.android.dingtalkim.session.SessionFragmentImplV2;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.model.TopicUserProfileModel;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicReplyQueryObject;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkim.views.ChatInputLayout;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.AbstractConnectionListener;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationCard;
import com.alibaba.wukong.im.ConversationDisplayProxy;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.LuckyTimePlanMsgListener;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AtMeManager;
import unnamed.AtMeSwitchHelper;
import unnamed.MiniAppManager;
import unnamed.AbstractAtMeAction;
import unnamed.ListResultCallback;
import unnamed.MessageTypes;
import unnamed.InputLayoutBase;
import unnamed.ImContract;
import unnamed.MessageTranslator;
import unnamed.ModuleEventApi;
import unnamed.NotificationDecorator;
import unnamed.UserSelectListener;
import unnamed.CompletionSource;
import unnamed.MessageActionMapper;
import unnamed.ConversationInfo;
import unnamed.TitledIdNameMap;
import unnamed.IdNameMapHolder;
import unnamed.VideoRecordResult;
import unnamed.ChatDetailProvider;
import unnamed.ChatItemHost;
import unnamed.FloatWindowHost;
import unnamed.EmotionCallbacks;
import unnamed.MessageListener2;
import unnamed.LocalIdCallback;
import unnamed.BaseModule;
import unnamed.Stoppable;
import unnamed.IWaterMarkPresenter;
import unnamed.ChannelOrgManagerImpl;
import unnamed.ChannelDataHandlerImpl;
import unnamed.ChatUtil;
import unnamed.ChatInputPresenter;
import unnamed.ChatInputUtils;
import unnamed.DraftManager2;
import unnamed.DraftModel;
import unnamed.DeviceCompat;
import unnamed.ModuleEventHub;
import unnamed.FaceToFaceNavigator;
import unnamed.MemberDatabaseSource;
import unnamed.MemberHelper2;
import unnamed.ServiceGroupRemote;
import unnamed.ToolbarLocalSourceImpl;
import unnamed.TranslateModel;
import unnamed.TranslateService2;
import unnamed.WaterMarkPresenter;
import unnamed.ViewHolderFactory;
import unnamed.ChatDetailTypeResolver;
import unnamed.BurnCountSourceImpl;
import unnamed.DraftDataSourceImpl;
import unnamed.GroupThemeDao;
import unnamed.DocPagePreloader;
import unnamed.EncryptHelperImpl;
import unnamed.CryptoHelper;
import unnamed.EncryptRegistry;
import unnamed.MediaBytesLoader;
import unnamed.MessageForwarder;
import unnamed.GroupTagManager;
import unnamed.ConversationMembersFetcher;
import unnamed.ConversationNavigator;
import unnamed.GroupRobotInfoLoader;
import unnamed.JsonRequestTypes;
import unnamed.BotNavigator;
import unnamed.MediaUrlUtils;
import unnamed.ListenerRegistry2;
import unnamed.ChatMessageSender;
import unnamed.CurrentConversation;
import unnamed.ConversationCreateHelper;
import unnamed.ConversationUtils;
import unnamed.DingSender;
import unnamed.FunctionTitleRegistry;
import unnamed.GroupAdminUtils;
import unnamed.ImMessageManager;
import unnamed.MediaIdUtils;
import unnamed.MessageCountDownManager;
import unnamed.MessageUtils;
import unnamed.MicroAppRedDotManager;
import unnamed.QuickPraiseController;
import unnamed.RedPacketsHelper;
import unnamed.SpaceDentrySender;
import unnamed.ConversationComparator;
import unnamed.AggregationManager;
import unnamed.EncryptKeyDataSource;
import unnamed.EncryptKeyManager;
import unnamed.ReplyMarkdownUtils;
import unnamed.LuckyTimePlanMsgReceiver;
import unnamed.LuckyTimePlanDataCenter;
import unnamed.CustomEmotionManager;
import unnamed.EmotionTabHelper;
import unnamed.EmotionManager2;
import unnamed.DynamicDefaultEmotionHelper;
import unnamed.BottomMenuBarManager;
import unnamed.BurnChatHelper;
import unnamed.MessageExtraUtils;
import unnamed.VideoRecordManager;
import unnamed.SelectedMessagesCache;
import unnamed.MessageNotifier;
import unnamed.OneBoxPresenter;
import unnamed.OneBoxViewProxy;
import unnamed.FloatWindowManager;
import unnamed.GroupBillHelper;
import unnamed.PreDownloader;
import unnamed.RichTextCache;
import unnamed.RichTextUtils2;
import unnamed.BirthdayRemindApiImpl;
import unnamed.BotServiceImpl;
import unnamed.GroupApiImpl;
import unnamed.ServiceHub;
import unnamed.ConversationTypes;
import unnamed.EfficientModeUtils;
import unnamed.ConversationHelper;
import unnamed.ShoppingConversationHelper;
import unnamed.ConversationFilterFactory;
import unnamed.GroupRingDownloader;
import unnamed.GroupRingManager2;
import unnamed.ShortcutModuleImpl;
import unnamed.MessageSceneHelper;
import unnamed.IMSessionStatistic;
import unnamed.GroupTopicUtils;
import unnamed.MessageMenuManager;
import unnamed.InteractionMenuPopup;
import unnamed.ChatTrackingUtils;
import unnamed.MenuPopupConfig;
import unnamed.ConversationSummaryUtils;
import unnamed.IMBroadcastUtils;
import unnamed.ImGrayFeatures;
import unnamed.MySpaceChatNameHelper;
import unnamed.ImNavigator;
import unnamed.ImAuthHelper;
import unnamed.ImLogger;
import unnamed.VideoUtils;
import unnamed.VideoCompressor;
import unnamed.FileDownloadManager;
import unnamed.VideoEncodeTask;
import unnamed.VideoEncodeController;
import unnamed.VideoHelper;
import unnamed.FileVoiceTranscriber;
import unnamed.PcmVoiceTranscriber;
import unnamed.XpnManager;
import unnamed.MainHandler2;
import unnamed.ImMessageHelper;
import unnamed.ServiceLocator3;
import unnamed.CardController;
import unnamed.DingtalkBase;
import unnamed.SelectOperation;
import unnamed.DataSourceFactory;
import unnamed.MessageEvents;
import unnamed.EmotionTabModel;
import unnamed.DataCallback;
import unnamed.EmotionManager;
import unnamed.MessageSpanUtils;
import unnamed.DataListener2;
import unnamed.ResultCallback4;
import unnamed.ToastUtils5;
import unnamed.CloudSettingManager2;
import unnamed.ArtifactLocator;
import unnamed.NumberParser;
import unnamed.ActionListener;
import unnamed.CollectionUtils5;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.EmotionManager3;
import unnamed.EmotionInfo;
import unnamed.EmotionCallback;
import unnamed.ScrollListener2;
import unnamed.AppResources11;
import unnamed.ChatMdRenderer;

public class IMInterfaceImpl extends IMInterface {

    /**
     * Log tag for the TraceLogger2 and ImLogger calls below, including those in the static
     * getChatDetailModel.
     */
    private static final String TAG = "IMInterfaceImpl";

    /**
     * Stays null until onApplicationCreate runs. After that it is non-null, and that is what stops
     * a second onApplicationCreate call from registering another listener with WKManager. No
     * method in this class unregisters it.
     */
    private ConnectionListener mConnectionListener;

    /**
     * getConversationDisplayProxy hands this single instance out, so every caller shares it. Both
     * hooks receive the engine's real value and return whatever AggregationManager computes from
     * the conversation and that value.
     */
    private ConversationDisplayProxy mConversationDisplayProxy = new ConversationDisplayProxy() {
        @Override
        public Message getLastestMsg(Conversation conversation, Message realLastMsg) {
            // A null conversation returns no last message and does not reach AggregationManager.
            if (conversation == null) {
                return null;
            }
            return AggregationManager.getInstance().getAggregatedLastMessage(conversation, realLastMsg);
        }

        @Override
        public int getUnreadCount(Conversation conversation, int realUnreadCount) {
            // A null conversation counts as 0 unread and does not reach AggregationManager.
            if (conversation == null) {
                return 0;
            }
            return AggregationManager.getInstance().getAggregatedUnreadCount(conversation, realUnreadCount);
        }
    };

    @Override
    public void initEncryptSdk() {
        CryptoHelper.getInstance().initEncryptSdks();
    }

    @Override
    public Message buildSystemMessage(List<UserProfileObject> recentlyAddedMembers, int operationPurposeInt) {
        // Maps the integer purpose onto ConversationTools.BuildPurpose: 0 addMembers, 1
        // removeMembers, 2 createEnterprise, 3 create, 4 quit, 5 titleChange, 6
        // transmitConversation, 7 addGroupAvatar, 8 removeGroupAvatar, 9 changeGroupAvatar. For
        // example, 5 builds a titleChange message from the given list. Any other value leaves msg
        // null, so callers must handle a null return. Adding a purpose means adding a case here
        // and in buildSystemMessageAsync.
        Message msg = null;
        switch (operationPurposeInt) {
            case 0:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.addMembers);
                break;
            case 1:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.removeMembers);
                break;
            case 2:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.createEnterprise);
                break;
            case 3:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.create);
                break;
            case 4:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.quit);
                break;
            case 5:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.titleChange);
                break;
            case 6:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.transmitConversation);
                break;
            case 7:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.addGroupAvatar);
                break;
            case 8:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.removeGroupAvatar);
                break;
            case 9:
                msg = ConversationTools.getInstance().buildSystemMessage(recentlyAddedMembers,
                        ConversationTools.BuildPurpose.changeGroupAvatar);
                break;
            default:
                break;
        }
        return msg;
    }

    @Override
    public void buildSystemMessageAsync(String cid, long orgId, long uid,
                                        List<UserProfileObject> recentlyAddedMembers, int operationPurposeInt, Callback<Message> callback) {
        // Uses the same 0 to 9 mapping as buildSystemMessage. For a value outside that range
        // nothing is built and the callback receives no call at all, so a caller that waits on it
        // gets neither success nor error.
        switch (operationPurposeInt) {
            case 0:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.addMembers, callback);
                break;
            case 1:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.removeMembers, callback);
                break;
            case 2:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.createEnterprise, callback);
                break;
            case 3:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.create, callback);
                break;
            case 4:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.quit, callback);
                break;
            case 5:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.titleChange, callback);
                break;
            case 6:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.transmitConversation, callback);
                break;
            case 7:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.addGroupAvatar, callback);
                break;
            case 8:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.removeGroupAvatar, callback);
                break;
            case 9:
                ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, uid, recentlyAddedMembers,
                        ConversationTools.BuildPurpose.changeGroupAvatar, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendCustomMessage(Conversation conversation, SendMessageObject msgObject, final DataListener2 listener) {
        // Both the object and the conversation must be non-null. Otherwise the method returns
        // without sending and without calling the listener.
        if (msgObject != null && conversation != null) {

            // Each call builds a fresh sender. Its listener maps the three sender events onto the
            // caller's DataListener2: the sent message goes to onDataReceived, the failure code
            // and reason to onException, and progress to onProgress. With a null listener all
            // three events are dropped.
            ChatMessageSender sender = new ChatMessageSender(conversation);
            sender.setListener(new ChatMessageSender.SendListener() {
                @Override
                public void onSent(Message message) {
                    if (listener != null) {
                        listener.onDataReceived(message);
                    }
                }

                @Override
                public void onFailed(Message msg, String s, String s1) {
                    if (listener != null) {
                        listener.onException(s, s1);
                    }
                }

                @Override
                public void onProgress3(Message message, int i) {
                    if (listener != null) {
                        listener.onProgress(message, i);
                    }

                }
            });
            // Dispatches on the numeric message type. Each typed case first checks that
            // messageData is the matching class. On a mismatch nothing is sent and the listener
            // hears nothing. Types not listed reach default and are dropped in the same silent
            // way, so an unsupported type looks to the caller exactly like a pending send.
            switch (msgObject.messageType) {
                case 1:
                    if (msgObject.messageData instanceof String) {
                        // A null at-map sends the text without mentions. This goes through the
                        // same sendTextPlain used by sendText.
                        sender.sendTextPlain(String.valueOf(msgObject.messageData), null);
                    }
                    break;
                case 2:
                    if (msgObject.messageData instanceof IMInterface.PicMessageObject) {
                        PicMessageObject picObject = (PicMessageObject) msgObject.messageData;
                        // Builds the image from the picture object's URL, auth media id, file
                        // name, size and orientation. The literal 0 and the trailing null are
                        // passed to buildImageMessage unchanged. The built message is then sent
                        // with false as the second argument.
                        Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(
                                picObject.url, picObject.authMediaId, picObject.filename, picObject.fileSize, 0,
                                picObject.orientation, null
                        );
                        sender.sendMessage(message, false);
                    }
                    break;
                case 3:
                    if (msgObject.messageData instanceof LinkMessageObject) {
                        LinkMessageObject linkObject = (LinkMessageObject) msgObject.messageData;
                        Message message = IMEngine.getIMService(MessageBuilder.class)
                                .buildLinkedMessage(linkObject.url, linkObject.title, linkObject.text, linkObject.picUrl
                                );
                        // The reaction_card local extension is set to "1" only when the
                        // conversation allows reaction cards and the link URL supports comments.
                        // It is set before sendMessage, so the flag is already on the message when
                        // it is sent.
                        if (ChatUtil.isReactionCardEnabled(conversation) && ChatUtil.isUrlCommentSupported(linkObject.url)) {
                            message.updateLocalExtension("reaction_card", "1");
                        }
                        sender.sendMessage(message, false);
                    }
                    break;
                case 4:
                    if (msgObject.messageData instanceof AudioMessageObject) {
                        AudioMessageObject audioObject = (AudioMessageObject) msgObject.messageData;
                        // Audio is built from URL, auth media id, duration and sample data, then
                        // sent like the image and link cases.
                        Message message = IMEngine.getIMService(MessageBuilder.class)
                                .buildAudioMessage(audioObject.url, audioObject.authMediaId, audioObject.duration,
                                        audioObject.samples
                                );
                        sender.sendMessage(message, false);
                    }
                    break;
                case 103:
                    if (msgObject.messageData instanceof VideoMessageObject) {
                        VideoMessageObject videoObject = (VideoMessageObject) msgObject.messageData;
                        // Type 103 uses the bitrate variant. It passes both the plain and the auth
                        // URL for the video and the thumbnail, plus size, duration, dimensions and
                        // bitrate.
                        sender.sendVideoWithBitrateAuth(videoObject.videoUrl, videoObject.videoAuthUrl,
                                videoObject.size, videoObject.duration, videoObject.width, videoObject.height,
                                videoObject.bitrate, videoObject.thumbUrl, videoObject.thumbAuthUrl
                        );
                    }
                    break;
                case 104:
                    if (msgObject.messageData instanceof GeoMessageObject) {
                        GeoMessageObject geoObject = (GeoMessageObject) msgObject.messageData;
                        sender.sendGeoMessage(geoObject.thumbUrl, geoObject.latitude, geoObject.longitude,
                                geoObject.locationName
                        );
                    }
                    break;
                case 202:
                    if (msgObject.messageData instanceof CommonVideoMessageObject) {
                        CommonVideoMessageObject videoObject = (CommonVideoMessageObject) msgObject.messageData;
                        // Type 202 needs a CommonVideoMessageObject, which is a different class
                        // from the VideoMessageObject of type 103. It uses auth media ids instead
                        // of auth URLs and passes a literal false as the last argument.
                        sender.sendVideoWithAuth(videoObject.videoUrl, videoObject.authMediaId, videoObject.size,
                                videoObject.duration, videoObject.width, videoObject.height, videoObject.thumbUrl,
                                videoObject.picAuthMediaId, false
                        );
                    }
                    break;
                // These types skip the class check. messageData, the type number and msgObject.url
                // go to sendThirdPartyDoWithType unchanged, so that method receives whatever
                // object the caller supplied.
                case 300:
                case 301:
                case 400:
                case 500:
                case 501:
                case 504:
                case 600:
                case 700:
                case 906:
                case 1203:
                    sender.sendThirdPartyDoWithType(msgObject.messageData, msgObject.messageType, msgObject.url);
                    break;
                case 1201:
                    // Robot markdown passes the object's ten fields in the order
                    // sendRobotMarkdownEx declares them. A messageData of another class sends
                    // nothing.
                    if (msgObject.messageData instanceof RobotMarkdownExObject) {
                        RobotMarkdownExObject object = (RobotMarkdownExObject) msgObject.messageData;
                        sender.sendRobotMarkdownEx(object.atUidMap, object.text, object.title, object.btnOrientation,
                                object.btnDesList, object.hideAvatar, object.singleTitle, object.singleBtnUrl,
                                object.extension, object.authMediaParamMap
                        );
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendCustomMessage(long uid, final SendMessageObject msgObject, final DataListener2 listener) {
        // Asks ConversationService.createConversation for a conversation with this uid, using an
        // empty title and icon, a null message and type mask 1. navToConversationPage sets the
        // same mask on CreateConversationParams. The resolved conversation is then sent through
        // the Conversation overload above.
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                // If the engine returns null here, or reports an error in onException below, the
                // caller's listener is not called. The caller gets no signal for that outcome.
                if (data != null) {
                    sendCustomMessage(data, msgObject, listener);
                }
            }

            @Override
            public void onException(String code, String reason) {

            }
        }, "", "", null, 1, uid);
    }

    @Override
    public boolean sendText(Conversation conversation, String text, Map<Long, String> atUidMap) {

        // A null conversation or empty text returns false without sending. A return of true only
        // means the text was handed to a sender. No listener is attached, so delivery is not
        // confirmed.
        if (conversation != null && !TextUtils.isEmpty(text)) {
            ChatMessageSender sender = new ChatMessageSender(conversation);
            sender.sendTextPlain(text, atUidMap);
            return true;
        }

        return false;
    }

    @Override
    public boolean sendText(Conversation conversation, String text, Map<Long, String> atUidMap,
                            boolean sendDirectly) {

        if (conversation != null && !TextUtils.isEmpty(text)) {
            // When sendDirectly is true the overload above is reused. Otherwise the text and
            // at-map go to CustomMessageManager, keyed by conversation id with false as the last
            // argument, and true is returned as soon as it is dispatched.
            if (sendDirectly) {
                return sendText(conversation, text, atUidMap);
            } else {
                CustomMessageManager.getInstance().dispatchCustomMessage(conversation.conversationId(), text, atUidMap, false);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean sendEmotion(Conversation conversation, EmotionDetailObject emotionModel,
                               LocalIdCallback localIdCallback) {

        // Short-circuits: a null conversation or emotion model returns false before any sender
        // exists. Otherwise the result of sendEmotionDetailWithListener is returned, and
        // localIdCallback is passed along to it.
        return conversation != null && emotionModel != null && new ChatMessageSender(conversation)
                .sendEmotionDetailWithListener(emotionModel, localIdCallback);
    }

    @Override
    public void getMessageById(String cid, final long messageId, final DataListener2<Message> listener) {
        // With no listener there is nobody to report to, so no lookup starts.
        if (listener == null) {
            return;
        }

        // Reports code "400" for an empty cid or an id of 0 or less, before calling the engine.
        // Message ids must be greater than 0.
        if (TextUtils.isEmpty(cid) || messageId <= 0) {
            listener.onException("400", "params is incorrect");
            return;
        }

        // Looks the message up in two steps: first the conversation by cid, then the message by id
        // inside it. A null conversation is reported as "404". Engine errors from either step pass
        // through with the engine's own code and reason.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                if (data != null) {
                    data.getMessage(messageId, new Callback<Message>() {
                        @Override
                        public void onProgress(Message data, int progress) {

                        }

                        @Override
                        public void onSuccess(Message data) {
                            listener.onDataReceived(data);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            listener.onException(code, reason);
                        }
                    });
                } else {
                    listener.onException("404", "Conversation is null");
                }
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }
        }, cid);
    }

    @Override
    public Fragment getConversationFragment() {
        // EfficientModeUtils decides which session fragment class is created.
        return EfficientModeUtils.createSessionFragment();
    }

    @Override
    public SessionFragment getConversationFragment(Bundle arguments) {
        // Same factory as the no-argument form, with the caller's arguments attached before it is
        // returned.
        SessionFragment sessionFragment = EfficientModeUtils.createSessionFragment();
        sessionFragment.setArguments(arguments);
        return sessionFragment;
    }

    @Override
    public Fragment getConversationMemberFragment(Bundle arguments) {
        // The three member-fragment overloads build the same fragment. They differ only in what is
        // attached before setArguments: nothing, a SelectOperation, or an IChooseControl.
        ConversationMembersFragment membersFragment = new ConversationMembersFragment();
        membersFragment.setArguments(arguments);
        return membersFragment;
    }

    @Override
    public Fragment getConversationMemberFragment(Bundle arguments, SelectOperation operation) {
        ConversationMembersFragment membersFragment = new ConversationMembersFragment();
        membersFragment.bindOperation(operation);
        membersFragment.setArguments(arguments);
        return membersFragment;
    }

    @Override
    public Fragment getConversationMemberFragment(Bundle arguments, IChooseControl iChooseControl) {
        ConversationMembersFragment membersFragment = new ConversationMembersFragment();
        membersFragment.setChooseControl(iChooseControl);
        membersFragment.setArguments(arguments);
        return membersFragment;
    }

    @Override
    public Fragment getGroupConversationFragment() {
        // The Bundle overload below builds the same fragment with arguments attached.
        return new GroupConversationFragment();
    }

    @Override
    public Fragment getGroupConversationFragment(Bundle bundle) {
        GroupConversationFragment fragment = new GroupConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setConversationFilter(Fragment fragment, IMInterface.ConversationFilter filter) {
        // Only SessionFragmentImplV2 accepts a filter. Any other fragment, or null, is ignored
        // without an error, because instanceof is false for null.
        if (fragment instanceof SessionFragmentImplV2) {
            ((SessionFragmentImplV2) fragment).setConversationFilter(filter);
        }
    }

    @Override
    public void setConversationFragmentScrollListener(Fragment fragment, ScrollListener2 scrollListener) {
        // Same rule as setConversationFilter: the scroll listener is applied only to
        // SessionFragmentImplV2.
        if (fragment instanceof SessionFragmentImplV2) {
            ((SessionFragmentImplV2) fragment).setScrollListener(scrollListener);
        }
    }

    @Override
    public void navToConversationMemberPage(final Activity activity, final String cid) {
        // Delegates with null extras, so only conversation_id is put on the intent.
        navToConversationMemberPage(activity, cid, null);
    }

    @Override
    public void navToConversationMemberPage(final Activity activity, final String cid, final Bundle extras) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                return intent;
            }
        });
    }

    @Override
    public void navToConversationMemberPage(final Activity activity, final String cid, final String title,
                                            final String btnText, final Bundle extras) {
        // Writes the picker title and button text into extras. When the caller passes a Bundle,
        // that same object is modified, so the two keys stay in it after the call returns.
        Bundle bundle = extras;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("key_pick_member_btn_txt", btnText);
        bundle.putString("key_pick_member_title", title);
        navToConversationMemberPage(activity, cid, bundle);
    }

    @Override
    public void navToGroupConversationPage(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and
        // finishes the activities above it, instead of stacking a new copy.
        // navToMineGroupConversationPage follows the same pattern on its own route.
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to("https://qr.dingtalk.com/group_conversation.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return paramIntent;
            }
        });
    }

    @Override
    public void navToMineGroupConversationPage(Activity activity) {
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to("https://qr.dingtalk.com/mine_group_conversation.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return paramIntent;
            }
        });
    }

    @Override
    public void navToConversationPage(Activity activity, Conversation conversation, boolean newTask) {
        // Delegates with a null statisticFrom, so the default route puts im_navigator_from as
        // null.
        navToConversationPage(activity, conversation, newTask, null);
    }

    @Override
    public void navToConversationPage(final Activity activity, final Conversation conversation, final boolean newTask,
                                      final String statisticFrom) {
        // The first matching check wins, in this order: null, parent, hook, tag 7, tag 10,
        // shopping peer, campus group, campus announcement, then the default conversation route.
        // For example, a shopping peer whose tag is 7 opens the office route, because the tag
        // check comes first.
        if (conversation == null) {
            return;
        }

        // A parent conversation opens the children list with the whole conversation in
        // p_conversation. newTask and statisticFrom are not applied on this route.
        if (conversation.isParent()) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/im/children_list.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent paramIntent) {
                    paramIntent.putExtra("p_conversation", conversation);
                    paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return paramIntent;
                }
            });
            return;
        }

        // If a hook registered with ConversationNavigator handles the navigation, this method
        // stops and starts nothing itself.
        if (ConversationNavigator.tryHookConversationNavigation(activity, conversation)) {
            return;
        }
        // Tags 7 and 10 each have their own route. Both routes carry conversation_id and the
        // conversation object, and set CLEAR_TOP. With newTask, SINGLE_TOP and NEW_TASK are added
        // on top of CLEAR_TOP.
        if (conversation.tag() == 7L) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/page/office", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent paramIntent) {
                    paramIntent.putExtra("conversation_id", conversation.conversationId());
                    paramIntent.putExtra("conversation", conversation);
                    paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (newTask) {
                        paramIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return paramIntent;
                }
            });
            return;
        }
        if (conversation.tag() == 10L) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/page/channel", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent paramIntent) {
                    paramIntent.putExtra("conversation_id", conversation.conversationId());
                    paramIntent.putExtra("conversation", conversation);
                    paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (newTask) {
                        paramIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return paramIntent;
                }
            });
            return;
        }

        // Shopping peers and the two campus kinds open aggregated lists instead of the chat page.
        // The last argument, 1 for campus group and 0 for campus announcement, is the same value
        // that navToCampusHrAggregation and navToCampusStudentAggregation pass.
        if (ShoppingConversationHelper.isShoppingPeer(conversation)) {
            ConversationNavigator.navigateToShoppingConversationList(activity, null, newTask);
            return;
        }

        if (ConversationTypes.isCampusGroupConversation(conversation)) {
            ConversationNavigator.navigateToRecruitmentConversationList(activity, null, newTask, 1);
            return;
        }

        if (ConversationTypes.isCampusAnnouncementConversation(conversation)) {
            ConversationNavigator.navigateToRecruitmentConversationList(activity, null, newTask, 0);
            return;
        }

        // Default route. It is the only branch in this method that forwards statisticFrom as
        // im_navigator_from.
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("conversation_id", conversation.conversationId());
                paramIntent.putExtra("conversation", conversation);
                paramIntent.putExtra("im_navigator_from", statisticFrom);
                paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (newTask) {
                    paramIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return paramIntent;
            }
        });
    }

    @Override
    public void navToEmotionStore(Activity activity) {
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to("https://qr.dingtalk.com/im/emotion_store.html");
    }

    @Override
    public void navToConversationPage(Activity activity, String cid, boolean newTask) {
        // Same as the four-argument overload with null extras.
        navToConversationPage(activity, cid, null, newTask);
    }

    @Override
    public void navToConversationPage(final Activity activity, final String cid, final Bundle extras,
                                      final boolean newTask) {

        // Resolves the cid first. An existing conversation goes straight to
        // navToConversationDetail. If none exists, a cid containing ":" (the form
        // getConversationIdByUids builds) is created from the uid that
        // ConversationUtils.getUidFromCid extracts. Any other cid shows a not-exist toast and logs
        // an error.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                if (data != null) {
                    navToConversationDetail(activity, data, extras, newTask);
                } else {
                    if (cid.contains(":")) {
                        CreateConversationParams params = new CreateConversationParams();
                        params.setTitle("");
                        params.setIcon("");
                        params.setMessage(null);
                        params.setTypeMask(1);
                        List<Long> openIds = new ArrayList<Long>();
                        openIds.add(ConversationUtils.getUidFromCid(cid));
                        params.setOpenIds(openIds);
                        // The shopping cid gets extra creation settings: a scheme extension, tag 6
                        // and setForceRpcIfLocalNotExist(true). Other ":" cids are created with
                        // only an empty title and icon, a null message, type mask 1 and the one
                        // open id.
                        if (TextUtils.equals(ShoppingConversationHelper.getShoppingCid(), cid)) {
                            HashMap<String, String> extension = new HashMap<>();
                            extension.put("scheme", "https://qr.dingtalk.com/page/member_messages");
                            params.setExtension(extension);
                            params.setTag(6L);
                            params.setForceRpcIfLocalNotExist(true);
                        }
                        IMEngine.getIMService(ConversationService.class).createConversation(
                                new Callback<Conversation>() {

                                    @Override
                                    public void onProgress(Conversation data, int progress) {
                                    }

                                    @Override
                                    public void onSuccess(Conversation data) {
                                        // navToConversationDetail returns at once if the created
                                        // conversation is null, so a null result here opens
                                        // nothing.
                                        navToConversationDetail(activity, data, extras, newTask);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        // Creation failures, like lookup failures below, show an
                                        // error toast built from the engine's code and reason. No
                                        // callback tells the caller.
                                        ToastUtils5.showErrorToast(code, reason);
                                    }
                                }, params
                        );
                    } else {
                        ToastUtils5.showToast(AppResources11.StringIds.and_ding_conversation_not_exist);
                        TraceLogger2.logError("im", "", "getConv null nav to a group chat which is not exist");
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }
        }, cid);
    }

    @Override
    public void navToConversationPage(final Context context, final String cid, final IntentRewriter intentRewriter) {
        // A null context or empty cid returns before any lookup.
        if (context == null || TextUtils.isEmpty(cid)) {
            return;
        }

        // Same resolve-or-create flow as the Activity overload. It creates through the
        // createConversation(callback, title, icon, message, 1, uid) form, without the shopping
        // settings, and ends in navToConversationInner so that the caller's IntentRewriter is
        // applied.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                if (data != null) {
                    navToConversationInner(context, data, intentRewriter);
                } else {
                    if (cid.contains(":")) {
                        IMEngine.getIMService(ConversationService.class).createConversation(
                                new Callback<Conversation>() {
                                    @Override
                                    public void onProgress(Conversation data, int progress) {
                                    }

                                    @Override
                                    public void onSuccess(Conversation data) {
                                        navToConversationInner(context, data, intentRewriter);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        ToastUtils5.showErrorToast(code, reason);
                                    }
                                }, "", "", null, 1, ConversationUtils.getUidFromCid(cid)
                        );
                    } else {
                        ToastUtils5.showToast(AppResources11.StringIds.and_ding_conversation_not_exist);
                        TraceLogger2.logError("im", "", "nav to a group chat which is not exist");
                    }

                }
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }
        }, cid);
    }

    /**
     * Works from any Context. isActivity records whether the launch comes from an Activity. A
     * non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
     * activity from outside an activity task.
     */
    private void navToConversationInner(Context context, final Conversation conversation,
                                        final IntentRewriter intentRewriter) {
        if (context == null || conversation == null) {
            return;
        }

        final boolean isActivity = context instanceof Activity;

        if (conversation.isParent()) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
            paramNavigator.to("https://qr.dingtalk.com/im/children_list.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    // CLEAR_TOP is set before the caller's rewriter runs and p_conversation is put
                    // after it. The rewriter can add flags and extras, but a p_conversation it
                    // writes is replaced.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intentRewriter != null) {
                        intentRewriter.onIntentRewrite(intent);
                    }
                    intent.putExtra("p_conversation", conversation);
                    if (!isActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return intent;
                }
            });
            return;
        }

        // The caller's rewriter runs once on a blank Intent only to collect its extras for the
        // hook check. If no hook takes over, the same rewriter runs again on the real intent
        // below, so it must cope with being called twice.
        Intent rewriteIntent = new Intent();
        if (intentRewriter != null) {
            intentRewriter.onIntentRewrite(rewriteIntent);
        }

        if (ConversationNavigator.tryHookConversationNavigationWithExtra(context, conversation, null,
                rewriteIntent.getExtras())) {
            return;
        }

        // The tag alone picks the route: 7 opens the office route, 10 the channel route, anything
        // else the conversation route. Unlike navToConversationPage, no shopping or campus check
        // is made here.
        String url = "https://qr.dingtalk.com/page/conversation";
        long tag = conversation.tag();
        if (tag == 7L) {
            url = "https://qr.dingtalk.com/page/office";
        } else if (tag == 10L) {
            url = "https://qr.dingtalk.com/page/channel";
        }

        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        paramNavigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // Flags are set before the rewriter so it can add more. conversation_id and
                // conversation are put after it, so those two keys end up describing this
                // conversation whatever the rewriter wrote.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                );
                if (intentRewriter != null) {
                    intentRewriter.onIntentRewrite(intent);
                }
                intent.putExtra("conversation_id", conversation.conversationId());
                intent.putExtra("conversation", conversation);
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return intent;
            }
        });
    }

    /**
     * Static helper for the cid-based overload. The caller's extras reach both the hook check and
     * the final intent.
     */
    private static void navToConversationDetail(final Activity activity, final Conversation conversation,
                                                final Bundle extras, final boolean newTask) {

        if (conversation == null) {
            return;
        }

        if (conversation.isParent()) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/im/children_list.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("p_conversation", conversation);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return intent;
                }
            });
            return;
        }

        // Here the hook check gets the caller's extras and runs before both the tag and the
        // shopping/campus checks.
        if (ConversationNavigator.tryHookConversationNavigationWithExtra(activity, conversation, null, extras)) {
            return;
        }

        // The tag takes precedence. Tag 7 or 10 sets the route and skips the shopping and campus
        // checks, because they are in the same else-if chain. Any other conversation that matches
        // one of those checks opens its aggregated list and returns.
        String url = "https://qr.dingtalk.com/page/conversation";
        long tag = conversation.tag();
        if (tag == 7L) {
            url = "https://qr.dingtalk.com/page/office";
        } else if (tag == 10L) {
            url = "https://qr.dingtalk.com/page/channel";
        } else if (ShoppingConversationHelper.isShoppingPeer(conversation)) {
            ConversationNavigator.navigateToShoppingConversationList(activity, null, newTask);
            return;
        } else if (ConversationTypes.isCampusGroupConversation(conversation)) {
            ConversationNavigator.navigateToRecruitmentConversationList(activity, null, newTask, 1);
            return;
        } else if (ConversationTypes.isCampusAnnouncementConversation(conversation)) {
            ConversationNavigator.navigateToRecruitmentConversationList(activity, null, newTask, 0);
            return;
        }

        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        navigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // Caller extras are copied first, so the conversation_id and conversation put
                // afterwards overwrite extras with the same names.
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.putExtra("conversation_id", conversation.conversationId());
                intent.putExtra("conversation", conversation);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return intent;
            }
        });
    }

    @Override
    public void navToConversationSettingPage(Activity activity, final String cid) {
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        // ConversationUtils.getSettingsUrl chooses the settings route from the cid. The cid also
        // goes in as conversation_id.
        navigator.to(ConversationUtils.getSettingsUrl(cid), new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                return intent;
            }
        });
    }

    @Override
    public void listConversation(int type, final DataListener2<List<Conversation>> listener) {
        // Passes 0 and the caller's type to listConversations unchanged. With a null listener both
        // result and error are discarded.
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> data, int progress) {

            }

            @Override
            public void onSuccess(List<Conversation> data) {
                if (listener != null) {
                    listener.onDataReceived(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        }, 0, type);
    }

    @Override
    public void getConversationOwner(String cid, final DataListener2<Long> listener) {
        // Looks up the owner by cid. When no owner is available, onException is called with a null
        // code and a null reason, so listeners must accept nulls there.
        ConversationUtils.fetchOwnerIdByCid(cid, new ConversationUtils.OwnerIdListener() {
            @Override
            public void onOwnerIdReceived(long ownerId) {
                if (listener != null) {
                    listener.onDataReceived(ownerId);
                }
            }

            @Override
            public void onOwnerUnavailable() {
                if (listener != null) {
                    listener.onException(null, null);
                }
            }
        });

    }

    @Override
    public MessageContent buildEncryptMessageContent(Message message, SpaceDo spaceDo, CryptionDo cryptionDo) {
        // Returns null unless message, spaceDo and cryptionDo are all non-null.
        MessageContent messageContent = null;
        if (message != null && spaceDo != null && cryptionDo != null) {
            Map<String, String> props = new HashMap<>();
            // The encryption keys (isEncrypt "1", oid, appId, priority, f_size) are added only
            // when cryptionDo.status is 0. The space id, file id, type and name are added in both
            // cases. Numbers are written with Long.toString, so an orgId of 12 becomes "12".
            if (cryptionDo.status == 0) {
                props.put("isEncrypt", "1");
                props.put("oid", Long.toString(cryptionDo.orgId));
                props.put("appId", cryptionDo.appId);
                props.put("priority", cryptionDo.priority);
                props.put("f_size", Long.toString(spaceDo.fileSize));
            }

            props.put("s_id", spaceDo.spaceId);
            props.put("f_id", spaceDo.fileId);
            props.put("f_type", spaceDo.fileType);
            props.put("f_name", spaceDo.fileName);

            messageContent = IMEngine.getIMService(MessageBuilder.class).buildEncryptMessageContent(message, props);
        }
        return messageContent;
    }

    @Override
    public void updateConversationExtension(String cid, HashMap<String, String> map) {
    }

    @Override
    public void getConversationMember(String cid, final DataListener2<List<Member>> listener) {
        // Passes true to getConversation as given. Member results, member errors and a null
        // conversation (code "-1") go to the listener only when it is non-null.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                if (data != null) {
                    data.getMembers(new Callback<List<Member>>() {
                        @Override
                        public void onProgress(List<Member> data, int progress) {

                        }

                        @Override
                        public void onSuccess(List<Member> data) {
                            if (listener != null) {
                                listener.onDataReceived(data);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (listener != null) {
                                listener.onException(code, reason);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onException("-1", "conversation is null.");
                    }
                }

            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        }, cid, true);
    }

    @Override
    public void stayOnTop(String cid, boolean stay, DataListener2 listener) {
    }

    @Override
    public String getConversationIconFromUserList(List<UserProfileObject> userList, boolean includeSelf) {
        return ConversationTools.getInstance().buildIconString(userList, includeSelf);
    }

    @Override
    public String getConversationTitleFromUserList(List<UserProfileObject> userList, boolean includeSelf) {
        return ConversationTools.getInstance().buildTitle(userList, includeSelf);
    }

    @Override
    public long getUidFromSingleChatConversation(String cid) {
        return ConversationUtils.getUidFromCid(cid);
    }

    @Override
    public void nav2MsgForwardPage(final Context context, final String mid, final Bundle extras) {
        // message_id and forward mode 2 are put only for a non-empty mid. extras are copied after
        // them and can override both. setFlags replaces every flag on the intent with NEW_TASK
        // instead of adding to the existing ones.
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (!TextUtils.isEmpty(mid)) {
                    intent.putExtra("message_id", String.valueOf(mid));
                    intent.putExtra("intent_key_im_forward_mode", 2);
                }
                if (extras != null) {
                    intent.putExtras(extras);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        });
    }

    @Override
    public void nav2MsgForwardPage(final Context context, final Bundle extras, final String action, final String type) {
        // Supplies FLAG_ACTIVITY_NEW_TASK as the default flags for the five-argument overload.
        nav2MsgForwardPage(context, extras, action, type, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void nav2MsgForwardPage(final Context context, final Bundle extras, final String action, final String type,
                                   final int flags) {
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent rewriteIntent) {
                // Extras are copied first, then action and type are set directly. flags are added,
                // not replaced, and only when positive, so 0 leaves the intent's own flags
                // untouched.
                if (extras != null) {
                    rewriteIntent.putExtras(extras);
                }
                rewriteIntent.setAction(action);
                rewriteIntent.setType(type);
                if (flags > 0) {
                    rewriteIntent.addFlags(flags);
                }
                return rewriteIntent;
            }
        });
    }

    @Override
    public void nav2MsgForwardPage(final Context context, final String mid, final Bundle extras, final int flags) {
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // Same as the three-argument form except for flags: a positive value replaces all
                // flags via setFlags, and 0 leaves them as they are, so NEW_TASK is not forced.
                if (!TextUtils.isEmpty(mid)) {
                    intent.putExtra("message_id", String.valueOf(mid));
                    intent.putExtra("intent_key_im_forward_mode", 2);
                }
                if (extras != null) {
                    intent.putExtras(extras);
                }

                if (flags > 0) {
                    intent.setFlags(flags);
                }

                return intent;
            }
        });
    }

    @Override
    public void getBurnConversationCount(final DataListener2<Integer> listener) {
        // Lists with arguments 0 and 3 and counts the conversations whose tag is 4, skipping null
        // entries. For tags [4, 1, 4] the listener receives 2.
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {

            @Override
            public void onProgress(List<Conversation> data, int progress) {

            }

            @Override
            public void onSuccess(List<Conversation> data) {
                int count = 0;
                for (Conversation conversation : data) {
                    if (conversation != null && conversation.tag() == 4L) {
                        count++;
                    }
                }
                if (listener != null) {
                    listener.onDataReceived(count);

                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);

                }
            }
        }, 0, 3);
    }

    @Override
    public int getBurnChatUnreadCount() {
        return ImMessageManager.getInstance().getBurnChatUnreadCount();
    }

    @Override
    public void registerListConversationListener(Activity activity, MessageEvents.MessageListener2 listener) {
        // The listener is wrapped by the event butler's newCallback for the activity. The wrapped
        // callback is stored in ListenerRegistry2 under that activity, not under the raw listener.
        ListenerRegistry2.addListener(activity, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, MessageEvents.MessageListener2.class, activity));
    }

    @Override
    public void registerSessionFragmentDataReadyListener(final Activity activity,
                                                         DingtalkBaseFragment fragment,
                                                         final MessageEvents.MessageListener2 listener) {

        // Only SessionFragmentImplV2 takes the business listener, wrapped for the activity in the
        // same way. Other fragments are ignored.
        if (fragment instanceof SessionFragmentImplV2) {
            ((SessionFragmentImplV2) fragment).setBizListener(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, MessageEvents.MessageListener2.class, activity));
        }
    }

    @Override
    public String getConversationPageUri() {
        // The same route string that navToConversationPage opens by default.
        return "https://qr.dingtalk.com/page/conversation";
    }

    @Override
    public void onMessageCountDownPause() {
        // Pause and resume both forward to the MessageCountDownManager singleton, so they act on
        // countdowns across the app, not only in one conversation.
        MessageCountDownManager.getInstance().pause();
    }

    @Override
    public void onMessageCountDownResume() {
        MessageCountDownManager.getInstance().resume();
    }

    @Override
    public String getCurrentConversationId() {
        // The current-conversation methods share the CurrentConversation singleton.
        // setCurrentConversation records the cid, the pause/resume pair tracks whether the window
        // is hidden, and exitCurrentConversation passes the cid to onWindowClosed.
        return CurrentConversation.getInstance().getCurrentCid();
    }

    @Override
    public boolean isCurrentConversationPause() {
        return CurrentConversation.getInstance().isWindowHidden();
    }

    @Override
    public void setCurrentConversationPause() {
        CurrentConversation.getInstance().onWindowHidden();
    }

    @Override
    public void setCurrentConversationResume() {
        CurrentConversation.getInstance().onWindowShown();
    }

    @Override
    public void setCurrentConversation(String cid) {
        CurrentConversation.getInstance().setCurrentCid(cid);
    }

    @Override
    public void exitCurrentConversation(String cid) {
        CurrentConversation.getInstance().onWindowClosed(cid);
    }

    @Override
    public void nav2FileHelperPage(Context context) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        nav.to("https://qr.dingtalk.com/page/fileshelper", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                // Without a cid argument, the file-helper cid comes from
                // ConversationUtils.getFileHelperCid().
                paramIntent.putExtra("conversation_id", ConversationUtils.getFileHelperCid());
                return paramIntent;
            }
        });
    }

    @Override
    public void nav2FileHelperPage(Context context, final String cid) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        nav.to("https://qr.dingtalk.com/page/fileshelper", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("conversation_id", cid);
                return paramIntent;
            }
        });
    }

    @Override
    public void nav2FileHelperSettingPage(Context context, final String cid) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        nav.to("https://qr.dingtalk.com/fileshelper/settings.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                return intent;
            }
        });
    }

    @Override
    public String getFileHelerPageUri() {
        return "https://qr.dingtalk.com/page/fileshelper";
    }

    @Override
    public void groupMembersView(long orgId, List<Long> uidList,
                                 DataListener2<List<GroupMembersViewObject>> listener) {
        // Delegates with null request field bits. The four-argument overload passes the caller's
        // bits instead.
        ServiceHub.getInstance().getContactService().listGroupMembers(orgId, uidList, null, listener);
    }

    @Override
    public void groupMembersView(long orgId, List<Long> uidList, Long requestFieldBits,
                                 DataListener2<List<GroupMembersViewObject>> listener) {
        ServiceHub.getInstance().getContactService().listGroupMembers(orgId, uidList, requestFieldBits, listener);
    }

    @Override
    public void createDeptGroup(long orgId, long deptId, boolean useDeptName,
                                DataListener2<String> listener) {
        // Passes orgId, deptId, useDeptName and the listener to the contact service's
        // getGroupSetting unchanged.
        ServiceHub.getInstance().getContactService().getGroupSetting(orgId, deptId, useDeptName, listener);
    }

    @Override
    public void nav2CrmConversationPage(final Activity activity, String customerId) {
        // customerId is parsed with NumberParser and sent to getGroupTitle, and the listener is
        // wrapped for the activity. A non-empty result is used as a cid and opened without a new
        // task. An empty result does nothing, and an error shows a toast.
        long customerIdLong = NumberParser.parseLong(customerId);
        EventButler paramEventButler = (EventButler) Doraemon
                .getArtifact("EVENTBUTLER");
        ServiceHub
                .getInstance()
                .getContactService()
                .getGroupTitle(
                        customerIdLong,
                        paramEventButler.newCallback(
                                new DataListener2<String>() {

                                    @Override
                                    public void onProgress(Object id,
                                                           int progress) {
                                    }

                                    @Override
                                    public void onDataReceived(String result) {
                                        String cid = result;
                                        if (!TextUtils.isEmpty(cid)) {
                                            navToConversationPage(activity, cid, false);
                                        }
                                    }

                                    @Override
                                    public void onException(String code,
                                                            String reason) {
                                        ToastUtils5.showErrorToast(code, reason);

                                    }
                                },
                                DataListener2.class, activity
                        )
                );
    }

    @Override
    public void nav2ConversationCreateGuidePage(Activity activity, boolean isHideBurnChat) {
        // Opens the normal create-conversation flow through go2CreateConversation with no source.
        go2CreateConversation(activity);
    }

    @Override
    public void nav2AvatarSetting(Activity activity, int requestCode, String oldAvatar, boolean isEnterpriseAvatar,
                                  String enterpriseName, String enterpriseIcon) {
        if (activity != null) {
            // The two avatar overloads put the same four extras but return the result in different
            // ways. This one uses startActivityForResult with requestCode. The other sets
            // send_result_by_broadcast and calls plain startActivity.
            final Intent intent = new Intent(activity, AvatarSettingActivity.class);
            intent.putExtra("avatar", oldAvatar);
            intent.putExtra("use_enterprise_icon", isEnterpriseAvatar);
            intent.putExtra("enterprise_name", enterpriseName);
            intent.putExtra("enterprise_icon", enterpriseIcon);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void nav2AvatarSetting(Activity activity, String oldAvatar, boolean isEnterpriseAvatar,
                                  String enterpriseName, String enterpriseIcon) {
        if (activity != null) {
            final Intent intent = new Intent(activity, AvatarSettingActivity.class);
            intent.putExtra("avatar", oldAvatar);
            intent.putExtra("use_enterprise_icon", isEnterpriseAvatar);
            intent.putExtra("enterprise_name", enterpriseName);
            intent.putExtra("enterprise_icon", enterpriseIcon);
            intent.putExtra("send_result_by_broadcast", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void nav2JoinGroupPage(final Activity activity, final String qrCode) {
        // The four join-group overloads open one route and differ only in the extra they add:
        // qrcode_key, a whole bundle, intent_conversation_group_id, or cid.
        final String url = "https://qr.dingtalk.com/im/join_group_confirm.html";
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        navigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("qrcode_key", qrCode);
                return intent;
            }
        });
    }

    @Override
    public void nav2JoinGroupPage(Context context, final Bundle bundle) {
        final String url = "https://qr.dingtalk.com/im/join_group_confirm.html";
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                return intent;
            }
        });
    }

    @Override
    public void nav2JoinGroupPageByGroupId(final Context context, final String groupId) {
        final String url = "https://qr.dingtalk.com/im/join_group_confirm.html";
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_conversation_group_id", groupId);
                return intent;
            }
        });
    }

    @Override
    public void nav2JoinGroupPageByCid(final Context context, final String cid) {
        final String url = "https://qr.dingtalk.com/im/join_group_confirm.html";
        final Navigator navigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        navigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("cid", cid);
                return intent;
            }
        });
    }

    @Override
    public void nav2ChooseGroupConversationPage(final Activity activity, final long orgId) {
        // The first three chooser overloads share a route. Each extra boolean parameter adds one
        // more extra: only-my-group, then allow-create-group.
        final String url = "https://qr.dingtalk.com/choose_enterprise_group_conversation.html";
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to(url, new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("org_id", orgId);
                return paramIntent;
            }

        });
    }

    @Override
    public void nav2ChooseGroupConversationPage(
            final Activity activity, final long orgId, final boolean onlyMyGroup) {
        final String url = "https://qr.dingtalk.com/choose_enterprise_group_conversation.html";
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to(url, new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("org_id", orgId);
                paramIntent.putExtra("intent_key_only_show_my_group", onlyMyGroup);
                return paramIntent;
            }

        });
    }

    @Override
    public void nav2ChooseGroupConversationPage(
            final Activity activity, final long orgId, final boolean onlyMyGroup,
            final boolean isAllowCreateGroup) {
        final String url = "https://qr.dingtalk.com/choose_enterprise_group_conversation.html";
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to(url, new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("org_id", orgId);
                paramIntent.putExtra("intent_key_only_show_my_group", onlyMyGroup);
                paramIntent.putExtra("intent_key_allow_create_group", isAllowCreateGroup);
                return paramIntent;
            }

        });
    }

    @Override
    public void nav2ChooseGroupConversationPage(
            final Activity activity, final Bundle bundle) {
        // This bundle overload opens the route that navToGroupConversationPage uses, not the
        // enterprise chooser route of the other overloads, and sets no CLEAR_TOP.
        final String url = "https://qr.dingtalk.com/group_conversation.html";
        final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
        paramNavigator.to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                if (bundle != null) {
                    paramIntent.putExtras(bundle);
                }
                return paramIntent;
            }
        });
    }

    @Override
    public void nav2VideoPlayerPage(Activity act, VideoMessageObject videoMsgObject) {
        if (act == null || videoMsgObject == null) {
            return;
        }
        // When VideoHelper.isVideoPlayDisabled() returns true, playback goes through
        // VideoHelper.startVideoPlayer with a VideoPlayInfo built from the message object and
        // source type 1. Otherwise VideoPlayerActivity is started directly.
        if (VideoHelper.isVideoPlayDisabled()) {
            VideoPlayInfo.VideoPlayInfoBuilder builder = VideoHelper.buildVideoPlayInfo(videoMsgObject);
            builder.setVideoUrl(videoMsgObject.videoUrl);
            builder.setVideoAuthUrl(videoMsgObject.videoAuthUrl);
            builder.setVideoSize(videoMsgObject.size);
            builder.setVideoPicUrl(videoMsgObject.thumbUrl);
            builder.setVideoPicAuthUrl(videoMsgObject.thumbAuthUrl);
            builder.setVideoMessageObject(videoMsgObject);
            builder.setVideoSourceType(1);
            VideoHelper.startVideoPlayer(act, builder.build());
            return;
        }
        Intent video = new Intent(act, VideoPlayerActivity.class);
        Bundle bundle = VideoHelper.buildAuthBundle(videoMsgObject);
        // The auth bundle is copied first and the named extras after it, so a named key wins over
        // an auth entry with the same name.
        video.putExtras(bundle);
        video.putExtra("video_url", videoMsgObject.videoUrl);
        video.putExtra("video_auth_url", videoMsgObject.videoAuthUrl);
        video.putExtra("video_size", videoMsgObject.size);
        video.putExtra("video_pic_url", videoMsgObject.thumbUrl);
        video.putExtra("video_pic_auth_url", videoMsgObject.thumbAuthUrl);
        video.putExtra("video_message_object", videoMsgObject);
        act.startActivity(video);
    }

    @Override
    public void getCidByChatId(final Activity activity, long orgId, String chatId, final DataListener2 cidListener) {
        // Delegates to the contact service's updateGroupIcon with orgId and chatId, wrapping the
        // listener for the activity.
        ServiceHub.getInstance().getContactService().updateGroupIcon(orgId, chatId,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(cidListener, DataListener2.class, activity));
    }

    @Override
    public void getChatIdByCid(long orgId, String cid, final DataListener2 chatIdListener) {
        // Delegates to the contact service's updateGroupName. Unlike getCidByChatId, the listener
        // is passed unwrapped.
        ServiceHub.getInstance().getContactService().updateGroupName(orgId, cid, chatIdListener);
    }

    @Override
    public void addGroupFromSearch(final Activity activity, final String cid, final int requestCode, final Callback<Void> wrapCallback) {
        // A null activity or empty cid fails at once with "params invalid" and an empty code.
        if (activity != null && !TextUtils.isEmpty(cid)) {
            // verifyPublicCid resolves the cid to a ConversationCard. The callback is wrapped for
            // the activity through ArtifactLocator.newCallback.
            IMEngine.getIMService(ConversationService.class).verifyPublicCid(ArtifactLocator
                    .newCallback(new Callback<ConversationCard>() {
                        @Override
                        public void onProgress(ConversationCard conversationCard, int i) {
                        }

                        @Override
                        public void onSuccess(ConversationCard conversationCard) {
                            // Either a null card or a card without a conversation is reported with
                            // an empty code, so callers tell the two apart by the reason text.
                            if (conversationCard == null) {
                                if (wrapCallback != null) {
                                    wrapCallback.onException("", "invalid conversationCard");
                                }
                                return;
                            }
                            final Conversation conversation = conversationCard.getConversation();
                            if (conversation == null) {
                                if (wrapCallback != null) {
                                    wrapCallback.onException("", "invalid conversation");
                                }
                                return;
                            }

                            // Any join type other than ONLY_MASTER joins directly through
                            // IMIService.addGroupMemberBySearch, with the card's owner id as the
                            // second argument. wrapCallback then receives onSuccess(null) or the
                            // error. ONLY_MASTER instead starts ApplyJoinGroupActivity for
                            // requestCode, with origin 2 and the owner as inviter_id, and on that
                            // path wrapCallback is not called.
                            if (conversation.joinValidationType() != Conversation.JoinValidationType.ONLY_MASTER) {
                                //自由入群
                                ResultCallback4<Void> resultCallback = new ResultCallback4<Void>() {
                                    @Override
                                    public void dispatchError(String error,
                                                              String details, Throwable t) {
                                        if (wrapCallback != null) {
                                            wrapCallback.onException(error, details);
                                        }
                                    }

                                    @Override
                                    public void dispatchResult(Void result) {
                                        if (wrapCallback != null) {
                                            wrapCallback.onSuccess(null);
                                        }
                                    }
                                };
                                ServiceLocator3.getService(IMIService.class).addGroupMemberBySearch(
                                        conversation.conversationId(),
                                        conversationCard.getOwnerId(),
                                        resultCallback);
                            } else {
                                //群聊验证
                                Intent intent = new Intent(activity, ApplyJoinGroupActivity.class);
                                intent.putExtra("conversation", conversation);
                                intent.putExtra("inviter_id", conversationCard.getOwnerId());
                                intent.putExtra("origin", 2);
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (wrapCallback != null) {
                                wrapCallback.onException(code, reason);
                            }
                        }
                    }, Callback.class, activity), cid);
        } else {
            if (wrapCallback != null) {
                wrapCallback.onException("", "params invalid");
            }
        }

    }

    @Override
    public void init(Application app) {
        // Registers six data source classes with DataSourceFactory, each under the key string next
        // to it. Three keys come from class TAG constants and three are literals, so code that
        // fetches these sources must use exactly these strings.
        DataSourceFactory.getInstance().registerDataSource(BurnCountSourceImpl.TAG, BurnCountSourceImpl.class);
        DataSourceFactory.getInstance().registerDataSource(EncryptKeyDataSource.TAG, EncryptKeyDataSource.class);
        DataSourceFactory.getInstance().registerDataSource(GroupThemeDao.TAG, GroupThemeDao.class);
        DataSourceFactory.getInstance().registerDataSource("DraftDataSourceImpl", DraftDataSourceImpl.class);
        DataSourceFactory.getInstance().registerDataSource("MemberDatabase", MemberDatabaseSource.class);
        DataSourceFactory.getInstance().registerDataSource("ToolbarSourceImpl", ToolbarLocalSourceImpl.class);
    }

    @Override
    public String getEnterpriseIcon(HashMap<String, String> extension, String tag) {
        return ConversationUtils.getEnterpriseIcon(extension, tag);
    }

    @Override
    public String getConversationIcon(Conversation conversation) {
        // Picks the icon. The enterprise icon type uses the org logo media id from the current
        // user's employee extension for the conversation's org. Other conversations use the
        // extension-based enterprise icon for their tag, and fall back to groupIcon when that is
        // empty.
        String url = null;
        if (conversation != null) {
            if (conversation.groupIconType() == Conversation.GroupIconType.ENTERPRISE.typeValue()) {
                ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
                long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
                OrgEmployeeExtensionObject orgSupplyBean = contactInterface.getCurrentOrgEmployeeExtension(orgId);
                // All three levels must be non-null. Otherwise url stays null.
                if (orgSupplyBean != null && orgSupplyBean.orgDetail != null &&
                        orgSupplyBean.orgDetail.logoMediaId != null) {
                    url = orgSupplyBean.orgDetail.logoMediaId;
                }
            } else {
                url = ConversationUtils.getEnterpriseIcon((HashMap<String, String>) conversation.extension(),
                        (int) conversation.tag());
                if (TextUtils.isEmpty(url)) {
                    url = conversation.groupIcon();
                }
            }
        }

        // When the config's filterInvalidIcon is on, a url that is neither a convertible media id
        // nor a valid URL is replaced with "". Callers can therefore get "" instead of an unusable
        // value.
        if (IMInterface.getInterfaceImpl().getConfigModel().conversationConfig.filterInvalidIcon
                && !MediaIdUtils.isConvertibleUrl(url)
                && !MediaUrlUtils.isValidUrl(url)) {
            url = "";
        }

        return url;
    }

    @Override
    public void attachOnCreate() {
        // Starts session statistics and then XpnManager.
        IMSessionStatistic.getInstance().init();
        XpnManager.getInstance().init();
    }

    @Override
    public void onApplicationCreate() {
        // Runs super first, then registers message listeners, installs the default emoji callback,
        // and initialises mini apps, the card controller and the doc page preload, in that order.
        super.onApplicationCreate();
        ImMessageManager.getInstance().registerListeners();
        initDynamicDefaultEmoji();
        MiniAppManager.getInstance().initComponent();
        CardController.init();
        DocPagePreloader.preloadDocPage();
        // The listener is created and registered only once, so repeated calls do not stack
        // listeners. Every connection then calls registerXpn again.
        if (mConnectionListener == null) {
            mConnectionListener = new AbstractConnectionListener() {
                @Override
                public void onConnected() {
                    XpnManager.getInstance().registerXpn();
                }
            };
            WKManager.registerConnectionListener(mConnectionListener);
        }
    }

    @Override
    public String getConversationExtensionIcon(Map<String, String> extension) {
        if (extension != null) {
            // Reads only the "icon" key. A null extension returns null.
            return extension.get("icon");
        }

        return null;
    }

    @Override
    public void addGroupMember(final String cid, long uid, final DataListener2<Void> listener) {
        // Delegates to GroupApiImpl.addAdmin with the same cid, uid and listener.
        GroupApiImpl.getInstance().addAdmin(cid, uid, listener);
    }

    @Override
    public void addGroupMemberByBizId(String cid, AddGroupBizObject addGroupBizObject, DataListener2<Void> listener) {
        // A null object reports "400" when a listener exists and returns either way.
        if (addGroupBizObject == null) {
            if (listener != null) {
                listener.onException("400", "addGroupBizObject is null");
            }
            return;
        }

        // Only type, dest and inviterUid are copied into the request model.
        AddGroupBizModel addGroupBizModel = new AddGroupBizModel();
        addGroupBizModel.type = addGroupBizObject.type;
        addGroupBizModel.dest = addGroupBizObject.dest;
        addGroupBizModel.inviterUid = addGroupBizObject.inviterUid;

        GroupApiImpl.getInstance().addGroupMembers(cid, addGroupBizModel, listener);
    }

    @Override
    public void createApprovalGroup(ConversationInfo info, DataListener2<String> listener) {
        // A null info reports "400" when a listener exists. Otherwise the fields below are copied
        // into the model as written and sent through the module service.
        if (info == null) {
            if (listener != null) {
                listener.onException("400", "approvalGroupCreateObject is null");
            }
            return;
        }

        ApprovalGroupCreateModel approvalGroupCreateModel = new ApprovalGroupCreateModel();
        approvalGroupCreateModel.orgId = info.conversationId;
        approvalGroupCreateModel.title = info.title;
        approvalGroupCreateModel.uids = info.memberIds;
        approvalGroupCreateModel.processInstanceId = info.avatarUrl;

        ServiceHub.getInstance().getModuleService().createApprovalGroup(approvalGroupCreateModel, listener);
    }

    @Override
    public void createConvByCallRecord(List<Long> uids, DataListener2<String> listener) {
        GroupApiImpl.getInstance().getGroupNames(uids, listener);
    }

    @Override
    public AbstractAtMeAction createBurnChat(Activity firstActivity, long uid, AbstractAtMeAction.ResultListener listener) {
        // Delegates with a null source. The four-argument overload passes the caller's from value
        // instead.
        return BurnChatHelper.getInstance().createBurnChat(firstActivity, uid, null, listener);
    }

    @Override
    public AbstractAtMeAction createBurnChat(Activity firstActivity, long uid, String from, AbstractAtMeAction.ResultListener listener) {
        return BurnChatHelper.getInstance().createBurnChat(firstActivity, uid, from, listener);
    }

    @Override
    public void createAllEmpGroup(long orgId, DataListener2<String> listener) {
        // Delegates to GroupApiImpl.getGroupOwner with the org id.
        GroupApiImpl.getInstance().getGroupOwner(orgId, listener);
    }

    @Override
    public void disbandAllEmpGroup(long orgId, DataListener2<Void> listener) {
        // Delegates to GroupApiImpl.dismissGroup with the org id.
        GroupApiImpl.getInstance().dismissGroup(orgId, listener);
    }

    @Override
    public int getConversationDescIconRes(Conversation conversation) {
        // The two getConversationDescIconRes overloads go to the encrypt-aware ConversationUtils
        // lookups. The NoEncrypt variants below call getIconRes instead.
        return ConversationUtils.getIconResWithEncrypt(conversation);
    }

    @Override
    public int getConversationDescIconRes(int tag, Map<String, String> extension) {
        return ConversationUtils.getIconResByExtension(tag, extension);
    }

    @Override
    public int getConversationDescIconResNoEncrypt(Conversation conversation) {
        return ConversationUtils.getIconRes(conversation);
    }

    @Override
    public int getConversationDescIconResNoEncrypt(int tag, Map<String, String> extension) {
        return ConversationUtils.getIconRes(tag, extension);
    }

    @Override
    public void fillConversationAvatarIcons(Conversation conversation, AvatarImageView avatarImageView) {
        // Both fillConversationAvatarIcons overloads forward to ConversationUtils.setEncryptIcon,
        // from a Conversation or from tag and extension.
        ConversationUtils.setEncryptIcon(conversation, avatarImageView);
    }

    @Override
    public void fillConversationAvatarIcons(int tag, Map<String, String> extension,
                                            AvatarImageView avatarImageView) {
        ConversationUtils.setEncryptIcon(tag, extension, avatarImageView);
    }

    @Override
    public Map<String, String> encrypt(String corpId, Map<String, String> plainText) {
        // Encrypts each non-null value in place with EncryptKeyManager under corpId and returns
        // the same map object. Null values are left as they are. A null corpId or map returns
        // null.
        if (plainText != null && corpId != null) {
            Iterator<Map.Entry<String, String>> i = plainText.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                String key = entry.getKey();
                if (entry.getValue() != null) {
                    String value = entry.getValue();
                    // The first failing value ends the pass: it is logged and null is returned.
                    // Values already encrypted before it stay replaced in the caller's map.
                    try {
                        String encodeV = EncryptKeyManager.getInstance().encrypt(corpId, value);//通过加密模块加密
                        plainText.put(key, encodeV);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        TraceLogger2.logError("crypto", "interface encrypt", e.getMessage());
                        return null;
                    }
                }
            }
        } else {
            plainText = null;
        }
        return plainText;
    }

    @Override
    public boolean encrypt(CryptionDo cryptionDo) {
        // The file-level encrypt and decrypt both take a CryptionDo and return the CryptoHelper
        // result.
        return CryptoHelper.getInstance().encryptFile(cryptionDo);
    }

    @Override
    public boolean decrypt(CryptionDo cryptionDo) {
        return CryptoHelper.getInstance().decryptFile(cryptionDo);
    }

    @Override
    public Map<String, String> decrypt(String corpId, Map<String, String> encryptText) {
        // The same in-place pass in reverse. A value that fails to decrypt is logged and left
        // unchanged while the loop goes on, so the returned map can hold both decrypted and
        // undecrypted values.
        if (encryptText != null && corpId != null) {
            Iterator<Map.Entry<String, String>> i = encryptText.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                String key = entry.getKey();
                if (entry.getValue() != null) {
                    String value = entry.getValue();
                    try {
                        String decodeV = EncryptKeyManager.getInstance().decrypt(corpId, value);//通过加密模块解密
                        encryptText.put(key, decodeV);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        TraceLogger2.logError("crypto", "interface decrypt", e.getMessage());
                    }
                }
            }
        } else {
            encryptText = null;
        }

        return encryptText;
    }

    @Override
    public EncryptHelper getEncryptHelper() {
        // Returns a new EncryptHelperImpl on every call.
        return new EncryptHelperImpl();
    }

    @Override
    public void getOrCreateFilesHelper(final Callback<Conversation> callback) {
        ConversationUtils.openFilesHelper(callback);
    }

    @Override
    public void navToPublicConversationAndUpdateTag(final Activity activity, final String cid, final long tag, final String staticsFrom, final boolean newTask) {
        // Opens the conversation with the given tag and routes to it with staticsFrom. On failure
        // it logs and falls back to the cid overload, which resolves or creates the conversation
        // without the tag and without staticsFrom.
        ConversationUtils.openConversationWithTag(cid, tag, new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                navToConversationPage(activity, data, newTask, staticsFrom);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("navToPublicConversationAndUpdateTag onException s:", code, ", s1:", reason));
                navToConversationPage(activity, cid, newTask);
            }
        });
    }

    @Override
    public void onLogout() {
        // Logout calls releaseModules and login success calls suspendModules on the same
        // ImMessageManager singleton.
        ImMessageManager.getInstance().releaseModules();
    }

    @Override
    public void onLoginSuccess() {
        ImMessageManager.getInstance().suspendModules();
    }

    @Override
    public void includeSubDept(long orgId, long deptId, boolean includeHide, DataListener2 listener) {
        ServiceHub.getInstance().getContactService().setMemberFlag(orgId, deptId, includeHide, listener);
    }

    @Override
    public void excludeSubDept(long orgId, long deptId, DataListener2 listener) {
        ServiceHub.getInstance().getContactService().removeAdmin(orgId, deptId, listener);
    }

    @Override
    public void startVideoRecording(Activity activity, int requestCode, int maxTime) {
        // The recording overloads all go to the VideoRecordManager singleton. Each adds parameters
        // in the order that the matching manager overload takes them.
        VideoRecordManager.getInstance().startRecording(activity, requestCode, maxTime);
    }

    @Override
    public void startVideoRecording(Activity activity, int requestCode, int maxTime, int cameraPosition) {
        VideoRecordManager.getInstance().startRecording(activity, requestCode, maxTime, cameraPosition);
    }

    @Override
    public void startVideoRecording(Activity activity, int requestCode, int maxTime, int cameraPosition, int minTime) {
        VideoRecordManager.getInstance().startRecording(activity, requestCode, maxTime, cameraPosition, minTime);
    }

    @Override
    public void startVideoRecording(
            Activity activity, int requestCode, int mode, int cameraPosition,
            int maxTime, int minTime, int quality) {
        // The argument order differs from this method's parameters. The manager receives maxTime,
        // cameraPosition, minTime, mode, quality, while this method takes mode before
        // cameraPosition. Keep both sides in step when changing either one.
        VideoRecordManager.getInstance().startRecording(
                activity, requestCode, maxTime, cameraPosition, minTime, mode, quality);

    }

    @Override
    public void startVideoRecordingForMeeting(
            Activity activity, int requestCode, int cameraPosition, int maxTime, int minTime,
            boolean enableFilter, boolean enableProps, String templateId) {
        // Forwarded in the order received, with the filter, props and template settings last.
        VideoRecordManager.getInstance().startRecording(
                activity, requestCode, cameraPosition, maxTime, minTime, enableFilter, enableProps, templateId);
    }

    @Override
    public boolean isVideoRecordingSupport() {
        return VideoRecordManager.getInstance().canRecord();
    }

    @Override
    public VideoRecordResult bundle2VideoRecordResult(Bundle bundle) {
        // Reads five keys. Missing ints read as 0 and missing strings as null, and a null bundle
        // returns a result holding only defaults. The cover path is read from key tempCoverPath
        // into tempPicPath.
        VideoRecordResult result = new VideoRecordResult();
        if (bundle != null) {
            result.tempVideoPath = bundle.getString("tempVideoPath");
            result.tempPicPath = bundle.getString("tempCoverPath");
            result.width = bundle.getInt("videoWidth");
            result.height = bundle.getInt("videoHeight");
            result.duration = bundle.getInt("videoDuration");
        }

        return result;
    }

    @Override
    public void playVideo(Activity activity, String videoUrl, long videoSize, String picUrl) {
        // Delegates with no auth extras.
        playVideo(activity, videoUrl, videoSize, picUrl, null);
    }

    @Override
    public void playVideo(Activity activity, String videoUrl, long videoSize, String picUrl, Bundle authExtras) {
        // Needs an activity and a non-empty URL. Otherwise nothing is started.
        if (activity != null && !TextUtils.isEmpty(videoUrl)) {
            // The VideoHelper route uses source type 1 and does not use authExtras. The activity
            // route copies authExtras after the named extras, so an auth entry can replace
            // video_url, video_size or video_pic_url.
            if (VideoHelper.isVideoPlayDisabled()) {
                VideoPlayInfo.VideoPlayInfoBuilder builder = new VideoPlayInfo.VideoPlayInfoBuilder();
                builder.setVideoUrl(videoUrl);
                builder.setVideoSize(videoSize);
                builder.setVideoPicUrl(picUrl);
                builder.setVideoSourceType(1);
                VideoHelper.startVideoPlayer(activity, builder.build());
                return;
            }
            Intent video = new Intent(activity, VideoPlayerActivity.class);
            video.putExtra("video_url", videoUrl);
            video.putExtra("video_size", videoSize);
            video.putExtra("video_pic_url", picUrl);
            if (authExtras != null) {
                video.putExtras(authExtras);
            }
            activity.startActivity(video);
        }
    }

    @Override
    public void downloadAndPlayVideo(Activity act, String videoUrl, long size, String thumbUrl) {
        if (act != null && !TextUtils.isEmpty(videoUrl)) {
            // Goes through VideoHelper.startVideoPlayer with source type 4 whenever activity and
            // URL are set. The isVideoPlayDisabled check used by playVideo is not made here.
            VideoPlayInfo.VideoPlayInfoBuilder builder = new VideoPlayInfo.VideoPlayInfoBuilder();
            builder.setVideoUrl(videoUrl);
            builder.setVideoSize(size);
            builder.setVideoPicUrl(thumbUrl);
            builder.setVideoSourceType(4);
            VideoHelper.startVideoPlayer(act, builder.build());
        }
    }

    @Override
    public void loginSuccess(Application app) {
        // Initialises the emotion database, then preloads the bottom menu bar.
        EmotionManager.getInstance().initDatabase();
        BottomMenuBarManager.getInstance().preloadMenuBar();
    }

    @Override
    public void convertToOrgGroup(Activity activity, String cid) {
        ConversationUtils.convertToEnterpriseGroup(activity, cid);
    }

    @Override
    public String getConversationIdByUids(long creatorUid, long uid, boolean isSpecialConversation) {
        // Builds "a:b" from the two uids. For special conversations the larger uid comes first,
        // for others the smaller one. With creatorUid 5 and uid 9, special gives "9:5" and normal
        // gives "5:9". Equal uids give "5:5" either way.
        if (isSpecialConversation) {
            if (uid > creatorUid) {
                return uid + ":" + creatorUid;
            } else {
                return creatorUid + ":" + uid;
            }
        } else {
            if (uid < creatorUid) {
                return uid + ":" + creatorUid;
            } else {
                return creatorUid + ":" + uid;
            }
        }
    }

    @Override
    public boolean isEnterpriseConversation(Conversation conversation) {
        return ConversationUtils.isEnterpriseGroup(conversation);
    }

    @Override
    public boolean isCooperativeConversation(Conversation conversation) {
        return ConversationUtils.hasOrgIds(conversation);
    }

    @Override
    public boolean isServiceGroup(Conversation conversation) {
        return ConversationUtils.isServiceBizConversation(conversation);
    }

    @Override
    public long getServiceGroupOrgId(Conversation conversation) {
        return ConversationUtils.getMainOrgId(conversation);
    }

    @Override
    public DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return ConversationUtils.getNameScheme(conversation, category);
    }

    @Override
    public boolean isEncryptConversation(Conversation conversation) {
        return CryptoHelper.getInstance().isEncryptedConversation(conversation);
    }

    @Override
    public long getConversationOrgId(Conversation conversation) {
        return ConversationUtils.getOrgIdOfConversation(conversation);
    }

    @Override
    public long getConversationOrgId(long tag, Map<String, String> extension) {
        return ConversationUtils.getOrgIdFromExtension(tag, extension);
    }

    @Override
    public String checkVideoUrltAndOpenWithApp(Activity act, String fileName, String url) {
        OpenVideoParams params = new OpenVideoParams(url, fileName, false);
        // Wraps the name and URL in OpenVideoParams with false as the third constructor argument,
        // then uses the params overload.
        return checkVideoUrlAndOpenWithApp(act, params);
    }

    @Override
    public String checkVideoUrlAndOpenWithApp(Activity act, OpenVideoParams params) {
        // Returns null when the video was played or opened, or when params is null or the URL is
        // empty. Returns the expected file name when a remote video is not yet on disk, so the
        // caller knows what to download.
        String fileName = null;
        if (params != null) {
            String remoteMediaId = params.mUrl;
            String resId = params.mFileName;
            boolean disableScreenShot = params.mIsDisableScreenShot;
            boolean disableMenu = params.mIsDisableMenu;
            boolean showWaterMark = params.mShowWaterMark;
            if (!TextUtils.isEmpty(remoteMediaId)) {
                // A local path is played at once: in the inner player when it is enabled,
                // otherwise in an external app. The screenshot, menu and watermark flags reach
                // only the inner player.
                if (VideoUtils.isLocalFile(remoteMediaId)) {
                    if (VideoHelper.isInnerPlayerEnabled()) {
                        VideoHelper.playLocalVideo(act, remoteMediaId, disableScreenShot, disableMenu, showWaterMark);
                    } else {
                        VideoHelper.openWithExternalApp(act, remoteMediaId);
                    }
                } else {
                    // For a remote id, VideoUtils gives the expected encoded local path from resId
                    // and the id. If that file exists it is played the same way. If not, its last
                    // path segment is returned as the file name.
                    String fullPath = VideoUtils.getEncodedVideoPath(resId, remoteMediaId);
                    File file = new File(fullPath);
                    if (file.exists()) {
                        if (VideoHelper.isInnerPlayerEnabled()) {
                            VideoHelper.playLocalVideo(act, fullPath, disableScreenShot, disableMenu, showWaterMark);
                        } else {
                            VideoHelper.openWithExternalApp(act, fullPath);
                        }
                    } else {
                        fileName = file.getName();
                    }
                }
            }
        }
        return fileName;
    }

    @Override
    public void downloadVideo(String url, String fileName, DataListener2<Boolean> listener) {
        // Uses activity hash 0 when no activity is given.
        downloadVideo(0, url, fileName, listener);
    }

    @Override
    public void downloadVideo(int activityHashCode, String url, String fileName, DataListener2<Boolean> listener) {
        // The same biz-type extension map is passed for both the header and the request
        // parameters.
        downloadVideo(activityHashCode, url, fileName, ImAuthHelper.getBizTypeExtension(), ImAuthHelper.getBizTypeExtension(), listener);
    }

    @Override
    public void downloadVideo(int activityHashCode, String url, String fileName, Map<String, String> headParams, Map<String, String> requestParams, DataListener2<Boolean> listener) {
        // An empty URL calls onDataReceived(false) at once, so the listener must be non-null on
        // this path.
        if (TextUtils.isEmpty(url)) {
            listener.onDataReceived(false);
            return;
        }
        FileDownloadManager.getInstance().download(activityHashCode, url, fileName, headParams, requestParams, listener);
    }

    @Override
    public void downloadUnRegisterListener(int activityHashCode) {
        // Download listeners are grouped by activity hash code. This removes every listener
        // registered under that code.
        FileDownloadManager.getInstance().removeActivityListeners(activityHashCode);
    }

    @Override
    public boolean isVideoDownloading(String url) {
        // A URL counts as downloading while FileDownloadManager holds a listener for it.
        return FileDownloadManager.getInstance().hasListener(url);
    }

    @Override
    public void clearVideoDiskCache() {
        VideoUtils.clearVideoCache();
    }

    @Override
    public void startChannelHandler() {
        // startChannelHandler, handleChannelHandler and complieChannelHandler all act on the
        // ChannelDataHandlerImpl singleton. The last returns its isActive state.
        ChannelDataHandlerImpl.getInstance().init3();
    }

    @Override
    public void handleChannelHandler(String data) {
        ChannelDataHandlerImpl.getInstance().handleChannelHandler(data);
    }

    @Override
    public boolean complieChannelHandler() {
        return ChannelDataHandlerImpl.getInstance().isActive();
    }

    @Override
    public boolean isShowChannel() {
        // True only when at least one selectable channel exists. A null list counts as none.
        List<ChannelOrgModel> models = ChannelOrgManagerImpl.getInstance().getSelectableChannels();
        return models != null && models.size() > 0;
    }

    @Override
    public void navToChannelSessionAvtivity(Activity act) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(act);
        // The rewriter returns the intent unchanged, so the channel session page opens with no
        // extras.
        nav.to("https://qr.dingtalk.com/page/channelsession", new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                return paramIntent;
            }
        });
    }

    @Override
    public void nav2ChannelDetailActivity(Activity act, final long orgId) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(act);
        nav.to("https://qr.dingtalk.com/page/channeldetail", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent paramIntent) {
                paramIntent.putExtra("org_id", orgId);
                return paramIntent;
            }
        });
    }

    @Override
    public void nav2ChannelDetailActivity(Activity act, int result, String corpId) {
        // Only result 0 goes on, and only when a channel matches corpId. The cached model's
        // isAuthed is set to true before navigating to its org id.
        if (result == 0) {
            ChannelOrgModel model = ChannelOrgManagerImpl.getInstance().getChannelByCid(corpId);
            if (model != null) {
                model.isAuthed = true;
                nav2ChannelDetailActivity(act, model.orgId);
            }
        }
    }

    @Override
    public void nav2ChannelDetailActivity(Activity act, String authData) {
        if (authData != null) {
            try {
                // A missing corpId becomes "" and a missing result becomes -1, so incomplete JSON
                // opens nothing. Malformed JSON is printed and ignored.
                JSONObject obj = new JSONObject(authData);
                String corpId = obj.optString("corpId");
                int result = obj.optInt("result", -1);
                nav2ChannelDetailActivity(act, result, corpId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public String getChannelHomePage(long orgId) {
        return ChannelOrgManagerImpl.getInstance().getChannelNameByOrgId(orgId);
    }

    @Override
    public long getChannelOrgIdByCorpId(String corpId) {
        return ChannelOrgManagerImpl.getInstance().parseChannelId(corpId);
    }

    @Override
    public void shouldDisplayRedDotInHomePage(DataListener2<Boolean> listener) {
        ChannelOrgManagerImpl.getInstance().addStateListener(listener);
    }

    @Override
    public boolean isMyOrgOpenEncrypt(long orgId) {
        // True when any micro app of the org, with its app id as a string, is in the encrypt
        // registry. For example, appId 123 matches "123". Missing OA data or a missing app list
        // returns false.
        OrgMicroAPPObject orgMicroAPPObject = OAInterface.getInterfaceImpl().fetchOAData(orgId);
        List<String> encryptAppIdList = EncryptRegistry.getInstance().getAppIds();
        if (orgMicroAPPObject != null && orgMicroAPPObject.microAPPList != null) {
            for (MicroAPPObject microAPPObject : orgMicroAPPObject.microAPPList) {
                if (encryptAppIdList.contains(String.valueOf(microAPPObject.appId))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initEncryptTools() {
        // Initialises EncryptKeyManager keys, which the map-based encrypt and decrypt use.
        EncryptKeyManager.getInstance().initKeys();
    }

    @Override
    public void go2CreateConversation(Activity activity) {
        // Both short overloads end in the three-argument form with null for the missing values.
        go2CreateConversation(activity, null);
    }

    @Override
    public void go2CreateConversation(Activity activity, String from) {
        go2CreateConversation(activity, from, null);
    }

    @Override
    public void go2CreateConversation(Activity activity, String from, Bundle bundle) {
        // A null activity does nothing. The caller's bundle is filled in place, and the keys set
        // here overwrite any same-named keys it had. choose_mode 0 and CreateConversationLogic
        // pick the normal create flow, and from is stored as im_navigator_from.
        if (null != activity) {
            if (null == bundle) {
                bundle = new Bundle();
            }

            bundle.putInt("choose_mode", 0);
            bundle.putString("title", activity.getString(AppResources11.StringIds.create_normal_conversation));
            bundle.putInt("count_limit_tips", AppResources11.StringIds.create_conversation_choose_limit);
            bundle.putSerializable("choose_people_from_contact_logic",
                new CreateConversationLogic());
            bundle.putBoolean("show_header_existed_group", true);
            bundle.putBoolean("hide_org_external", false);
            bundle.putBoolean("show_local_contact", ConversationUtils.isAddLocalContactEnabled());
            bundle.putString("im_navigator_from", from);

            ContactInterface.getInterfaceImpl().navToChoosePage(activity, bundle);
        }
    }

    @Override
    public void go2CreateBurnChatConversation(Activity activity, Bundle extras) {
        if (null != activity) {
            if (null == extras) {
                extras = new Bundle();
            }

            // Burn chat uses choose_mode 1, hides local contacts and uses
            // ChoosePeopleFromContactLogic with "boss_create". Like the normal flow, it fills the
            // caller's extras in place.
            extras.putInt("choose_mode", 1);
            extras.putString("title", activity.getString(AppResources11.StringIds.create_burn_chat_conversation));
            extras.putBoolean("hide_org_external", false);
            extras.putBoolean("show_local_contact", false);
            BurnChatSessionListActivity.ChoosePeopleFromContactLogic logic =
                new BurnChatSessionListActivity.ChoosePeopleFromContactLogic("boss_create");
            extras.putSerializable("choose_people_from_contact_logic", logic);
            ContactInterface.getInterfaceImpl().navToChoosePage(activity, extras);
        }
    }

    @Override
    public void go2JoinGroupRequest(Activity activity, final String from) {
        if (null != activity) {
            Navigator paramNavigator = ((Navigator) Doraemon
                    .getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to(
                    "https://qr.dingtalk.com/page/joingrouprequest",
                    new IntentRewriter() {

                        @Override
                        public Intent onIntentRewrite(Intent paramIntent) {
                            // Opens the join-request page on the announcement conversation.
                            // im_navigator_from is added only for a non-empty source.
                            paramIntent.putExtra("conversation_id",
                                    ConversationUtils.getAnnounceCid());
                            if (!TextUtils.isEmpty(from)) {
                                paramIntent.putExtra("im_navigator_from", from);
                            }
                            return paramIntent;
                        }

                    });
        }

    }

    @Override
    public void go2SecurityAssistant(Activity activity, String from) {
        if (null != activity) {
            // Opens the approval conversation through the cid overload with newTask true. from is
            // passed only when it is non-empty.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("im_navigator_from", from);
            }
            navToConversationPage(activity,
                    ConversationUtils.getApprovalCid(),
                    bundle,
                    true);
        }
    }

    @Override
    public void nav2AddRobotActivity(Activity activity,
                                     BotTemplateModelObject botTemplateModelObject,
                                     Bundle extras) {
        // Delegates to BotNavigator.openAddBot, along with the related bot lookups below that
        // delegate to BotServiceImpl.
        BotNavigator.openAddBot(activity, botTemplateModelObject, extras);
    }

    @Override
    public void getBotTemplateByBotId(long botId, DataListener2<BotTemplateModelObject> listener) {
        BotServiceImpl.getInstance().getBotTemplateOfBot(botId, listener);
    }

    @Override
    public void getBotTemplateByTemplateId(long templateId,
                                           DataListener2<BotTemplateModelObject> listener) {
        BotServiceImpl.getInstance().getBotTemplate(templateId, listener);
    }

    @Override
    public void getBotProfile(long robotUid, DataListener2<BotProfileModelObject> listener) {
        BotServiceImpl.getInstance().getBotProfile(robotUid, listener);
    }

    @Override
    public void getBotModel(long botId, DataListener2<BotModelObject> listener) {
        BotServiceImpl.getInstance().getBotInfo(botId, listener);
    }

    @Override
    public void createOTOByDingTalkId(String chatbotUserId, DataListener2<String> listener) {
        BotServiceImpl.getInstance().getBotAvatar(chatbotUserId, listener);
    }

    @Override
    public LuckyTimePlanMsgListener getLuckyTimePlanMsgListenerImpl() {
        // Returns a new receiver on every call.
        return new LuckyTimePlanMsgReceiver();
    }

    @Override
    public void nav2RobotMarket(Activity activity, final Bundle extras) {
        if (null != activity) {
            // Copies the extras onto the robot market intent when present. A null activity does
            // nothing.
            Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/conversation/robots_market.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    return intent;
                }
            });
        }
    }

    @Override
    public boolean needDisplayRobotOperation() {
        boolean result = false;
        // Two gates. The feature switch (default true when unset) must be on. Then either the
        // cloud setting dt_function/open_robot must equal "1", or the app must run in debug mode.
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.is_group_robot_enabled), true)) {
            String value = CloudSettingManager2.getInstance().getValue("dt_function", "open_robot");
            if ("1".equals(value) || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void listGroupBots(String cid, DataListener2<List<BotModelObject>> listener) {
        BotServiceImpl.getInstance().getBotsByCorp(cid, listener);
    }

    @Override
    public void getGroupBotsLimit(String cid, DataListener2<Integer> listener) {
        BotServiceImpl.getInstance().getBotUnreadCount(cid, listener);
    }

    @Override
    public void getGroupRobotInfo(String cid, Activity activity,
                                  DataListener2<GroupRobotInfo> listener) {
        GroupRobotInfoLoader.queryGroupRobotInfo(cid, activity, listener);
    }

    @Override
    public void nav2RobotSetting(Activity activity, final long botId) {
        // Needs an activity and botId greater than 0. The setting page adds CLEAR_TOP and the
        // add-complete page below does not.
        if (null != activity && botId > 0) {
            Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/conversation/robot_setting.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("botId", botId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return intent;
                }
            });
        }
    }

    @Override
    public void nav2RobotAddComplete(Activity activity, final long botId) {
        if (null != activity && botId > 0) {
            Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/conversation/add_robot_complete.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("botId", botId);
                    return intent;
                }
            });
        }
    }

    @Override
    public void nav2ConfirmCreatingConversation(Activity activity,
                                                List<UserIdentityObject> selected,
                                                Bundle extras) {
        // Extras are copied first, then the member list is put as an ArrayList. The raw cast needs
        // the List to be an ArrayList at runtime, otherwise it throws ClassCastException.
        Intent intent = new Intent(activity, ConfirmCreatingConversationActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        intent.putParcelableArrayListExtra("intent_key_mem_list", (ArrayList) selected);
        activity.startActivity(intent);
    }

    @Override
    public void nav2ConfirmCreatingPublicConversation(Activity activity,
                                                      List<UserIdentityObject> selected, long orgId,
                                                      Bundle extras) {
        if (null != activity) {
            // Same as nav2ConfirmCreatingConversation, plus org_id and the public-group flag. Here
            // a null activity returns quietly.
            Intent intent = new Intent(activity, ConfirmCreatingConversationActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putParcelableArrayListExtra("intent_key_mem_list", (ArrayList) selected);
            intent.putExtra("org_id", orgId);
            intent.putExtra("intent_key_public_group", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void nav2EditGroupDesc(Activity activity, Conversation conversation, String broadcastAction) {
        // The GroupDescEditAndBroadcast callback travels in the intent so that the edit screen can
        // save the result. The current description is added only when it is non-empty.
        if (null != activity && null != conversation) {
            Intent intent = new Intent(activity, GroupDescEditActivity.class);
            GroupDescEditAndBroadcast action = new GroupDescEditAndBroadcast(conversation, broadcastAction);
            intent.putExtra("intent_key_group_desc_edit_action", action);
            String groupDesc = ConversationUtils.getGroupDesc(conversation);
            if (!TextUtils.isEmpty(groupDesc)) {
                intent.putExtra("intent_key_group_desc", groupDesc);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public void navToMessageRecipientsSelectResult(Activity activity, final Bundle bundle) {
        if (null != activity) {
            final Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            paramNavigator.to("https://qr.dingtalk.com/conversation/message_recipient_select_result.html", new IntentRewriter() {

                @Override
                public Intent onIntentRewrite(Intent intent) {
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    return intent;
                }
            });
        }
    }

    @Override
    public boolean isShowStrictOrgSetting(long orgId) {
        return ContactInterface.getInterfaceImpl().getConfigSwitch("csconfig_group_strict_sync", orgId);
    }

    @Override
    public boolean isShowCommentView(long orgId) {
        return ChatUtil.isLinkReactionSwitchOn(orgId);
    }

    @Override
    public void getGroupByDeptId(long orgId, long deptId, DataListener2<String> listener) {
        GroupApiImpl.getInstance().getGroupMemberNick(orgId, deptId, listener);
    }

    @Override
    public void getGroupConversationMembersInfo(final String convId, final Callback<ConversationUserProfileObject> callback, Bundle extras) {
        // Uses the superclass implementation unchanged.
        super.getGroupConversationMembersInfo(convId, callback, extras);
    }

    @Override
    public void getGroupConversationMembersInfo(final String cid, final Bundle bundle, final Callback<ConversationMembersInfo> callback) {
        // The fetcher starts as soon as it is built and reports through the caller's callback.
        ConversationMembersFetcher fetcher = new ConversationMembersFetcher(cid, callback, bundle);
        fetcher.start();
    }

    @Override
    public void fetchFileDataByMediaId(final String mediaId, final DataListener2<byte[]> listener) {
        // The loader is created and run inside a Runnable posted to MainHandler2, not on the
        // caller's thread.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MediaBytesLoader mediaTransfer = new MediaBytesLoader(mediaId, listener);
                mediaTransfer.load();
            }
        });
    }

    @Override
    public void isMessageLikeGood(String cid, long mid, final DataListener2<Boolean> listener) {
        if (listener == null) {
            return;
        }

        // Passes ChatUtil.isMessageLiked for the fetched message to the listener. Lookup errors
        // are forwarded unchanged.
        getMessage(cid, mid, new DataListener2<Message>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Message data) {
                listener.onDataReceived(ChatUtil.isMessageLiked(data));
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                listener.onException(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void setMessageLiked(String cid, long mid, final boolean liked, final DataListener2<Boolean> listener) {
        // Once the message is found, ChatUtil.setLikedState is called with true as its third
        // argument, and then true is reported. The like is still applied when the listener is
        // null, because getMessage receives the non-null wrapper.
        getMessage(cid, mid, new DataListener2<Message>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Message message) {

                ChatUtil.setLikedState(message, liked, true);

                if (listener != null) {
                    listener.onDataReceived(true);
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onException(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Shared lookup for the like, thumb and rich-text methods. Bad input or a null conversation is
     * reported with code "0" and the localised unknown-error string, unlike the "400" and "404"
     * codes of getMessageById.
     */
    private void getMessage(final String cid, final long mid, final DataListener2<Message> listener) {
        if (listener == null) {
            return;
        }

        if (mid <= 0 || TextUtils.isEmpty(cid)) {
            listener.onException("0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }

        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                if (data != null) {
                    data.getMessage(mid, new Callback<Message>() {
                        @Override
                        public void onProgress(Message data, int progress) {

                        }

                        @Override
                        public void onSuccess(Message data) {
                            listener.onDataReceived(data);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            listener.onException(code, reason);
                        }
                    });
                } else {
                    listener.onException("0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));

                }
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }
        }, cid);
    }

    @Override
    public void nav2BirthSettingActivity(Activity activity, String cid) {
        if (activity != null) {
            // Opens the birthday setting route with no extras.
            ArtifactLocator.getNavigator(activity)
                    .from(activity)
                    .to("https://qr.dingtalk.com/page/birth_setting");
        }
    }

    @Override
    public MessageTypes getNativeRobotMessgeSender() {
        // Returns a new JsonRequestTypes on every call.
        return new JsonRequestTypes();
    }

    @Override
    public void updateBirthRemind(boolean birthRemind, DataListener2<Void> listener) {
        BirthdayRemindApiImpl.getInstance().updateBirthdayRemind(birthRemind, listener);
    }

    @Override
    public void updateOrgKey(long orgId, String faceCode, String faceToken, String facePhotoMediaId, DataListener2<Void> listener) {
        ServiceHub.getInstance().getSessionService().updateOrgKey(orgId, faceCode, faceToken, facePhotoMediaId, listener);
    }

    @Override
    public boolean isConversationMembersFragment(Fragment currentFragment) {
        return currentFragment instanceof ConversationMembersFragment;
    }

    @Override
    public void nav2RobotConversation(Activity activity, BotModelObject bot) {
        // Needs a template with a positive globalBotUid. The profile gets userType 5, the trimmed
        // name and the bot icon as avatar, so nav2Conversation takes its robot branch.
        if (null == activity || null == bot || null == bot.botTemplateModelObject || bot.botTemplateModelObject.globalBotUid <= 0) {
            return;
        }
        UserProfileObject toUserMemberObject = new UserProfileObject();
        toUserMemberObject.uid = bot.botTemplateModelObject.globalBotUid;
        toUserMemberObject.userType = 5;
        if (null != bot.name) {
            toUserMemberObject.nick = bot.name.trim();
        }
        toUserMemberObject.avatarMediaId = bot.icon;

        nav2Conversation(activity, toUserMemberObject);
    }

    @Override
    public void nav2Conversation(final Activity activity, final UserProfileObject toUserMemberObject) {
        // A uid of 0 or less returns. userType 5 goes to BotNavigator.openRobotConversation
        // instead of creating a conversation here.
        if (null == activity || null == toUserMemberObject || toUserMemberObject.uid <= 0) {
            return;
        } else if (toUserMemberObject.userType == 5) {
            BotNavigator.openRobotConversation(activity, toUserMemberObject);
            return;
        }

        List<UserProfileObject> profileObjectList = new ArrayList<>(1);
        profileObjectList.add(toUserMemberObject);
        // The icon is built from the one-user list, excluding self. The conversation is then
        // created with the nick, the icon, a null message and type mask 1, through a callback
        // wrapped for the activity.
        String icon = IMInterface.getInterfaceImpl().getConversationIconFromUserList(
                profileObjectList, false);
        Callback<Conversation> callback = new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(final Conversation converObject) {
                if (converObject != null) {
                    Navigator paramNavigator = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
                    // Opens the home route with to_page to_chat and the conversation. It then
                    // resets the unread count when it is above 0 and cancels the notification for
                    // the cid. A null result or an error shows a toast.
                    paramNavigator.to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {

                        @Override
                        public Intent onIntentRewrite(Intent paramIntent) {
                            paramIntent.putExtra("to_page", "to_chat");
                            paramIntent.putExtra("conversation_id", converObject.conversationId());
                            paramIntent.putExtra("conversation", converObject);
                            paramIntent.putExtra("im_navigator_from", "profile");
                            paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            return paramIntent;
                        }
                    });

                    //标记已读
                    if (converObject.unreadMessageCount() > 0) {
                        converObject.resetUnreadCount();
                    }
                    MessageNotifier.getInstance().cancelNotification(converObject.conversationId());
                } else {
                    ToastUtils5.showToast(activity.getString(AppResources11.StringIds.and_create_con_error));
                }
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showToast(activity.getString(AppResources11.StringIds.and_create_con_error));
            }
        };

        IMEngine.getIMService(ConversationService.class).createConversation(
                ArtifactLocator.newCallback(callback, Callback.class, activity), toUserMemberObject.nick,
                icon, null, 1, toUserMemberObject.uid);
    }

    @Override
    public int checkAddRobotStatus(Conversation conversation, final BotTemplateModelObject bot) {
        return BotNavigator.checkAddBotState(conversation, bot);
    }

    @Override
    public void suggestAdminOpenOrgKey(String corpId, DataListener2<Void> listener) {
        ServiceHub.getInstance().getSessionService().suggestAdminOpenOrgKey(corpId, listener);
    }

    @Override
    public boolean isSessionEfficientModeV2() {
        return EfficientModeUtils.isEfficientModeV2Enabled();
    }

    @Override
    public boolean isSessionEfficientModeEnable() {
        return true;
    }

    @Override
    public boolean isSessionEfficientModeEnable(SessionFragment sessionFragment) {
        return true;
    }

    @Override
    public boolean isSessionEfficientModeOpen() {
        return EfficientModeUtils.isEfficientModeOpen();
    }

    @Override
    public void setSessionEfficientModeOpen(boolean open) {
        // Stores the open state. With V2 enabled, a local broadcast follows: force_open when
        // opening, force_changed when closing. Without V2 the value is only stored.
        EfficientModeUtils.setEfficientModeOpen(open);
        if (EfficientModeUtils.isEfficientModeV2Enabled()) {
            if (open) {
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(
                        new Intent("intent_action_efficient_mode_force_open"));
            } else {
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(
                        new Intent("intent_action_efficient_mode_force_changed"));
            }
        }

    }

    @Override
    public boolean isSessionEfficientSwitchOn() {
        // With V2 enabled this is false whatever the quick-menu setting is.
        if (EfficientModeUtils.isEfficientModeV2Enabled()) {
            return false;
        } else {
            return EfficientModeUtils.isQuickMenuEnabled();
        }
    }

    @Override
    public void setSessionEfficientSwitchOn(boolean on) {
        // Has no effect with V2 enabled. Turning on broadcasts force_open and syncs true to the
        // server. Turning off only stores the value.
        if (!EfficientModeUtils.isEfficientModeV2Enabled()) {
            EfficientModeUtils.setQuickMenuEnabled(on);
            if (on) {
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(
                        new Intent("intent_action_efficient_mode_force_open"));
                IMInterface.getInterfaceImpl().updateEfficientEnableToServer(true);
            }
        }
    }

    @Override
    public String getFunctionDisplayName(long uid) {
        // Looks up the title registered for the uid in FunctionTitleRegistry.
        return FunctionTitleRegistry.getInstance().getTitle(uid);
    }

    @Override
    public String getConversationLocaleTitle(Conversation conversation) {
        return ConversationUtils.getLocaleName(conversation);
    }

    @Override
    public boolean hideConversationMembers(DingtalkConversation conversation) {
        return ConversationUtils.isMemberCountHidden(conversation);
    }

    @Override
    public boolean isGroupConversation(Conversation conversation) {
        return ConversationHelper.isGroupConversation(conversation);
    }

    @Override
    public boolean isSingleChat(Conversation conversation) {
        return ConversationHelper.isSingleChatConversation(conversation);
    }

    @Override
    public boolean isOAConversation(Conversation conversation) {
        return ConversationHelper.isSpecialTagConversation(conversation);
    }

    @Override
    public String getDingCardContent(Message message) {
        // Returns "" for a null message or for content that is not a DingCardContent.
        String ding = "";
        if (message == null) {
            return ding;
        }
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.DingCardContent) {
            ding = MessageUtils.getDingCardText(message, (MessageContent.DingCardContent) content);
        }
        return ding;
    }

    @Override
    public void sendDingFromMessage(Activity activity, String cid, long messageId) {
        // Ding and peg share one sender call. The fourth argument is true for ding and false for
        // peg, and the last argument is true in both.
        DingSender.sendDingOrPegMessage(activity, cid, messageId, true, true);
    }

    @Override
    public void sendPegFromMessage(Activity activity, String cid, long messageId) {
        DingSender.sendDingOrPegMessage(activity, cid, messageId, false, true);
    }

    @Override
    public String getDisplayMarkdownReplyText(Message message) {
        return ReplyMarkdownUtils.getRobotMarkdownTitle(message);
    }

    @Override
    public Fragment getBusinessFragment(long orgId, List<Long> ids, ListResultCallback listener) {
        // uid_list is added only for a non-empty id list. Each Long goes through
        // NumberParser.parseLong into a long array.
        BusinessListFragment fragment = new BusinessListFragment();
        Bundle args = new Bundle();
        args.putLong("org_id", orgId);

        if (null != ids && !ids.isEmpty()) {
            long[] idsArr = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                idsArr[i] = NumberParser.parseLong(ids.get(i));
            }
            args.putLongArray("uid_list", idsArr);
        }

        fragment.setArguments(args);
        fragment.setDataFetchProgressCallback(listener);
        return fragment;
    }

    @Override
    public void saveMicroAppRedDotInfo(String data) {
        MicroAppRedDotManager.getInstance().saveData(data);
    }

    @Override
    public void saveAtMeVersion(long version) {
        AtMeManager.getInstance().updateVersion(version);
    }

    @Override
    public void setAtMeOpen(boolean open) {
        AtMeSwitchHelper.setOpen(open);
    }

    @Override
    public boolean isAtMeEnable() {
        return AtMeSwitchHelper.isFeatureEnabled();
    }

    @Override
    public boolean isAtMeOpen() {
        return AtMeSwitchHelper.isOpen();
    }

    @Override
    public EmotionCallbacks buildQuickPraiseController(Activity activity, View pressView, ImageView animationView, View moveView, View guideView) {
        return new QuickPraiseController(activity, pressView, animationView, moveView, guideView, null);
    }

    @Override
    public String getNormalImageContentTips(MessageContent content) {
        return MessageUtils.getImageTip(content);
    }

    @Override
    public void checkCreateSimilarGroupExist(final Activity activity, List<UserIdentityObject>
        selected, final UserSelectListener listener) {
        if (activity == null) {
            return;
        } else if (selected == null || selected.isEmpty() || listener == null) {
            return;
        }
        final ConversationCreateHelper helper = new ConversationCreateHelper(activity);
        helper.setSelectListener(listener);
        helper.selectUsers(selected);
    }

    @Override
    public List<FloatWindowObject> getFloatWindowList(Conversation conversation) {
        return FloatWindowManager.getFloatWindowList(conversation);
    }

    @Override
    public List<FloatWindowObject> getFloatWindowList(DingtalkConversation conversation) {
        // Prefers the wrapped Conversation. Without one, the float windows are read from the
        // stored extension map.
        if (conversation == null) {
            return null;
        }
        if (null != conversation.mConversation) {
            return getFloatWindowList(conversation.mConversation);
        }
        return FloatWindowManager.getFloatWindowList(conversation.mExtension);
    }

    @Override
    public void updateFloatWindowList(Conversation conversation, List<FloatWindowObject> floatWindowList) {
        FloatWindowManager.saveFloatWindows(conversation, floatWindowList);
    }

    @Override
    public void nav2AllSelfResultDialogActivity(Activity activity, long sender, String destClusterId, String pickMoney) {
    }

    @Override
    public String getMiniProfileTitle(final long orgId, final long uid) {
        // Both mini profile methods use the cache that OneBoxPresenter.sharedHelper.get() returns,
        // keyed by org and uid.
        return OneBoxPresenter.sharedHelper.get().get(orgId, uid);
    }

    @Override
    public void clearMiniProfileCache() {
        OneBoxPresenter.sharedHelper.get().clear();
    }

    @Override
    public void navToConversationPage(Context context, NavConversationParam param, Bundle bundle, boolean newTask) {
        ConversationNavigator.navigateToConversation(context, param, bundle, newTask);
    }

    @Override
    public void navToShoppingConversationList(Context context, Bundle extra) {
        // Opens the shopping list without a new task, the same list that shopping peers reach from
        // navToConversationPage.
        ConversationNavigator.navigateToShoppingConversationList(context, extra, false);
    }

    @Override
    public void navToShoppingConversationOAList(Context context, Bundle extra) {
        ConversationNavigator.navigateToMemberListOaAndInternal(context, extra, false, null);
    }

    @Override
    public boolean enableShowShoppingAggregationConversation() {
        // Reads the dt_im_shopping_agg_display_and switch with true as the default.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("dt_im_shopping_agg_display_and", true);
    }

    @Override
    public boolean isShoppingFunConversation(Conversation conversation) {
        return ShoppingConversationHelper.isShoppingPeer(conversation);
    }

    @Override
    public void nav2MemberSessionSettingPage(Context context, final String cid) {
        final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context);
        nav.to("https://qr.dingtalk.com/im/member_session_settings.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                return intent;
            }
        });
    }

    @Override
    public ConversationDisplayProxy getConversationDisplayProxy() {
        // Returns the shared proxy field, not a new object.
        return mConversationDisplayProxy;
    }

    @Override
    public void nav2Dt3rdPartyShareActivity(Context context, final Bundle bundle, final int flags) {
        if (null != context) {
            ArtifactLocator.getNavigator(context).to("https://qr.dingtalk.com/im/3rd_party_share.html", new IntentRewriter() {
                // Positive flags are added before the bundle is copied. A null context opens
                // nothing. The auth overload below follows the same order.
                @Override
                public Intent onIntentRewrite(Intent rewriteIntent) {
                    if (flags > 0) {
                        rewriteIntent.addFlags(flags);
                    }
                    if (bundle != null) {
                        rewriteIntent.putExtras(bundle);
                    }
                    return rewriteIntent;
                }
            });
        }
    }

    @Override
    public void nav2Dt3PartyAuthActivity(Context context, final Bundle bundle, final int flags) {
        if (null != context) {
            ArtifactLocator.getNavigator(context).to("https://qr.dingtalk.com/im/3rd_party_auth.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent rewriteIntent) {
                    if (flags > 0) {
                        rewriteIntent.addFlags(flags);
                    }
                    if (bundle != null) {
                        rewriteIntent.putExtras(bundle);
                    }

                    return rewriteIntent;
                }
            });
        }
    }

    @Override
    public void notifyDt3rdPartyAuthResult(Context context, Dt3rdPartyAuthObject authData) {
        if (null != context && authData != null) {
            // Sends the auth data as a local broadcast. A null context or null data sends nothing.
            Intent intent = new Intent("com.alibaba.android.dingtalk.im.action_dd_auth_result");
            intent.putExtra("com.alibaba.android.dingtalk.im.action_dd_auth_data", authData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public long addMessageSelectCache(List<Message> messageList) {
        // storeMessages returns the key that the messages are stored under. A null or empty list
        // returns -1. get and remove accept only positive keys.
        if (null != messageList && !messageList.isEmpty()) {
            return SelectedMessagesCache.getInstance().storeMessages(messageList);
        }
        return -1;
    }

    @Override
    public List<Message> getMessageSelectCache(long timeStamp) {
        if (timeStamp <= 0) {
            return null;
        }
        return SelectedMessagesCache.getInstance().getMessages(timeStamp);
    }

    @Override
    public void removeMessageSelectCache(long timeStamp) {
        if (timeStamp > 0) {
            SelectedMessagesCache.getInstance().removeMessages(timeStamp);
        }
    }

    @Override
    public void navToChatListDetailFromDingAttachment(Activity activity, List<Message> messageList,
                                                      final long dingId, final String title) {
        if (null != activity && null != messageList && !messageList.isEmpty()) {
            // The messages are stored before navigating. The returned key goes in
            // intent_key_time_stamp so that the detail page can read them back from
            // SelectedMessagesCache.
            final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messageList);
            final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
            nav.to("https://qr.dingtalk.com/conversation/chat_list_detail.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("intent_key_ding_id", dingId);
                    intent.putExtra("title", title);
                    intent.putExtra("intent_key_time_stamp", timeStamp);
                    return intent;
                }
            });
        }
    }

    @Override
    public void navToChatListDetailFromDingAttachment(final Activity activity, String cid,
                                                      final List<Message> messageList, final String title) {
        if (null != activity && !TextUtils.isEmpty(cid) && null != messageList && !messageList.isEmpty()) {
            // Unlike the ding-id overload, the messages are stored only after the conversation has
            // loaded. A null conversation or a failed lookup is logged and opens nothing.
            Callback<Conversation> callback = ArtifactLocator.newCallback(new Callback<Conversation>() {
                @Override
                public void onProgress(Conversation conversation, int i) {

                }

                @Override
                public void onSuccess(final Conversation conversation) {
                    if (conversation == null) {
                        TraceLogger2.logError("im", TAG, "[nav2ChatListDetailFromDingAttachment]conversation is null");
                        return;
                    }
                    final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messageList);
                    final Navigator nav = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity);
                    nav.to("https://qr.dingtalk.com/conversation/chat_list_detail.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("title", title);
                            intent.putExtra("intent_key_time_stamp", timeStamp);
                            intent.putExtra("conversation", conversation);
                            return intent;
                        }
                    });
                }

                @Override
                public void onException(String s, String s1) {
                    TraceLogger2.logError("im", TAG, TextHelper.concat(
                            "[nav2ChatListDetailFromDingAttachment]getConversation failed, code:", s,
                            ", reason:", s1));
                }
            }, Callback.class, activity);

            IMEngine.getIMService(ConversationService.class).getConversation(callback, cid);
        }
    }

    @Override
    public Map<String, Object> genChatRecordTitleInfo(Conversation conversation, Map<Long, String> atNickMap) {
        return ConversationSummaryUtils.getConversationTitleInfo(conversation, atNickMap);
    }

    @Override
    public List<Map<String, Object>> genChatRecordContentInfo(List<Message> messages, Map<Long, String> atNickMap) {
        return ConversationSummaryUtils.getLastMessagesInfo(messages, atNickMap);
    }

    @Override
    public List<Map<String, Object>> genChatRecordMessageInfo(List<Message> messages, Map<Long, String> atNickMap) {
        return ConversationSummaryUtils.getMessagesInfo(messages, atNickMap, null);
    }

    @Override
    public String getChatRecordTitle(Map conversationTitleInfo) {
        return ConversationSummaryUtils.buildTitleText(conversationTitleInfo);
    }

    @Override
    public String getChatRecordContent(List<Map> lastMessagesInfo) {
        // Passes Integer.MAX_VALUE as the count, so the cap is the largest int. The two-argument
        // overload passes the caller's count.
        return ConversationSummaryUtils.buildSummaryText(lastMessagesInfo, Integer.MAX_VALUE);
    }

    @Override
    public String getChatRecordContent(List<Map> lastMessagesInfo, int count) {
        return ConversationSummaryUtils.buildSummaryText(lastMessagesInfo, count);
    }

    @Override
    public void previewVideo(Context context, String videoUrl, String fileName, String thumbUrl) {
        // Needs a live context and a non-empty URL. Then it uses the JS preview when that is
        // enabled, otherwise an external app.
        if (context == null || !ToastUtils5.isContextAlive(context) || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (VideoHelper.isJsPreviewEnabled()) {
            VideoHelper.playVideo(context, videoUrl, fileName, thumbUrl);
        } else {
            VideoHelper.openWithExternalApp(context, videoUrl);
        }
    }

    @Override
    public String getEnterpriseConversationTypeDesc(Conversation conversation) {
        String type = null;
        // The checks run in order and the first match wins: all-user department group, department
        // group, then enterprise group. If none matches, null is returned.
        if (ConversationUtils.isAllUserDeptGroup(conversation)) {
            type = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.and_create_org_group_title);
        } else if (ConversationUtils.isDeptNormalGroup(conversation)) {
            type = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_contact_eneterprise_list_depart_group);
        } else if (ConversationUtils.isEnterpriseGroup(conversation)) {
            type = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.conversation_enterprise_dept_tips);
        }
        return type;
    }

    @Override
    public void encodeVideo(String videoUrl, final Callback<String> callback, double scale) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Encode tasks are keyed by url.hashCode(). An existing task for that key gets the new
        // listener, otherwise a new task is made. The scale override is set on every call. The key
        // is removed on success or failure, and two URLs with the same hash share one key.
        final int id = videoUrl.hashCode();
        VideoEncodeTask task = VideoEncodeController.getInstance().getEncode(id);
        DataListener2<String> listener = new DataListener2<String>() {
            @Override
            public void onDataReceived(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
                VideoEncodeController.getInstance().removeEncode(id);
            }

            @Override
            public void onProgress(Object data, int progress) {
                if (callback != null) {
                    callback.onProgress((String) data, progress);
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onException(errorCode, errorMsg);
                }
                VideoEncodeController.getInstance().removeEncode(id);
            }
        };
        if (task == null) {
            task = new VideoEncodeTask(videoUrl, null, listener);
        } else {
            task.setListener(listener);
        }
        task.setScaleOverride(scale);
        VideoEncodeController.getInstance().addEncode(id, task);
    }

    @Override
    public ConversationFilter buildConversationFilterContainer(List<ConversationFilterType> typeList) {
        return ConversationFilterFactory.getInstance().createFilter(typeList);
    }

    @Override
    public void navToCampusHrAggregation(Activity activity, Bundle bundle) {
        ConversationNavigator.navigateToRecruitmentConversationList(activity, bundle, false, 1);
    }

    @Override
    public void navToCampusStudentAggregation(Activity activity, Bundle bundle) {
        ConversationNavigator.navigateToRecruitmentConversationList(activity, bundle, false, 0);
    }

    @Override
    public void resendCMailMessage(Message message) {
        // Only content type 400 is resent. When the message has no conversation, scene code "1" is
        // set before sending.
        if (message == null || message.messageContent() == null) {
            return;
        }
        if (message.messageContent().type() == 400) {
            if (message.conversation() == null) {
                MessageSceneHelper.setSceneCode(message, "1");
            }
            new ChatMessageSender(message.conversation()).sendMessage(message, false);
        }
    }

    @Override
    public void navToF2FCreateGroup(Activity activity) {
        FaceToFaceNavigator.startFaceToFace(activity);
    }

    @Override
    public Comparator<Conversation> getConversationComparator() {
        return new ConversationComparator();
    }

    @Override
    public void onEnterBackground() {
        // Runs super first, then sends the background broadcast. onEnterForeground and
        // onHomeActivityResumed follow the same order with their own actions.
        super.onEnterBackground();
        Context context = DingtalkBase.getInstance().getApplication();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alibaba.android.rimet.background"));
    }

    @Override
    public void onEnterForeground() {
        super.onEnterForeground();
        Context context = DingtalkBase.getInstance().getApplication();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alibaba.android.rimet.foreground"));
    }

    @Override
    public void onHomeActivityResumed(boolean isResumed) {
        super.onHomeActivityResumed(isResumed);
        Context context = DingtalkBase.getInstance().getApplication();
        Intent intent = new Intent("com.alibaba.android.rimet.home.resumed");
        intent.putExtra("intent_key_im_home_resumed", isResumed);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void updateEfficientEnableToServer(boolean open) {
        // Syncs with true as the first argument and the caller's value as the second.
        EfficientModeUtils.syncEfficientModeToServer(true, open);
    }

    @Override
    public ChatItemHost getChatDetailViewHolder(Activity context, int itemType) {
        // Only a live activity gets a holder. The view type is resolved with a null message, so it
        // comes from itemType alone.
        if (ToastUtils5.isActivityAlive(context)) {
            ChatDetailViewType viewType = getChatDetailItemType(null, itemType);
            return ViewHolderFactory.create(context, viewType, null);
        }
        return null;
    }

    /**
     * The built model is cached on the provider's payload. A later call with a ChatDetailModel
     * payload returns it at once. Otherwise the message is fetched and the model is built,
     * adjusted, stored and delivered. A fetch failure is only logged, and callback is not called
     * on that path.
     */
    public static void getChatDetailModel(final ChatDetailProvider model,
                                          final ActionListener<ChatDetailModel> callback) {
        if (model == null || callback == null) {
            return;
        }
        Object tag = model.getPayload();
        if (tag instanceof ChatDetailModel) {
            callback.onResult((ChatDetailModel) tag);
        } else {
            model.setMessageListener(new DataCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    final ChatDetailModel chatDetailModel = new ChatDetailModel(message);
                    if (chatDetailModel == null) {
                        callback.onResult(null);
                    } else {
                        // The content is replaced by a non-empty conversation title when the
                        // content is empty or the message is not OA (type 300 or 301). For a text
                        // message with content "hi" in a conversation titled "Team", the shown
                        // content becomes "Team".
                        if (TextUtils.isEmpty(chatDetailModel.content) || !isOAMessage(message)) {
                            String conversationTitle = model.getConversationTitle();
                            if (!TextUtils.isEmpty(conversationTitle)) {
                                chatDetailModel.content = conversationTitle;
                            }
                        }
                        model.setPayload(chatDetailModel);
                        callback.onResult(chatDetailModel);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    TraceLogger2.logError("im", TAG, TextHelper.concat(
                            "getMessage error: cid = ,errorCode = ", errorCode, "errorReason = ", errorMsg));
                }
            });
        }
    }

    private static boolean isOAMessage(Message message) {
        boolean isOAMessage = false;
        if (message != null) {
            MessageContent content = message.messageContent();
            if (content != null) {
                int type = content.type();
                // Types 300 and 301 are also in the raw third-party group of sendCustomMessage.
                if (type == 301 || type == 300) {
                    isOAMessage = true;
                }
            }
        }
        return isOAMessage;
    }

    @Override
    public ChatDetailViewType getChatDetailItemType(Message message, int itemType) {
        return ChatDetailTypeResolver.resolve(message, itemType);
    }

    @Override
    public void getMessageByIds(List<Long> mids, final DataListener2<List<Message>> callback) {
        // An empty id list or a null callback makes no request, and no callback is called.
        if (!CollectionUtils5.isEmpty(mids)
                && callback != null) {
            MessageService service = IMEngine.getIMService(MessageService.class);
            service.listMessageByIds(mids, new Callback<List<Message>>() {
                @Override
                public void onProgress(List<Message> data, int progress) {
                    callback.onProgress(data, progress);
                }

                @Override
                public void onSuccess(List<Message> data) {
                    callback.onDataReceived(data);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    TraceLogger2.logError("im", TAG, TextHelper.concat(
                            "getMessage error: cid = ,errorCode = ", errorCode, "errorReason = ", errorMsg));
                    callback.onException(errorCode, errorMsg);
                }
            });
        }
    }

    @Override
    public boolean canMessageDing(Message message) {
        return MessageUtils.canMessageDing(message);
    }

    @Override
    public IWaterMarkPresenter getWaterMarkPresenter(final Conversation conversation, final View waterMarkView) {
        // A null conversation returns null. waterMarkView must be non-null and its context must be
        // an Activity, because of the cast below.
        if (conversation == null) {
            return null;
        }

        return new WaterMarkPresenter((Activity) waterMarkView.getContext(), new WaterMarkPresenter.LayoutRefresher() {
            @Override
            public Conversation getConversation() {
                return conversation;
            }
        }, new WaterMarkPresenter.WaterMarkView() {
            @Override
            public View getView() {
                return waterMarkView;
            }
        });
    }

    @Override
    public boolean isGroupTagConfigured(Map<String, String> extension) {
        return ConversationUtils.hasGroupTagConfig(extension);
    }


    @Override
    public String getGroupTagIconUrl(Map<String, String> extension) {
        return GroupTagManager.getInstance().getTagPic(extension);
    }


    @Override
    public void sendAliFile(DingtalkBaseActivity activity, long uid, AliFileMsgDo aliFileMsgDo, String text) {
        // Each forward builds a new MessageForwarder. The three send methods differ only in the
        // forwarder call and in whether a uid or a cid is the target.
        MessageForwarder messageForwarder = new MessageForwarder();
        messageForwarder.forwardFileToUser(activity, uid, aliFileMsgDo, text);
    }

    @Override
    public void sendAliFile(DingtalkBaseActivity activity, String cid, AliFileMsgDo aliFileMsgDo, String text) {
        MessageForwarder messageForwarder = new MessageForwarder();
        messageForwarder.forwardFileToConversation(activity, cid, aliFileMsgDo, text);
    }

    @Override
    public void sendSpaceLink(DingtalkBaseActivity activity, long uid, SpaceLinkDo spaceLink, String text) {
        MessageForwarder messageForwarder = new MessageForwarder();
        messageForwarder.forwardSpaceLinkToUser(activity, uid, spaceLink, text);
    }

    @Override
    public void getCustomGroupRingById(final Context context, String id,
            final DataListener2<String> listener) {
        if (listener == null) {
            return;
        }
        // When the gray feature is off, the listener gets onDataReceived(null), not an error.
        // Parameter checks then report "404". A found ring's media id is downloaded with the
        // caller's listener.
        if (!ImGrayFeatures.isGroupCustomApnSoundEnabled()) {
            listener.onDataReceived(null);
            return;
        }
        if (TextUtils.isEmpty(id) || context == null) {
            listener.onException("404", "param error");
            return;
        }
        GroupRingManager2.getInstance().getRingById(id, new DataListener2<GroupRingObject>() {
            @Override
            public void onDataReceived(GroupRingObject groupRingObject) {
                if (groupRingObject != null) {
                    GroupRingDownloader.getInstance().download(context, groupRingObject.mediaId, listener);
                } else {
                    listener.onException("404", "group ring is null");
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                listener.onException(errorCode, errorMsg);
            }
        });
    }

    @Nullable
    @Override
    public CompletionSource getMarkDownBizProvider(@NonNull Activity activity, @NonNull Message message, @NonNull
            ListView listView, @NonNull List<ChatDetailProvider> msgModels) {
        // An empty list returns null. Null providers and null detail models are skipped when the
        // renderer's list is built.
        if (CollectionUtils5.isEmpty(msgModels)) {
            return null;
        }

        List<ChatDetailModel> models = CollectionUtils5.createList(msgModels.size());
        for (ChatDetailProvider msgModel : msgModels) {
            if (msgModel != null) {
                ChatDetailModel chatDetailModel = msgModel.getDetailModel();
                if (chatDetailModel != null) {
                    models.add(chatDetailModel);
                }
            }
        }

        return new ChatMdRenderer(activity, message, listView, models);
    }

    @Override
    public ChatDetailModel getChatDetailModel(@NonNull Message message) {
        return new ChatDetailModel(message);
    }

    private void initDynamicDefaultEmoji() {
        // The helper is initialised before the callback is registered. The callback then serves
        // the items, the readiness state and the default tab from that helper.
        DynamicDefaultEmotionHelper.getInstance().init();

        EmotionCallback emotionCallback = new EmotionCallback() {

            @Override
            public List<EmotionInfo> getItems() {
                return DynamicDefaultEmotionHelper.getInstance().toWwEmotions(
                        DynamicDefaultEmotionHelper.getInstance().getDefaultEmotionUIModels());
            }

            @Override
            public boolean isEnabled() {
                return DynamicDefaultEmotionHelper.getInstance().isEmotionReady();
            }

            @Override
            public EmotionTabModel getEmotionPack() {
                return EmotionTabHelper.buildDefaultEmotionTab();
            }
        };
        EmotionManager3.getInstance().setCallback(emotionCallback);
    }

    @Override
    public ImContract.Presenter getChatInputPresenter(Context context, ImContract.View2 view) {
        return new ChatInputPresenter(context, view);
    }

    @Override
    public ModuleEventApi getChatEventDispatcher() {
        return ModuleEventHub.getInstance();
    }

    @Override
    public FloatWindowHost getBoxCenter(Context context, OneBoxView view, Conversation conversation) {
        OneBoxPresenter oneBoxPresenter = null;
        // Needs a conversation, an Activity context and a view. Otherwise null is returned. The
        // presenter is marked shown, starts listening for pushes and refreshes its status.
        if (conversation != null && context instanceof Activity && view != null) {
            Activity activity = (Activity) context;
            oneBoxPresenter = new OneBoxPresenter(activity, new OneBoxViewProxy(view));
            oneBoxPresenter.setShown(true);
            oneBoxPresenter.registerPushListener();
            oneBoxPresenter.refreshStatus();
            // Only conversations with a float window get display mode 1, a pull arrow when binding
            // succeeds, and a header height.
            if (FloatWindowManager.hasFloatWindow(conversation)) {
                oneBoxPresenter.setDisplayMode(1);
                if (oneBoxPresenter.bindConversation(conversation)) {
                    oneBoxPresenter.setShowPullArrow(true);
                }

                // With a 1080x1920 screen, maxCapacity is 1920. A parent bottom of 1000 is below
                // 1440 (three quarters of 1920), so containerHeight becomes 1920. At density 3,
                // 280dp is 840, and min(840, 960) gives a header of 840.
                int maxCapacity = Math.max(ToastUtils5.getScreenHeight(
                        DingtalkBase.getInstance().getApplication()),
                        ToastUtils5.getScreenWidth(DingtalkBase.getInstance().getApplication()));
                ViewGroup parentView = (ViewGroup) (view.getParent());
                int containerHeight = parentView.getBottom();

                if (containerHeight < maxCapacity * 3 / 4) {
                    containerHeight = maxCapacity;
                }

                int headerExpectedHeight = ToastUtils5.dpToPx(
                        DingtalkBase.getInstance().getApplication(), 280.0F);
                int headerMaxHeight = Math.min(headerExpectedHeight, containerHeight / 2);

                oneBoxPresenter.setHeaderHeight(headerMaxHeight);
            }
        }

        return oneBoxPresenter;
    }

    @Override
    public List<MicroAPPObject> getMicroAppList(Conversation conversation) {
        return ChatUtil.getMicroAppsForConversation(conversation);
    }

    @Override
    public InputLayoutBase getChatInputLayout(Context context) {
        return new ChatInputLayout(context);
    }

    @Override
    public MessageTranslator getVoiceTranlator(Context context) {
        return new VoiceTranslateManager(context);
    }

    @Override
    public Stoppable getVoiceTranscriber() {
        // With the audio-upload gray feature on, the file transcriber is used, otherwise the PCM
        // one.
        if (ImGrayFeatures.isAudioUploadTypeEnabled()) {
            return new FileVoiceTranscriber();
        } else {
            return new PcmVoiceTranscriber();
        }
    }

    @Override
    public Stoppable getVoiceTranscriber(int type) {
        // Type 2 selects PCM. Any other value selects the file transcriber.
        switch (type) {
            case 2:
                return new PcmVoiceTranscriber();
            default:
                return new FileVoiceTranscriber();
        }
    }

    @Override
    public Map<String, String> getUTArgsOfConversation(Conversation conversation) {
        return ChatTrackingUtils.buildConversationProps(conversation);
    }

    @Override
    public ConversationGroupType getConversationGroupType(Conversation conversation) {
        return ConversationUtils.getGroupType(conversation);
    }

    @Override
    public List<LuckyTimeRedPacketsPlanDo> getLuckyTimeRedPacketsPlanDoList(Conversation conversation) {
        // This and the two list getters below return null for a null conversation. The bill and
        // red packet lists are parsed from the conversation's local extras.
        return conversation == null ? null : LuckyTimePlanDataCenter.getInstance().getPlans(conversation.conversationId());
    }

    @Override
    public List<GroupBillDo> getGroupBillDoList(Conversation conversation) {
        return conversation == null ? null : GroupBillHelper.parseBills(conversation.localExtras());
    }

    @Override
    public List<RedPacketsMessageBodyDo> getEnterpriseRedPacketsPlanList(Conversation conversation) {
        return conversation == null ? null :
                RedPacketsHelper.getRedPacketsList(conversation.localExtras());
    }

    @Override
    public void setConversationToActive(Conversation conversation, boolean isActive) {
        ConversationUtils.markConversationActive(conversation, isActive);
    }

    @Override
    public String getEncryptAppId(Conversation conversation) {
        return conversation == null ? null : ConversationUtils.getAppId(conversation);
    }

    @Override
    public void getTotalUnreadCount(final DataListener2<Integer> dataListener) {
        // Lists with arguments 0 and 3, like getBurnConversationCount, and counts unread through
        // ConversationHelper.countUnread.
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> data, int progress) {

            }

            @Override
            public void onSuccess(List<Conversation> data) {
                int count = ConversationHelper.countUnread(data);
                if (dataListener != null) {
                    dataListener.onDataReceived(count);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (dataListener != null) {
                    dataListener.onException(code, reason);
                }
            }
        }, 0, 3);
    }

    @Override
    public boolean isGroupBillForbidden(Conversation conversation) {
        return GroupBillHelper.hasBillAuthority(conversation);
    }

    @Override
    public String getGroupBillForbiddenTip(Conversation conversation) {
        return GroupBillHelper.getBillAlertText(conversation);
    }

    @Override
    public void navToGroupMembersForAt(Context context, String cid, long atSeed) {
        ChatInputUtils.openAtMemberPicker(context, cid, atSeed);
    }

    @Override
    public void buildAtInfo(Context context, Conversation conversation,
            List<UserIdentityObject> selected, Callback<Pair<String, Map<Long, String>>> callback) {
        ChatInputUtils.buildAtInfo(context, conversation, selected, callback);
    }

    @Override
    public void goMsgPosition(Activity activity, String cid, String mid) {
        // Empty ids are only logged. mid is parsed to a long. A found message is sent as a local
        // broadcast that asks the chat page to jump to it. A null message sends nothing and an
        // error is logged.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(mid)) {
            TraceLogger2.logError("im", TAG, TextHelper.concat("conversationId = null or msgId = null"));
            return;
        }

        DataListener2<Message> messageDataListener = new DataListener2<Message>() {
            @Override
            public void onDataReceived(Message message) {
                if (message != null) {
                    Intent intent = new Intent("intent_action_go_to_message_position");
                    intent.putExtra("intent_key_message", message);
                    Context context = DingtalkBase.getInstance().getApplication();
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String s, String s1) {
                TraceLogger2.logError("im", TAG, TextHelper.concat(
                        "goMsgPosition getMessageById onException s = ", s, ", s1 = ", s1));
            }
        };
        getMessageById(cid, NumberParser.parseLong(mid), messageDataListener);
    }

    @Override
    public void getTopic(GroupTopicQueryObject groupTopicQueryObject,
            DataListener2<GroupConvTopicModel> listener) {
        // The topic queries, emotion reply and recall all go to ServiceHub's template service.
        ServiceHub.getInstance().getTemplateService().queryTopic(groupTopicQueryObject, listener);
    }

    @Override
    public void getTopicEmotions(GroupTopicEmotionQueryObject groupTopicEmotionQueryObject,
            DataListener2<GroupConvTopicEmotionList> listener) {
        ServiceHub.getInstance().getTemplateService().queryEmotions(groupTopicEmotionQueryObject, listener);
    }

    @Override
    public void getTopicReplys(GroupTopicReplyQueryObject groupTopicReplyQueryObject,
            DataListener2<GroupConvTopicReplyList> listener) {
        ServiceHub.getInstance().getTemplateService().queryTopicReplies(groupTopicReplyQueryObject, listener);
    }

    @Override
    public void emotionReply(GroupTopicEmotionReplyObject groupTopicEmotionReplyObject,
            DataListener2<Void> listener) {
        ServiceHub.getInstance().getTemplateService().replyEmotion(groupTopicEmotionReplyObject, listener);
    }

    @Override
    public void sendReplyText(final Conversation conversation, long srcMsgId, final String msgStr,
            final HashMap<Long, String> atUidNickMap, final DataListener2 listener) {
        // A null conversation, a negative source id or empty text is rejected with "101002". A
        // source id of 0 passes this check, but getMessageById then rejects it with "400".
        if (conversation == null || srcMsgId < 0 || TextUtils.isEmpty(msgStr)) {
            TraceLogger2.logError("im", TAG,
                    "sendReplyText conversation is null or sourceMessageId or text is empty");
            if (listener != null) {
                listener.onException("101002", "conversation is null or sourceMessageId or text is empty");
            }
            return;
        }

        getMessageById(conversation.conversationId(), srcMsgId, new DataListener2<Message>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Message srcMessage) {
                // The sender is built only after the source message is found. Its listener passes
                // the sent message or the failure to the caller and ignores progress.
                ChatMessageSender sender = new ChatMessageSender(conversation);
                sender.setListener(new ChatMessageSender.SendListener() {
                    @Override
                    public void onSent(Message message) {
                        if (listener != null) {
                            listener.onDataReceived(message);
                        }
                    }

                    @Override
                    public void onFailed(Message message, String code, String reason) {
                        TraceLogger2.logError("im", TAG, TextHelper.concat(
                                "sendReplyText getMessageById ChatMessageSender onFailed code = ", code,
                                ",reason = ", reason));
                        if (listener != null) {
                            listener.onException(code, reason);
                        }
                    }

                    @Override
                    public void onProgress3(Message message, int i) {
                    }
                });
                sender.sendReply(srcMessage, msgStr, atUidNickMap);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", TAG, TextHelper.concat(
                        "sendReplyText getMessageById onException code = ", code, ",reason = ", reason));
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }

    @Override
    public void sendReplyText(final Conversation conversation, long srcMsgId, final String msgStr,
                              final HashMap<Long, String> atUidNickMap, final DataListener2 listener, boolean sendDirectly) {
        if (conversation == null || srcMsgId < 0 || TextUtils.isEmpty(msgStr)) {
            TraceLogger2.logError("im", TAG,
                    "sendReplyText conversation is null or sourceMessageId or text is empty");
            if (listener != null) {
                listener.onException("101002", "conversation is null or sourceMessageId or text is empty");
            }
            return;
        }

        // When sendDirectly is false, the reply goes to CustomMessageManager with true as the
        // third argument, and the listener is not called on that path.
        if (sendDirectly) {
            sendReplyText(conversation, srcMsgId, msgStr, atUidNickMap, listener);
        } else {
            CustomMessageManager.getInstance().replyToMessage(conversation.conversationId(), srcMsgId, true, msgStr, atUidNickMap);
        }
    }

    @Override
    public long getMessageTopicId(Message message) {
        return GroupTopicUtils.getTopicId(message);
    }

    @Override
    public void recallTopicEmotion(GroupTopicEmotionRecallObject groupTopicRecallObject,
                                   DataListener2<Void> listener) {
        ServiceHub.getInstance().getTemplateService().recallEmotion(groupTopicRecallObject, listener);
    }

    @Override
    public DDPopupWindow getTopicEmotionBarWindow(Context context, Message message) {
        // Returns the popup without showing it. showTopicEmotionMenu below builds and shows one.
        return new InteractionMenuPopup(context, message);
    }

    @Override
    public void showTopicEmotionMenu(Context context, Message message,
                                MenuPopupPosition position) {
        if (context == null || message == null || position == null) {
            return;
        }
        InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(context, message);
        menuPopupWindow.showAt(position);
    }

    @Override
    public void showMessageMenu(Context context, final Message message,
            @Nullable List<Integer> jsActions, MenuPopupPosition position) {
        Activity activity;
        // A non-Activity context falls back to the foreground top activity. If no live activity
        // results, no menu is shown.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            activity = lifecycleMonitor.getForegroundTopActivity();
        }
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        List<Integer> enabledEventActionTypes = new ArrayList<Integer>();
        if (jsActions != null) {
            // Each JS action number is mapped to an event type. Unmapped numbers are dropped, and
            // null jsActions yields an empty id list.
            for (Integer action : jsActions) {
                MessageActionEvent.MessageActionEventType eventType = MessageActionMapper.toEventType(
                        NumberParser.parseInt(action));
                if (eventType != null) {
                    enabledEventActionTypes.add(eventType.typeValue());
                }
            }
        }
        MenuPopupConfig menuContext = new MenuPopupConfig();
        menuContext.popupPosition = position;
        menuContext.menuItemIds = enabledEventActionTypes;
        MessageMenuManager.getInstance().showMenu(activity, message, menuContext);
    }

    @Override
    public void collectEmotion(final String mediaId, final String loginAuthMediaId, final DataListener2<Void> listener) {
        // Adds the custom emotion with both media ids and the caller's listener.
        CustomEmotionManager.getInstance().addCustomLoginAuthEmotion(mediaId, loginAuthMediaId, listener);
    }

    @Override
    public boolean isUserNewReply() {
        return ImGrayFeatures.isReplyLikeV2Enabled();
    }

    @Override
    public boolean isGroupTopicEnable(Conversation conversation) {
        return GroupTopicUtils.isGroupTopicEnabled(null, conversation);
    }

    @Override
    public TopicUserProfileModel convertToTopicUserProfile(UserProfileObject userProfileObject) {
        return GroupTopicUtils.toTopicUserProfile(userProfileObject);
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float emotionSizeDp) {
        return EmotionTabHelper.buildEmotionText(context, text, emotionSizeDp);
    }

    @Override
    public SpannableString handleEmotions(Context context, CharSequence text, float emotionSizeDp, boolean isCenter) {
        return EmotionTabHelper.buildEmotionText(context, text, emotionSizeDp, isCenter);
    }

    @Override
    public MessageListener2 makePredownloader(Context context) {
        return PreDownloader.getInstance(context);
    }

    @Override
    public BaseModule getShortcutModule() {
        return ShortcutModuleImpl.getInstance();
    }

    @Override
    public boolean isMsgShortcutFeatureOpen() {
        return ShortcutModuleImpl.getInstance().isFeatureEnabled();
    }

    @Override
    public void navToMsgShortcutSetting(Context context) {
        ImNavigator.navToItemPage(context, 0L, null);
    }

    @Override
    public boolean enableMySpace() {
        return ImGrayFeatures.isMeChatEnabled();
    }

    @Override
    public boolean isIMBottomMenuBarWeex() {
        return ImGrayFeatures.isToolbarMiniAppWeexEnabled();
    }

    @Override
    public boolean isIMBottomMenuBarKeepAlive() {
        return ImGrayFeatures.isToolbarMiniAppKeepAliveEnabled();
    }

    @Override
    public boolean isCloseBluebarTip() {
        return ImGrayFeatures.isRemoveBlueTipsEnabled();
    }

    @Override
    public boolean isCloseBluebarTip805() {
        return ImGrayFeatures.isRemoveBlueTips805Enabled();
    }

    @Override
    public boolean isIMBottomMenuBarEnabled() {
        return ImGrayFeatures.isToolbarMiniAppEnabled();
    }

    @Override
    public void onUserLogout() {
        ImMessageManager.getInstance().cleanup();
        // Undoes the registerXpn done on each connection in onApplicationCreate.
        XpnManager.getInstance().unregisterXpn();
    }

    @Override
    public boolean isUnknownMessageV2Enabled() {
        return ImGrayFeatures.isUnknownMessageV2Enabled();
    }

    @Override
    public boolean isRedPacketMessage(Message message) {
        return MessageUtils.isRedPacketMessage(message);
    }

    @Override
    public boolean isAtMessage(Message message) {
        return MessageUtils.isAt(message);
    }

    @Override
    public boolean isSpecialAttentionMessage(Message msg) {
        return MessageUtils.isFromConcern(msg);
    }

    @Override
    public void isHighlyActiveUser(final Callback<Boolean> callback) {
        ImGrayFeatures.checkHighlyActiveUser(callback);
    }

    @Override
    public void getConversationDraft(final String cid, final boolean isClearDraft, final DataListener2<TitledIdNameMap> callback) {
        // A null callback is only logged. An empty cid, a null conversation or a missing draft
        // each report "404".
        if (callback == null) {
            ImLogger.logWithTag(TAG, "getConversationDraft callback == null");
        } else if (TextUtils.isEmpty(cid)) {
            callback.onException("404", "conversationId is empty");
        } else {
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onProgress(Conversation data, int progress) {

                }

                @Override
                public void onSuccess(Conversation data) {
                    if (null != data) {
                        DraftModel draftModel = DraftManager2.getInstance().recoverDraft(data);
                        if (null != draftModel) {
                            TitledIdNameMap model = new TitledIdNameMap();
                            model.title = draftModel.getText();
                            model.idToName = draftModel.getAtUids();
                            // The model is built from the draft before the draft is cleared, so
                            // the caller still gets the text and at-uids. Clearing also sends the
                            // clear-edit-text broadcast.
                            if (isClearDraft) {
                                DraftManager2.getInstance().clearDraft(data);//清理缓存记录
                                IMBroadcastUtils.sendClearEditTextBroadcast(DingtalkBase.getInstance().getApplication());
                            }

                            callback.onDataReceived(model);
                        } else {
                            callback.onException("404", "draftModel is empty");
                        }
                    } else {
                        callback.onException("404", "Conversation is null");
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                }
            }, cid);
        }
    }

    @Override
    public void clearInputViewContent(final String cid) {
        if (!TextUtils.isEmpty(cid)) {
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

                @Override
                public void onProgress(Conversation data, int progress) {

                }

                @Override
                public void onSuccess(Conversation data) {
                    if (null != data) {
                        // Clears the stored draft and broadcasts so that an open input view clears
                        // too. A null conversation or an error is only logged.
                        DraftManager2.getInstance().clearDraft(data);
                        IMBroadcastUtils.sendClearEditTextBroadcast(DingtalkBase.getInstance().getApplication());
                    } else {
                        ImLogger.logWithTag(TAG, TextHelper.concat(TAG,
                                "clearInputViewContent getConversation Conversation is null"));
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logWithTag(TAG, TextHelper.concat(TAG, "clearInputViewContent getConversation code = ",
                            code, ", reason = ", reason));
                }
            }, cid);
        }

    }

    @Override
    public void nav2ChooseAtMember(Context context, String cid, long atSeed, String callbackId) {
        ImNavigator.navToAtMapPage(context, cid, atSeed, callbackId);
    }

    @Override
    public void updateRichTextDraftStatus(final Context context, String cid, final boolean exsit) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation data) {
                // The result is passed through even when null, so setRichTextDraftStatus receives
                // a null conversation in that case.
                ConversationUtils.setRichTextDraftStatus(data, exsit);
            }

            @Override
            public void onException(String code, String error) {
                ImLogger.logWithTag(TAG, TextHelper.concat(
                        "markRichTextDraftExsit getConversation exception code = ", code, ", error = ", error));
            }
        }, cid);
    }

    @Override
    public void sendRichTextMessage(final Conversation conversation, String desc, String payload,
            List<MessageContent.RichTextMessageContent.ImageModel> imageModels,
            Map<String, String> extra,
            Map<Long, String> atUidMap, final DataListener2<Message> listener) {
        // An empty desc reports "404" only when a listener exists and returns quietly otherwise.
        // The conversation is not checked here.
        if (TextUtils.isEmpty(desc)) {
            if (listener != null) {
                TraceLogger2.logError("im", TAG,
                        "sendRichTextMessage desc is null");
                listener.onException("404", "sendRichTextMessage desc is null");
            }
            return;
        }

        ChatMessageSender sender = new ChatMessageSender(conversation);
        sender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                if (listener != null) {
                    listener.onDataReceived(message);
                }
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                TraceLogger2.logError("im", TAG, TextHelper.concat(
                        "sendRichTextMessage onFailed code = ", code, ",reason = ", reason));
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            @Override
            public void onProgress3(Message message, int p) {
            }
        });
        sender.sendRichText(desc, payload, atUidMap, imageModels, extra);
    }

    @Override
    public void sendRichTextToEditor(Context context, final String cid, String payload,
            Map<Long, String> atNickMap) {
        // The payload is cached under the cid and a new id from ImMessageHelper. The conversation
        // is then opened in a new task, with that id in intent_key_rich_text_draft_message_id so
        // that the editor can find it. A non-Activity context is only logged.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(payload)) {
            if (!(context instanceof Activity)) {
                TraceLogger2.logError("im", TAG, "context not activity");
                return;
            }
            RichTextCache.RichTextModel2 model = new RichTextCache.RichTextModel2(payload, atNickMap);
            long msgId = ImMessageHelper.instance.getId();
            RichTextCache.put(cid, msgId, model);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_rich_text_draft_message_id", msgId);
            IMInterface.getInterfaceImpl().navToConversationPage((Activity) context, cid, bundle, true);
        } else {
            TraceLogger2.logError("im", TAG,
                    "sendRichTextToEditor conversation is null or payload is empty");
        }
    }

    @Override
    public boolean isInteractiveCardEnabled() {
        return ImGrayFeatures.isInteractiveCardEnabled();
    }

    @Override
    public boolean isInteractiveCardInBlackList(Message message) {
        return ImGrayFeatures.isInteractiveCardInBlackList(message);
    }

    @Override
    public boolean isRichTextEnabled() {
        return ImGrayFeatures.isRichTextMessageEnabled();
    }

    @Override
    public void getEncryptImageThumb(String cid, long msgId, final Callback<String> callback) {
        if (callback == null) {
            return;
        }

        // Fetches the message through getMessage, then resolves the thumb with the Message
        // overload.
        getMessage(cid, msgId, new DataListener2<Message>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Message message) {
                getEncryptImageThumb(message, callback);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });

    }

    @Override
    public void sendDentry(Activity activity, String spaceId, String dentryId, String cid, String appendText) {
        SpaceDentrySender.forwardSpaceByCid(activity, spaceId, dentryId, cid, appendText);
    }

    @Override
    public void sendDentryMessageCard(Activity activity, String spaceId, String dentryId, String cid, String appendText) {
        SpaceDentrySender.sendSpaceByCid(activity, spaceId, dentryId, cid, appendText);
    }

    @Override
    public void getEncryptImageThumb(Message message, Callback<String> callback) {
        // A cached image path is returned at once. Otherwise the encrypted thumb's SpaceDo is
        // downloaded to the cache, and the callback receives the result.
        String filePath = MessageExtraUtils.getCachedImagePath(message);
        if (TextUtils.isEmpty(filePath)) {
            SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            MessageExtraUtils.downloadImageToCache(spaceDo, callback);
        } else {
            callback.onSuccess(filePath);
        }
    }

    @Override
    public boolean isMessageDragEnabled() {
        // Both must hold: the stored preference, which defaults to DeviceCompat.isSpecialDevice(),
        // and the drag gray feature.
        return PreferenceUtils2.getBoolean("pref_key_message_drag_enabled", DeviceCompat.isSpecialDevice())
                && ImGrayFeatures.isDragEnabled();
    }

    @Override
    public void setMessageDragEnabled(boolean enabled) {
        PreferenceUtils2.putBoolean("pref_key_message_drag_enabled", enabled);
    }

    @Override
    public void applyChatTextSpans(Activity activity, Message message, TextView textView, CharSequence text, float emotionSizeDp, int includeSpans) {
        MessageSpanUtils.renderMessageText(activity, message, textView, text, emotionSizeDp, includeSpans);
    }

    @Override
    public boolean isMessageDragFeatureOpen() {
        return ImGrayFeatures.isDragEnabled();
    }

    @Override
    public void sendTemplateMessage(Activity activity, String encryptCid, String templateId) {
        // Both ids must be non-empty. The result is only logged, so the caller learns nothing
        // about success.
        if (TextUtils.isEmpty(encryptCid)) {
            TraceLogger2.logError("im", TAG, "[sendTemplateMessage] cid empty");
            return;
        }
        if (TextUtils.isEmpty(templateId)) {
            TraceLogger2.logError("im", TAG, "[sendTemplateMessage] templateId empty");
            return;
        }

        DataListener2<Boolean> listener = new DataListener2<Boolean>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Boolean result) {
                if (result == null || !result) {
                    ImLogger.logWithTag(TAG, TextHelper.concat("sendTemplateMessage failed"));
                }
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logWithTag(TAG, TextHelper.concat("sendTemplateMessage exception, code: ",
                        code, ", reason: ", reason));
            }
        };
        ServiceHub.getInstance().getStreamService()
                .updateGroupNotice(encryptCid, templateId, ArtifactLocator.newCallback(
                        listener, DataListener2.class, activity));
    }

    @Override
    public boolean shouldShowAudioTranslate(Context context, Message msg) {
        // Only a ChatMsgBaseActivity has a voice translate manager. The translation shows when the
        // message's ext state is STATE_OPEN.
        if (!(context instanceof ChatMsgBaseActivity)) {
            return false;
        }
        VoiceTranslateManager manager = ((ChatMsgBaseActivity) context).getVoiceTranslateManager();
        VoiceTranslateManager.TranslateExt ext = manager.getExt(msg);
        if (ext != null && ext.state == VoiceTranslateManager.TranslateExt.STATE_OPEN) {
            return true;
        }
        return false;
    }

    @Override
    public String getAudioTranslate(Context context, Message msg) {
        if (!(context instanceof ChatMsgBaseActivity)) {
            return "";
        }
        VoiceTranslateManager manager = ((ChatMsgBaseActivity) context).getVoiceTranslateManager();
        VoiceTranslateManager.TranslateExt ext = manager.getExt(msg);
        // Returns "" outside a ChatMsgBaseActivity or when the message has no ext.
        return ext == null ? "" : ext.content;
    }

    @Override
    public Pair<String, String> getTranslate(Activity act, Message message, String content) {
        TranslateModel model = null;
        // Messages sent by the current user go through resolveOutgoingText and all others through
        // resolveIncomingText. A null model returns null.
        if (MessageUtils.isSentByCurrentUser(message)) {
            model = TranslateService2.resolveOutgoingText(act, message, content);
        } else {
            model = TranslateService2.resolveIncomingText(act, message, content);
        }
        // The Pair holds the original text first and the translation second.
        return model == null ? null : new Pair<>(model.text, model.translation);
    }

    @Override
    public boolean dingCardV2() {
        return ImGrayFeatures.isMessageDingNewCardEnabled();
    }

    @Override
    public String updateNameForMe(long uid, String name) {
        return MySpaceChatNameHelper.getChatNameForUid(uid, name);
    }

    @Override
    public String updateDescForMe(long uid, String desc) {
        return MySpaceChatNameHelper.getChatDescForUid(uid, desc);
    }

    @Override
    public boolean isSelfConversation(String cid) {
        return ConversationUtils.isSelfChatCid(cid);
    }

    @Override
    public void getRichTextMsgPayload(String cid, long msgId,
            final Callback<IdNameMapHolder> callback) {
        if (callback == null) {
            return;
        }
        // The cache filled by sendRichTextToEditor is checked first. On a miss the message is
        // fetched, and the payload and at open ids are taken from it.
        RichTextCache.RichTextModel2 model = RichTextCache.get(cid, msgId);
        if (model != null) {
            IdNameMapHolder reEditModel = new IdNameMapHolder();
            reEditModel.title = model.payload;
            reEditModel.idToName = model.atUidMap;
            callback.onSuccess(reEditModel);
        } else {
            getMessage(cid, msgId, new DataListener2<Message>() {
                @Override
                public void onProgress(Object data, int progress) {

                }
                @Override
                public void onDataReceived(Message message) {
                    IdNameMapHolder reEditModel = new IdNameMapHolder();
                    reEditModel.title = RichTextUtils2.getPayload(message);
                    reEditModel.idToName = message.atOpenIds();
                    callback.onSuccess(reEditModel);
                }
                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                }
            });
        }
    }

    @Override
    public String transformNickTextToUidText(String nickText, Map<Long, String> atUidMap,
            Map<Long, String> containedAtUidMap, char endChar) {
        return ChatUtil.replaceAtMentions(nickText, atUidMap, containedAtUidMap, endChar);
    }

    @Override
    public void initDynamicEmotion() {
        new EmotionManager2().loadEmotions(false);
    }

    @Override
    public void decodeCidAndMsgId(String cidEnc, String msgIdEnc, String dingtalkId,
            final Callback<DecodeCidAndMsgIdObject> callback) {
        // A null callback is only logged. An empty cidEnc reports "400". msgIdEnc and dingtalkId
        // must both be set or both be empty, so a non-empty msgIdEnc with an empty dingtalkId also
        // reports "400".
        if (callback == null) {
            TraceLogger2.logError("im", TAG,
                    "[decodeCidAndMsgId] callback is null");
            return;
        } else if (TextUtils.isEmpty(cidEnc)) {
            TraceLogger2.logError("im", TAG,
                    "[decodeCidAndMsgId] cid is empty");
            callback.onException("400", "cidEnc is empty");
            return;
        } else if ((!TextUtils.isEmpty(msgIdEnc) && TextUtils.isEmpty(dingtalkId))
                || (TextUtils.isEmpty(msgIdEnc) && !TextUtils.isEmpty(dingtalkId))) {
            TraceLogger2.logError("im", TAG,
                    "[decodeCidAndMsgId] msgIdEnc or dingtalkId is empty");
            callback.onException("400", "msgIdEnc or dingtalkId is empty");
            return;
        }
        final DataListener2<DecodeMsgInfoObject> listener = new DataListener2<DecodeMsgInfoObject>() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(final DecodeMsgInfoObject decodeMsgInfoObject) {
                // A null decode result or an empty cid reports "404". Otherwise cid, msgId and uid
                // are copied into the result object.
                if (decodeMsgInfoObject == null) {
                    ImLogger.logDebug(TAG, TextHelper.concat("[decodeCidAndMsgId]decCidAndMsgId fail"));
                    callback.onException("404", "decodeMsgInfoObject is null");
                } else {
                    String cid = decodeMsgInfoObject.cid;
                    long decodeMsgId = decodeMsgInfoObject.msgId;
                    if (TextUtils.isEmpty(cid)) {
                        callback.onException("404", "cid is empty");
                        ImLogger.logDebug(TAG, TextHelper.concat("[decodeCidAndMsgId]decCidAndMsgId fail, msgId=",
                                String.valueOf(decodeMsgId), " cid=", cid));
                    } else {
                        DecodeCidAndMsgIdObject decodeObject = new DecodeCidAndMsgIdObject();
                        decodeObject.cid = cid;
                        decodeObject.msgId = decodeMsgId;
                        decodeObject.uid = decodeMsgInfoObject.uid;
                        callback.onSuccess(decodeObject);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug(TAG, TextHelper.concat("[decodeCidAndMsgId]decCidAndMsgId fail. errCode=",
                        code, "errMsg=", reason));
                callback.onException(code, reason);
            }
        };

        ServiceGroupRemote.getInstance().decodeMsgInfo(cidEnc, msgIdEnc, dingtalkId, listener);
    }

    @Override
    public void showPersonStatusEmoji(View view, String dynamicIcon, String localIcon, String status, boolean showDefault) {
        ConversationUtils.setStatusView(view, dynamicIcon, localIcon, status, showDefault);
    }

    @Override
    public boolean isMsgMustShowAvatar() {
        return ImGrayFeatures.isMarkdownMustAvatarEnabled();
    }

    @Override
    public String parse2MediaId(String photoUrl) {
        return MediaIdUtils.toMediaIdUrl(photoUrl);
    }

    @Override
    public boolean isEncryptImage(Message message) {
        return MessageExtraUtils.isEncryptImage(message);
    }

    @Override
    public SpaceDo getSpaceDo(Message message) {
        return MessageExtraUtils.getSpaceDo(message);
    }

    @Override
    public boolean amIGroupAdmin(Conversation conversation) {
        return GroupAdminUtils.isCurrentUserGroupAdmin(conversation);
    }

    @Override
    public void setIMNotificationBuilderConfig(NotificationDecorator config) {
        MessageNotifier.getInstance().setBuilderConfig(config);
    }

    @Override
    public void compress(Message message, Callback<MessageContent.CommonVideoContent> callback) {
        // Builds a new compressor with false as its constructor argument for each call.
        VideoCompressor videoCompressor = new VideoCompressor(false);
        videoCompressor.compress(message, callback);
    }

    /**
     * The edit screen calls onComplete with the edited text. It writes the description to the
     * conversation, sends mAction as a local broadcast when it is non-empty, and returns false.
     * onCancel does nothing.
     */
    static class GroupDescEditAndBroadcast implements GroupDescEditActivity.GroupDescEditActionCallback {
        private Conversation mConversation;
        private String mAction;

        public GroupDescEditAndBroadcast(Conversation conversation, String action) {
            mConversation = conversation;
            mAction = action;
        }

        @Override
        public boolean onComplete(Activity activity, String result) {
            ConversationUtils.setGroupDesc(mConversation, result);
            if (!TextUtils.isEmpty(mAction)) {
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(
                        new Intent(mAction));
            }
            return false;
        }

        @Override
        public void onCancel(Activity activity) {
        }
    }
}
