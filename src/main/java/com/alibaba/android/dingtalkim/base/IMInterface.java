/*
 * Declares the messaging API as an abstract ComponentBase subclass. Most of its methods have inert
 * defaults: no-op, null, false, 0, -1 or an empty string. The object returned by getInterfaceImpl
 * overrides what it implements, so callers must cope with the defaults. A few defaults do act:
 * both sendCustomMessage overloads and getMessageById report failure at once through onException,
 * and some methods return fresh objects or echo their input. The only instance state is the config
 * model, set by initConfigModel and read by getConfigModel. SendMessageObject moves a typed
 * outgoing payload through a Parcel, using the Serializable classes at the end as payloads for
 * several type codes.
 */
package com.alibaba.android.dingtalkim.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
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
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.base.model.RichTextModel;
import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.base.util.NavConversationParam;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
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
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationDisplayProxy;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.LuckyTimePlanMsgListener;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractAtMeAction;
import unnamed.ListResultCallback;
import unnamed.MessageTypes;
import unnamed.InputLayoutBase;
import unnamed.ImContract;
import unnamed.MessageTranslator;
import unnamed.ModuleEventApi;
import unnamed.ConfigModel2;
import unnamed.NotificationDecorator;
import unnamed.UserSelectListener;
import unnamed.CompletionSource;
import unnamed.ConversationInfo;
import unnamed.TitledIdNameMap;
import unnamed.IdNameMapHolder;
import unnamed.VideoRecordResult;
import unnamed.ChatDetailProvider;
import unnamed.ChatItemHost;
import unnamed.FloatWindowHost;
import unnamed.EmotionCallbacks;
import unnamed.MessageEvents;
import unnamed.MessageListener2;
import unnamed.LocalIdCallback;
import unnamed.BaseModule;
import unnamed.Stoppable;
import unnamed.IWaterMarkPresenter;
import unnamed.SelectOperation;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;
import unnamed.ScrollListener2;

public abstract class IMInterface extends ComponentBase {
    /**
     * These int codes are declared in name order, not value order. Counting the four at the end of
     * the block, they cover 0 to 9 with no value repeated: ADD_MEMBERS 0, REMOVE_MEMBERS 1,
     * CREATE_ENTERPRISE_CONV 2, CREATE_CONV 3, QUIT 4, CHANGE_TITLE 5, TRANSMIT_CONV 6,
     * ADD_GROUP_AVATAR 7, REMOVE_GROUP_AVATAR 8, CHANGE_GROUP_AVATAR 9. A new code needs a value
     * outside 0 to 9 to stay distinct.
     */
    public static final int ADD_GROUP_AVATAR = 7;
    public static final int ADD_MEMBERS = 0;
    public static final int CHANGE_GROUP_AVATAR = 9;
    public static final int CHANGE_TITLE = 5;
    public static final int CREATE_CONV = 3;
    public static final int CREATE_ENTERPRISE_CONV = 2;
    /**
     * Extra keys for an Intent or Bundle. The literal string is the contract between the code that
     * puts the extra and the code that reads it, so changing a value splits the two sides. The
     * prefixes are not uniform ("intent_key_", "key_", "choose_" or none), so copy each literal
     * exactly rather than rebuilding it from a pattern.
     */
    public static final String INTENT_KEY_AT_OPEN_IDS = "intent_key_at_open_ids";
    public static final String INTENT_KEY_FILTER_DEPARTMENT_GROUP = "intent_key_filter_department_group";
    public static final String INTENT_KEY_FILTER_GLOBAL_GROUP = "intent_key_filter_global_group";
    public static final String INTENT_KEY_FROM_CONVERSATION_SEARCH = "key_from_conversation_search";
    public static final String INTENT_KEY_ONLY_SHOW_MY_GROUP = "intent_key_only_show_my_group";
    public static final String INTENT_KEY_PICK_CONVERSATION_MEMBER_BTN_TEXT = "key_pick_member_btn_txt";
    public static final String INTENT_KEY_PICK_CONVERSATION_MEMBER_TITLE = "key_pick_member_title";
    public static final String INTENT_KEY_SEND_PRE_TEXT = "intent_key_send_pre_text";
    /**
     * The enterprise key and its "_back" variant differ only by that suffix, so a lookup with the
     * wrong one finds nothing.
     */
    public static final String KEY_CHOOSE_COOPERATIVE_GROUP_CONVERSATION = "choose_cooperative_group_conversation";
    public static final String KEY_CHOOSE_ENTERPRISE_GROUP_CONVERSATION = "choose_enterprise_group_conversation";
    public static final String KEY_CHOOSE_ENTERPRISE_GROUP_CONVERSATION_BACK = "choose_enterprise_group_conversation_back";
    /**
     * The value is plain "customerid", with no prefix, unlike most keys above.
     */
    public static final String KEY_CRM_CUSTOMER_ID = "customerid";
    public static final String KEY_SEND_CUSTOM_MSG = "key_send_custom_msg";
    public static final int QUIT = 4;
    public static final int REMOVE_GROUP_AVATAR = 8;
    public static final int REMOVE_MEMBERS = 1;
    public static final int TRANSMIT_CONV = 6;

    /**
     * Starts as a fresh ConfigModel2, so getConfigModel returns a non-null object until
     * initConfigModel replaces it. The field is per instance, so a config set on one IMInterface
     * object is not seen by another.
     */
    private unnamed.ConfigModel2 mIMConfig = new unnamed.ConfigModel2();


    /**
     * Each call goes back to InterfaceFactory with IMInterface.class and returns what it hands
     * back. IMInterface is abstract, so any non-null result is a concrete subclass, and the inert
     * defaults here apply to whatever that subclass does not override.
     */
    public static IMInterface getInterfaceImpl() {
        return unnamed.InterfaceFactory.getInstance().createInstance(IMInterface.class);
    }

    public void initConfigModel(@NonNull unnamed.ConfigModel2 paramConfigModel) {
        mIMConfig = paramConfigModel;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the returned object are
     * what later callers of getConfigModel see.
     */
    public unnamed.ConfigModel2 getConfigModel() {
        return mIMConfig;
    }

    /**
     * Carries one outgoing payload whose Java class is chosen by messageType. writeToParcel and
     * the Parcel constructor form a pair: both process the type int first, then the type-specific
     * payload, then url. Any change to one side's order or reader kind must be made on the other
     * side too, or fields shift and read back wrong.
     */
    public static class SendMessageObject implements Parcelable, Serializable {

        /**
         * Each type code decides which class messageData must hold and whether it is parceled as
         * Serializable or Parcelable. OA_OLD (300) and OA (301) share OADo, and SPACE_FILE (500)
         * and PERSONAL_SPACE_FILE (501) share SpaceDo, through fall-through cases in both switch
         * statements.
         */
        public static final int MSG_CONTENT_TYPE_TEXT = 1;
        public static final int MSG_CONTENT_TYPE_PIC = 2;
        public static final int MSG_CONTENT_TYPE_LINK = 3;
        public static final int MSG_CONTENT_TYPE_AUDO = 4;
        public static final int MSG_CONTENT_TYPE_VIDEO = 103;
        public static final int MSG_CONTENT_TYPE_GEO = 104;
        public static final int MSG_CONTENT_TYPE_OA_OLD = 300;
        public static final int MSG_CONTENT_TYPE_OA = 301;
        public static final int MSG_CONTENT_TYPE_MAIL = 400;
        public static final int MSG_CONTENT_TYPE_SPACE_FILE = 500;
        public static final int MSG_CONTENT_TYPE_NAMECARD = 600;
        public static final int MSG_CONTENT_TYPE_ANNOUNCE = 700;
        public static final int MSG_CONTENT_TYPE_PERSONAL_SPACE_FILE = 501;
        public static final int MSG_CONTENT_TYPE_COMMON_VIDEO = 202;
        public static final int MSG_CONTENT_TYPE_SPACE_LINK = 504;
        public static final int MSG_CONTENT_TYPE_REDPACKET_PLAN = 906;

        public static final int MSG_CONTENT_TYPE_MINI_APP = 1203;
        //markdown消息ex
        public static final int MSG_CONTENT_TYPE_MARKDOWN_EX = 1201;
        //富文本消息
        public static final int MSG_CONTENT_TYPE_RICH_TEXT = 2800;

        /**
         * Drives the switch in writeToParcel and in the Parcel constructor. A value matching no
         * case writes no payload, so messageData is dropped and reads back as null.
         */
        public int messageType;
        /**
         * The object must match messageType: a String for TEXT (1), PicMessageObject for PIC (2),
         * OADo for 300/301, and so on. A mismatch throws ClassCastException in writeToParcel. A
         * null value passes every cast.
         */
        public Object messageData;
        /**
         * Written after the payload for every messageType, known or not.
         */
        public String url;

        /**
         * Leaves messageType at 0, which matches no type code. Until the fields are set, parceling
         * writes only the int 0 and url, and reading gives messageData null.
         */
        public SendMessageObject() {

        }

        @Override
        public int describeContents() {
            // 0 means no flags such as CONTENTS_FILE_DESCRIPTOR are declared for this object.
            return 0;
        }

        /**
         * Example: messageType 2 with a PicMessageObject writes int 2, then that object through
         * writeSerializable, then url. Type 700 writes the AnnounceMessageDo through
         * writeParcelable, which records the concrete class name before its contents.
         */
        @Override
        public void writeToParcel(Parcel parcel, int paramInt) {
            // The type has to come first, because the Parcel constructor reads it to choose the
            // payload reader before touching the payload bytes.
            parcel.writeInt(this.messageType);
            switch (this.messageType) {
                case MSG_CONTENT_TYPE_TEXT:
                    // A text payload is stored as a bare String, not wrapped in an object.
                    parcel.writeString((String) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_PIC:
                    parcel.writeSerializable((PicMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_LINK:
                    parcel.writeSerializable((LinkMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_AUDO:
                    parcel.writeSerializable((AudioMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_VIDEO:
                    parcel.writeSerializable((VideoMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_COMMON_VIDEO:
                    parcel.writeSerializable((CommonVideoMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_GEO:
                    parcel.writeSerializable((GeoMessageObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_OA_OLD:
                case MSG_CONTENT_TYPE_OA:
                    // The caller's flags are passed on so the nested Parcelable writes itself
                    // under the same flags as this object.
                    parcel.writeParcelable((OADo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_MAIL:
                    parcel.writeParcelable((MailDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_SPACE_FILE:
                case MSG_CONTENT_TYPE_PERSONAL_SPACE_FILE:
                    parcel.writeParcelable((SpaceDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_SPACE_LINK:
                    parcel.writeParcelable((SpaceLinkDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_NAMECARD:
                    parcel.writeParcelable((NamecardDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_ANNOUNCE:
                    parcel.writeParcelable((AnnounceMessageDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_REDPACKET_PLAN:
                    parcel.writeParcelable((LuckyTimeRedPacketsPlanDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_MINI_APP:
                    parcel.writeParcelable((MiniAppDo) this.messageData, paramInt);
                    break;
                case MSG_CONTENT_TYPE_MARKDOWN_EX:
                    // Markdown-ex goes through Java serialization, so every field value in
                    // RobotMarkdownExObject must be serializable at runtime or writeSerializable
                    // fails.
                    parcel.writeSerializable((RobotMarkdownExObject) this.messageData);
                    break;
                case MSG_CONTENT_TYPE_RICH_TEXT:
                    parcel.writeParcelable((RichTextModel) this.messageData, paramInt);
                    break;
                // Unknown types write nothing here, which is why the constructor's default case
                // also reads nothing; url still follows.
                default:
                    break;
            }
            parcel.writeString(url);
        }

        /**
         * The Parcelable contract requires a static CREATOR; it rebuilds instances with the Parcel
         * constructor below.
         */
        public static final Parcelable.Creator<SendMessageObject> CREATOR = new Parcelable.Creator<SendMessageObject>() {

            @Override
            public SendMessageObject createFromParcel(Parcel source) {
                return new SendMessageObject(source);
            }

            @Override
            public SendMessageObject[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects.
                return new SendMessageObject[size];
            }
        };

        /**
         * Mirrors writeToParcel step for step: it reads the type, then one payload with the reader
         * kind its case names, then url. For messageType 0 or any unknown value, messageData stays
         * null.
         */
        public SendMessageObject(Parcel parcel) {
            this.messageType = parcel.readInt();
            switch (this.messageType) {
                case MSG_CONTENT_TYPE_TEXT:
                    this.messageData = parcel.readString();
                    break;
                case MSG_CONTENT_TYPE_PIC:
                    // readSerializable restores whatever class the stream recorded. The case picks
                    // only the reader kind; it does not check that the object really is a
                    // PicMessageObject.
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_LINK:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_AUDO:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_VIDEO:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_COMMON_VIDEO:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_GEO:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_OA_OLD:
                case MSG_CONTENT_TYPE_OA:
                    // Each Parcelable case passes the loader of its payload class, so
                    // readParcelable can resolve that class even when the Parcel was filled by
                    // code using another class loader.
                    this.messageData = parcel.readParcelable(OADo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_MAIL:
                    this.messageData = parcel.readParcelable(MailDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_SPACE_FILE:
                case MSG_CONTENT_TYPE_PERSONAL_SPACE_FILE:
                    this.messageData = parcel.readParcelable(SpaceDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_SPACE_LINK:
                    this.messageData = parcel.readParcelable(SpaceLinkDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_NAMECARD:
                    this.messageData = parcel.readParcelable(NamecardDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_ANNOUNCE:
                    this.messageData = parcel.readParcelable(AnnounceMessageDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_REDPACKET_PLAN:
                    this.messageData = parcel.readParcelable(LuckyTimeRedPacketsPlanDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_MINI_APP:
                    this.messageData = parcel.readParcelable(MiniAppDo.class.getClassLoader());
                    break;
                case MSG_CONTENT_TYPE_MARKDOWN_EX:
                    this.messageData = parcel.readSerializable();
                    break;
                case MSG_CONTENT_TYPE_RICH_TEXT:
                    this.messageData = parcel.readParcelable(RichTextModel.class.getClassLoader());
                    break;
                default:
                    break;
            }
            // Read last, matching the write order, so the url is recovered correctly only if the
            // payload case consumed exactly what was written.
            this.url = parcel.readString();
        }
    }

    //Send custom message.
    public void sendCustomMessage(Conversation conversation, SendMessageObject messageObject, DataListener2 listener) {
        // By default this reports failure at once: with a listener, onException is called once
        // with null for both arguments, so handlers must accept nulls there. With a null listener
        // the call does nothing. Nothing is sent unless a subclass overrides.
        if (listener != null) {
            listener.onException(null, null);
        }
    }

    public void sendCustomMessage(long uid, SendMessageObject messageObject, DataListener2 listener) {
        // Same immediate failure as the Conversation overload, addressed by uid instead.
        if (listener != null) {
            listener.onException(null, null);
        }
    }

    /**
     * Returns false without using the conversation, text or at-map.
     */
    public boolean sendText(Conversation conversation, String text, Map<Long, String> atUidMap) {
        //for impl
        return false;
    }

    /**
     * Adds the sendDirectly flag to the three-argument form; the default ignores it and returns
     * false, as that overload does.
     */
    public boolean sendText(Conversation conversation, String text, Map<Long, String> atUidMap, boolean sendDirectly) {
        //for impl
        return false;
    }

    /**
     * The listener is never called here, so a caller that waits on it gets no callback.
     */
    public boolean sendEmotion(Conversation conversation, EmotionDetailObject emotionDetailObject, LocalIdCallback listener) {
        //for impl
        return false;
    }

    /*
     * 构建系统消息
     * */
    public Message buildSystemMessage(List<UserProfileObject> objects, int opType) {
        //for impl
        return null;
    }

    /**
     * The callback is never invoked by default, so callers that continue only inside it stall
     * unless a subclass overrides.
     */
    public void buildSystemMessageAsync(String cid, long orgId, long uid,
                                           List<UserProfileObject> userList,
                                           int opType,
                                           Callback<com.alibaba.wukong.im.Message> callback) {
        //for impl
    }

    /**
     * Extends Serializable, so implementations and any fields they hold must be serializable when
     * the filter is serialized. Both methods return void, so a filter works only by editing the
     * list it is given in place.
     */
    public static interface ConversationFilter extends Serializable {
        /**
         * Works on raw Conversation objects.
         */
        public void filter(List<Conversation> list);

        /**
         * The same idea for the display list of DingtalkConversation.
         */
        public void filterDisplay(List<DingtalkConversation> list);
    }


    /**
     * 构建EncryptMessageContent
     *
     * @param message     已经构造好的信息（内容）
     * @param spaceDo     space文件
     * @param cryptionDo  加解密数据
     */
    public MessageContent buildEncryptMessageContent(com.alibaba.wukong.im.Message message,
                                                     SpaceDo spaceDo, CryptionDo cryptionDo) {
        //for impl
        return null;
    }

    /*
    *   获取Message
    * */
    public void getMessageById(String conversationId, long mid, DataListener2<Message> callback) {
        //for impl
        if (callback != null) {
            // Same failure pattern as sendCustomMessage: onException(null, null) when a callback
            // is given, and nothing when it is null.
            callback.onException(null, null);
        }
    }

    /**
     * Returns null, so callers adding the fragment to a transaction need a null check.
     */
    public Fragment getConversationFragment() {
        //for impl
        return null;
    }

    /**
     * Typed as SessionFragment, unlike the no-argument form; the bundle is ignored and null is
     * returned.
     */
    public SessionFragment getConversationFragment(Bundle bundle) {
        //for impl
        return null;
    }

    /**
     * Three overloads differ only in the extra SelectOperation or IChooseControl. All default
     * to null.
     */
    public Fragment getConversationMemberFragment(Bundle bundle) {
        //for impl
        return null;
    }

    /**
     * The listener overload; the default does not store or call actionListener.
     */
    public Fragment getConversationMemberFragment(Bundle bundle, SelectOperation actionListener) {
        //for impl
        return null;
    }

    /**
     * chooseControl is neither kept nor called by the default.
     */
    public Fragment getConversationMemberFragment(Bundle bundle,
                                                  IChooseControl chooseControl) {
        //for impl
        return null;
    }

    /**
     * Both group-conversation fragment factories return null by default.
     */
    public Fragment getGroupConversationFragment(Bundle bundle) {
        //for impl
        return null;
    }

    public Fragment getGroupConversationFragment() {
        //for impl
        return null;
    }

    //设置会话Fragment滚动监听
    public void setConversationFragmentScrollListener(Fragment fragment, ScrollListener2 listener) {
        //for impl
    }

    //设置会话Fragment过滤器
    public void setConversationFilter(Fragment fragment, ConversationFilter conversationFilter) {
        //for impl
    }

    //导航到表情商店
    public void navToEmotionStore(Activity activity) {
        //for impl
    }

    /**
     * 导航到会话成员页面
     *
     * @param activity
     * @param cid      会话ID
     */
    public void navToConversationMemberPage(Activity activity, String cid) {
        //for impl
    }

    /**
     * Adds a Bundle to the two-argument form; the default ignores everything.
     */
    public void navToConversationMemberPage(Activity activity, String cid, Bundle bundle) {
        //for impl
    }

    /**
     * 导航到会话成员页面
     *
     * @param activity
     * @param cid      会话ID
     * @param title    标题
     * @param btnTxt   确定按钮文案
     * @param bundle   其它参数
     */
    public void navToConversationMemberPage(Activity activity, String cid,
                                            String title, String btnTxt, Bundle bundle) {
        //for impl
    }

    /**
     * Navigation methods here only take an Activity and start nothing by default.
     */
    public void navToGroupConversationPage(Activity activity) {
        //for impl
    }

    public void navToMineGroupConversationPage(Activity activity) {
        //for impl
    }

    /**
     * @param cid 会话ID
     */
    public void navToConversationPage(Activity activity, String cid, boolean newTask) {
        //for impl
    }

    /**
     * This overload carries extras in a Bundle; there are other overloads for a Context with an
     * IntentRewriter, for a Conversation object, and for NavConversationParam.
     */
    public void navToConversationPage(Activity activity, String cid, Bundle bundle, boolean newTask) {
        //for impl
    }

    /**
     * Takes a Context rather than an Activity, plus an IntentRewriter for the outgoing navigation;
     * the default does nothing with either.
     */
    public void navToConversationPage(Context context, String conversationId, IntentRewriter intentRewriter) {
        //for impl
    }

    /**
     * 跳转到会话内容
     *
     * @param targetConv
     * @param newTask      是否在新任务中打开
     * @param statisticFrom 用于统计
     */
    public void navToConversationPage(Activity activity, Conversation targetConv,
                                      boolean newTask, String statisticFrom) {
        //for impl
    }

    /**
     * Same as the four-argument Conversation form, without the statisticFrom value.
     */
    public void navToConversationPage(Activity activity, Conversation targetConv, boolean newTask) {
        //for impl
    }

    /**
     * 导航到消息转发页面
     *
     * @param msgId 消息id
     */
    public void nav2MsgForwardPage(Context context, String msgId, Bundle args) {
        //for impl
    }

    /**
     * 导航到消息转发页面
     */
    public void nav2MsgForwardPage(Context context, Bundle args, String action, String type, int flags) {
        //for impl
    }

    /**
     * Adds an int flags value to the msgId form; the default ignores it.
     */
    public void nav2MsgForwardPage(Context context, String msgId, Bundle args, int flags) {
        //for impl
    }

    /**
     * 导航到消息转发页面
     */
    public void nav2MsgForwardPage(Context context, Bundle args, String action, String type) {
        //for impl
    }

    /**
     * 阅后即焚，获取count。
     */
    public void getBurnConversationCount(DataListener2<Integer> integerDataCallback) {
        //for impl
    }

    /**
     * Reports 0 by default, so a badge driven by this value stays empty until a subclass overrides
     * it.
     */
    public int getBurnChatUnreadCount() {
        //for impl
        return 0;
    }

    /**
     * 跳转到会话设置页面
     */
    public void navToConversationSettingPage(Activity activity, String cid) {
        //for impl
    }

    /**
     * @brief 跳转到指定会话的设置页面
     *
     * @param activity
     * @param cid 会话ID
     * @param isScroll  是否需要滚动
     */
    public void navToConversationSettingPage(Activity activity, String cid, boolean isScroll) {
        //for impl
    }

    /**
     * @brief 获取当前用户会话列表
     * @param pullResult
     */
    public void listConversation(int type,
                                 DataListener2<List<Conversation>> pullResult) {
        //for impl
    }

    /**
     * @brief 获取group会话的拥有者
     * @param optResult
     */
    public void getConversationOwner(String cid, DataListener2<Long> optResult) {
        //for impl
    }

    /**
     * Takes a HashMap, not a Map, so callers holding another Map type must copy it first.
     */
    public void updateConversationExtension(String cid, HashMap<String, String> extension) {
        //for impl
    }

    /**
     * The callback is not called by default.
     */
    public void getConversationMember(String cid, DataListener2<List<Member>> optResult) {
        //for impl
    }

    /**
     * @brief 设置置顶
     * @param top 是否置顶
     * @param optResult
     */
    public void stayOnTop(String cid, boolean top, DataListener2 optResult) {
        //for impl
    }

    /**
     * The icon and title builders both return null and ignore includeSelf.
     */
    public String getConversationIconFromUserList(List<UserProfileObject> userProfileObjects, boolean includeSelf) {
        //for impl
        return null;
    }

    public String getConversationTitleFromUserList(List<UserProfileObject> userProfileObjects, boolean includeSelf) {
        //for impl
        return null;
    }

    /**
     * Returns 0L for any cid, so a 0 result cannot tell a non-single chat from an unimplemented
     * lookup.
     */
    public long getUidFromSingleChatConversation(String cid) {
        //for impl
        return 0L;
    }

    /**
     * 注册会话列表监听
     *
     * @param activity
     */
    public void registerListConversationListener(Activity activity, MessageEvents.MessageListener2 listener) {
        //for impl
    }

    /**
     * Neither the fragment nor the listener is registered by default.
     */
    public void registerSessionFragmentDataReadyListener(Activity activity, DingtalkBaseFragment fragment, MessageEvents.MessageListener2 listener) {
        //for impl
    }

    /**
     * 设置当前会话
     */
    public void setCurrentConversation(String cid) {
        //for impl
    }

    /**
     * The cid is not checked against setCurrentConversation; the default does nothing.
     */
    public void exitCurrentConversation(String cid) {
        // for Exit current conversation
    }

    /**
     * 导航到文件传输助手
     */
    public void nav2FileHelperPage(Context context) {
    }

    /**
     * cid overload; like the no-cid form, it has an empty body.
     */
    public void nav2FileHelperPage(Context context, String cid) {
    }

    //文件传输助手设置页
    public void nav2FileHelperSettingPage(Context context, String cid) {
    }

    /**
     * Returns null, so callers building a navigation from this URI must check for null.
     */
    public String getFileHelerPageUri() {
        return null;
    }

    /**
     * 获取会话主页的地址
     *
     * @return uri
     */
    public String getConversationPageUri() {
        // Null by default, like getFileHelerPageUri.
        return null;
    }

    /**
     * 消息阅读后的销毁时间暂停与恢复
     */
    public void onMessageCountDownPause() {

    }

    /**
     * 消息阅读后的销毁时间暂停与恢复
     */
    public void onMessageCountDownResume() {

    }

    /**
     * No conversation id is stored here, so this stays null even after setCurrentConversation is
     * called.
     */
    public String getCurrentConversationId() {
        return null;
    }

    /**
     * The pause setters below keep no state, so this reports false even right after
     * setCurrentConversationPause.
     */
    public boolean isCurrentConversationPause() {
        return false;
    }

    /**
     * Paired with setCurrentConversationResume; both are no-ops here.
     */
    public void setCurrentConversationPause() {

    }

    public void setCurrentConversationResume() {

    }

    /*
    * 获取群聊成员详情
    */
    public void groupMembersView(long orgId, List<Long> uids,
                                 DataListener2<List<GroupMembersViewObject>> optResult) {

    }

    /**
     * Adds returnFiledBits, a boxed Long that may be null, to the three-argument form; the default
     * ignores it.
     */
    public void groupMembersView(long orgId, List<Long> uids, Long returnFiledBits,
                                 DataListener2<List<GroupMembersViewObject>> optResult) {
    }

    /**
     * The callback is never called by default, so no cid string comes back.
     */
    public void createDeptGroup(long orgId, long deptId, boolean useDeptName,
                                DataListener2<String> cb) {

    }

    /*
    * 进入头像设置页面
    *
    * @param context
    * @param requestId
    * @param oldAvatar 原头像
    * @param isEnterpriseAvatar 是否企业头像
    * @param enterpriseName 企业名称
    * @param enterpriseIcon 企业图标
    *
    * */
    public void nav2AvatarSetting(Activity context, int requestId, String oldAvatar, boolean isEnterpriseAvatar,
                                  String enterpriseName, String enterpriseIcon) {
    }

    /**
     * This overload leaves out the requestId.
     */
    public void nav2AvatarSetting(Activity context, String oldAvatar, boolean isEnterpriseAvatar,
                                  String enterpriseName, String enterpriseIcon) {
    }

    /*
    * 进入CRM会话页面
    *
    * @param context
    * @param customerId CRM客户ID
    * */
    public void nav2CrmConversationPage(Activity context, String customerId) {

    }

    /*
    * 进入加群页面
    */
    public void nav2JoinGroupPage(Activity activity, String qrcode) {
        //for impl
    }

    /**
     * Besides the qrcode form, there are entry points by args Bundle, by groupId and by cid; all
     * are empty here.
     */
    public void nav2JoinGroupPage(Context context, Bundle args) {
        //for impl
    }

    public void nav2JoinGroupPageByGroupId(Context context, String groupId) {
        //for impl
    }

    public void nav2JoinGroupPageByCid(Context context, String cid) {
        //for impl
    }

    /**
     * The four chooser overloads add onlyMyGroup, then isAllowCreateGroup, or pass a Bundle; all
     * are empty.
     */
    public void nav2ChooseGroupConversationPage(Activity activity, long orgId) {
        //for impl
    }

    public void nav2ChooseGroupConversationPage(Activity activity, long orgId, boolean onlyMyGroup) {
        //for impl
    }

    public void nav2ChooseGroupConversationPage(Activity activity, long orgId, boolean onlyMyGroup, boolean isAllowCreateGroup) {
        //for impl
    }

    public void nav2ChooseGroupConversationPage(Activity activity, Bundle args) {
        //for impl
    }


    /*
   * 跳转到会话创建引导页面
   *
   * @param activity
   * @param isHideBurnChat 是否隐藏阅后即焚
   * */
    public void nav2ConversationCreateGuidePage(Activity activity, boolean isHideBurnChat) {
        //for impl
    }

    /**
     * Takes the Serializable VideoMessageObject declared at the end of this class.
     */
    public void nav2VideoPlayerPage(Activity activity, VideoMessageObject messageObject) {
        //for impl
    }

    /**
     * 通过钉钉群号获取会话Id
     * DataCallback的String 返回Cid
     */
    public void getCidByChatId(Activity activity, long orgId, String chatId, DataListener2 callback) {
        //for impl
    }

    /**
     * The reverse of getCidByChatId; the callback is raw-typed and not called by default.
     */
    public void getChatIdByCid(long orgId, String cid, DataListener2 callback) {
        //for impl
    }

    /**
     * Takes a HashMap, while getConversationExtensionIcon takes a Map; both return null.
     */
    public String getEnterpriseIcon(HashMap<String, String> extension, String tag) {
        //for impl
        return null;
    }

    public String getConversationIcon(Conversation conversation) {
        //for impl
        return null;
    }

    public String getConversationExtensionIcon(Map<String, String> extension) {
        //for impl
        return null;
    }

    /**
     * addGroupMember and addGroupMemberByBizId never call cb by default.
     */
    public void addGroupMember(String cid, long uid, DataListener2<Void> cb) {
        //for impl
    }

    public void addGroupMemberByBizId(String cid, AddGroupBizObject addGroupBizObject, DataListener2<Void> cb) {
        //for impl
    }

    /**
     * Takes a ConversationInfo; cb gets no String by default.
     */
    public void createApprovalGroup(ConversationInfo approvalGroupCreateObject, DataListener2<String> cb) {
        //for impl
    }

    public void createConvByCallRecord(List<Long> members, DataListener2<String> cb) {
        //for impl
    }

    /**
     * Returns null, so chaining calls onto the result throws NullPointerException.
     */
    public AbstractAtMeAction createBurnChat(Activity activity, long otherOpenId, AbstractAtMeAction.ResultListener resultListener) {
        //for impl
        return null;
    }

    /**
     * Adds statisticFrom to the three-argument form; it also returns null.
     */
    public AbstractAtMeAction createBurnChat(Activity activity, long otherOpenId, String statisticFrom, AbstractAtMeAction.ResultListener resultListener) {
        //for impl
        return null;
    }

    /**
     * Returns 0, which is not a valid Android resource id, so callers should skip setting an icon
     * when they get 0.
     */
    public int getConversationDescIconRes(Conversation conversation) {
        //for impl
        return 0;
    }

    public int getConversationDescIconRes(int tag, Map<String, String> extension) {
        //for impl
        return 0;
    }

    /**
     * Both NoEncrypt variants also return 0.
     */
    public int getConversationDescIconResNoEncrypt(Conversation conversation) {
        return 0;
    }

    public int getConversationDescIconResNoEncrypt(int tag, Map<String, String> extension) {
        return 0;
    }

    /**
     * Leaves avatarImageView untouched by default.
     */
    public void fillConversationAvatarIcons(Conversation conversation, AvatarImageView avatarImageView) {
        //for impl
    }

    public void fillConversationAvatarIcons(int tag, Map<String, String> extension, AvatarImageView avatarImageView) {
        //for impl
    }


    /**
     * The create and disband calls never invoke cb by default.
     */
    public void createAllEmpGroup(long orgId, DataListener2<String> cb) {
        //for impl
    }

    public void disbandAllEmpGroup(long orgId, DataListener2<Void> cb) {
        //for impl
    }

    /**
     * 对组织的数据进行加密
     *
     * @param orgCorpId
     * @param map       数据
     * @return 加密后的数据
     */
    public Map<String, String> encrypt(String orgCorpId, Map<String, String> map) {
        //for impl
        return null;

    }

    /**
     * 对数据加密
     *
     * @param cryptionDo 待加密的数据
     * @return 加密是否成功
     */
    public boolean encrypt(CryptionDo cryptionDo) {
        //for impl
        return false;
    }

    /**
     * 对数据解密
     *
     * @param cryptionDo 待解密的数据
     * @return 解密是否成功
     */
    public boolean decrypt(CryptionDo cryptionDo) {
        //for impl
        return false;
    }

    /**
     * 对组织的数据进行解密
     *
     * @param orgCorpId 数据所在的组织ID
     * @param map       数据
     * @return 解密后的数据
     */
    public Map<String, String> decrypt(String orgCorpId, Map<String, String> map) {
        //for impl
        return null;

    }

    /**
     * 获取im的加解密接口
     *
     * @return 加解密实现类对象
     */
    public EncryptHelper getEncryptHelper() {
        // Null by default; callers must check before using the helper.
        return null;
    }

    /**
     * 获取钉钉文件助手，不存在则进行创建
     *
     * @param scb 回调
     */
    public void getOrCreateFilesHelper(Callback<Conversation> scb) {
        //for impl
    }

    /**
     * The tag is a long here, while getConversationDescIconRes takes an int tag.
     */
    public void navToPublicConversationAndUpdateTag(Activity activity, String cid, long tag, String staticsFrom, boolean newTask) {
        //for impl
    }

    /**
     * Deprecated; onUserLogout is the other logout hook in this class. Both are empty.
     */
    @Deprecated
    public void onLogout() {
        //for impl
    }

    public void onLoginSuccess() {
        //for impl
    }

    /**
     * Unlike onLoginSuccess, this takes the Application; both are empty here.
     */
    public void loginSuccess(Application context) {
        //for impl
    }

    /**
     * attachOnCreate, initEncryptSdk and initEncryptTools have empty bodies, so calling them in
     * any order does nothing.
     */
    public void attachOnCreate() {
        //for impl
    }

    public void initEncryptSdk() {
        //for impl
    }


    /**
     * Positional order differs across the recording overloads. Here maxTime is the third argument,
     * but in the seven-argument form the third is mode and maxTime comes fifth, after
     * cameraPosition. An int passed to the wrong position still compiles.
     */
    public void startVideoRecording(Activity activity, int requestCode, int maxTime) {
        //for impl
    }

    public void startVideoRecording(Activity activity, int requestCode, int maxTime, int cameraPosition) {
        //for impl
    }

    /**
     * Adds minTime after cameraPosition; minTime keeps that same position in the seven-argument
     * form, which also adds quality.
     */
    public void startVideoRecording(Activity activity, int requestCode, int maxTime, int cameraPosition, int minTime) {
        //for impl
    }

    public void startVideoRecording(Activity activity, int requestCode, int mode, int cameraPosition, int maxTime, int minTime, int quality) {
        //for impl
    }

    /**
     * Takes a template id and two feature booleans; the default ignores them.
     */
    public void startVideoRecordingForMeeting(Activity activity, int requestCode, int cameraPosition, int maxTime, int minTime, boolean enableFilter, boolean enableProps, String templateId) {
        //for impl
    }

    /**
     * Reports false, so callers that check before recording take their unsupported branch.
     */
    public boolean isVideoRecordingSupport() {
        //for impl
        return false;
    }

    /**
     * Default null, so a recording result Bundle yields no VideoRecordResult without an override.
     */
    public VideoRecordResult bundle2VideoRecordResult(Bundle bundle) {
        //for impl
        return null;
    }

    /**
     * The Bundle overload and downloadAndPlayVideo share this parameter order; all are empty.
     */
    public void playVideo(Activity activity, String videoUrl, long videoSize, String thumbUrl) {
        //for impl
    }

    public void playVideo(Activity activity, String videoUrl, long videoSize, String thumbUrl, Bundle bundle) {
        //for impl
    }

    public void downloadAndPlayVideo(Activity activity, String videoUrl, long videoSize, String thumbUrl) {
        //for impl
    }


    /**
     * 包含子部门到当前群聊
     */
    public void includeSubDept(long orgId, long deptId, boolean includeHide, DataListener2 optResult) {
        //for impl
    }

    /**
     * 删除子部门
     */
    public void excludeSubDept(long orgId, long deptId, DataListener2 optResult) {
        //for impl
    }

    /**
     * Same as the three-argument form without finishActivity.
     */
    public void convertToOrgGroup(Activity activity, String cid) {
        //for impl
    }

    public void convertToOrgGroup(Activity activity, String cid, boolean finishActivity) {
        //for impl
    }

    /**
     * 根据uid生成cid
     *
     * @return Conversation ConversationId
     */
    public String getConversationIdByUids(long creatorUid, long uid, boolean isSpecialConversation) {
        //for impl
        return "";
    }

    /**
     * 初始化钉钉的加解密模块
     */
    public void initEncryptTools() {
        //for impl
    }

    /**
     * Returns false for any orgId.
     */
    public boolean isMyOrgOpenEncrypt(long orgId) {
        return false;
    }

    /**
     * Is Enterprise Conversation
     * <p>
     * If you wanna check if a conversation is  a CP group. try{@link #isCooperativeGroupOfThisOrg(Conversation, long)}
     */
    public boolean isEnterpriseConversation(Conversation conversation) {
        // Returns false for any conversation, including null.
        return false;
    }

    public boolean isCooperativeConversation(Conversation conversation) {
        return false;
    }

    public boolean isServiceGroup(Conversation conversation) {
        return false;
    }

    /**
     * Returns 0L, even for conversations a subclass would treat as service groups.
     */
    public long getServiceGroupOrgId(Conversation conversation) {
        return 0L;
    }

    public boolean isEncryptConversation(Conversation conversation) {
        return false;
    }

    /**
     * Both org-id lookups return 0L; the second works from a tag and an extension map instead of a
     * Conversation.
     */
    public long getConversationOrgId(Conversation conversation) {
        return 0L;
    }

    public long getConversationOrgId(long conversationTag, Map<String, String> extension) {
        return 0L;
    }

    /**
     * Returns null; callers that switch on the enum need to handle null or they throw.
     */
    public DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation,
                                     DingtalkBaseConsts.NAME_SCHEME_CATEGORY nameSchemeCategory) {
        //提供可供子类扩展的名字
        return null;
    }

    /**
     * @param url      视频地址
     * @param fileName 文件名
     * @return localPath            下载存储路径
     * @deprecated Use {@link #checkVideoUrlAndOpenWithApp(Activity, OpenVideoParams)} instead.
     */
    @Deprecated
    public String checkVideoUrltAndOpenWithApp(Activity context, String url,
                                               String fileName) {
        // The deprecated spelling stays callable and returns null; the Javadoc points to the
        // OpenVideoParams form.
        return null;
    }

    /**
     * @param activity 当前的Activity
     * @param params   播放视频所需的状态和参数
     * @return localPath            下载存储路径
     */
    public String checkVideoUrlAndOpenWithApp(Activity activity, OpenVideoParams params) {
        // Also returns null, so no local path is given by default.
        return null;
    }

    /**
     * The three downloadVideo overloads add activityHashcode, then header and request maps; the
     * callback is never invoked by default.
     */
    public void downloadVideo(String url, String fileName, DataListener2<Boolean> downloadOptResult) {

    }

    public void downloadVideo(int activityHashcode, String url, String fileName,
                              DataListener2<Boolean> downloadOptResult) {

    }

    public void downloadVideo(int activityHashcode, String url, String fileName,
                              Map<String, String> headParams, Map<String, String> requestParams,
                              DataListener2<Boolean> downloadOptResult) {

    }

    /**
     * Takes the same int activityHashcode used by the downloadVideo overloads.
     */
    public void downloadUnRegisterListener(int activityHashcode) {

    }

    /**
     * Returns false for any url.
     */
    public boolean isVideoDownloading(String videoUrl) {
        return false;
    }

    /**
     * 清除视频缓存
     */
    public void clearVideoDiskCache() {
    }

    /**
     * 开启钉钉频道处理
     */
    public void startChannelHandler() {
    }

    /**
     * 处理频道类的消息
     *
     * @param content
     */
    public void handleChannelHandler(String content) {
    }

    /**
     * Returns false by default.
     */
    public boolean complieChannelHandler() {
        return false;
    }

    /**
     * 跳转到创建会话
     */
    public void go2CreateConversation(Activity activity) {

    }

    /**
     * Variants add statisticFrom, then a Bundle; all three are empty.
     */
    public void go2CreateConversation(Activity activity, String statisticFrom) {

    }

    public void go2CreateConversation(Activity activity, String statisticFrom, Bundle bundle) {

    }

    /**
     * 跳转到阅后即焚创建会话
     */
    public void go2CreateBurnChatConversation(Activity activity, Bundle bundle) {

    }

    /**
     * 控制频道是否可见
     *
     * @return
     */
    public boolean isShowChannel() {
        // With false, callers gating the channel entry keep it hidden.
        return false;
    }

    /**
     * 跳转到频道Conversation页面
     */
    public void navToChannelSessionAvtivity(android.app.Activity context) {
        //for impl
    }

    /**
     * 跳转到频道详情
     */
    public void nav2ChannelDetailActivity(Activity context, long orgId) {
        //for impl
    }

    /**
     * Three nav2ChannelDetailActivity overloads take an orgId, a result code with a corpId, or a
     * data string.
     */
    public void nav2ChannelDetailActivity(android.app.Activity context, int result, String corpId) {
        //for impl
    }

    public void nav2ChannelDetailActivity(Activity context, String data) {
        //for imp
    }

    /**
     * 获取频道主页
     */
    public String getChannelHomePage(long orgId) {
        //for imp
        return null;
    }

    /**
     * Returns 0 for any corpId.
     */
    public long getChannelOrgIdByCorpId(String corpId) {
        //for imp
        return 0;
    }

    /**
     * 加入群请求
     *
     * @param activity             打开页面的activity
     * @param imHealthStaticsFrom  统计来源
     */
    public void go2JoinGroupRequest(android.app.Activity activity, String imHealthStaticsFrom) {
    }

    /**
     * 跳转到安全助手页面
     */
    public void go2SecurityAssistant(android.app.Activity activity, String imHealthStaticsFrom) {
        //for impl
    }

    /**
     * 查询是否需要在首页显示红点
     */
    public void shouldDisplayRedDotInHomePage(DataListener2<Boolean> callback) {
        //for imp
    }

    /**
     * @brief 打开页面添加机器人
     */
    public void nav2AddRobotActivity(Activity activity, BotTemplateModelObject templateModel, Bundle bundle) {
    }

    /**
     * @brief 根据robotId获取机器人模板
     */
    public void getBotTemplateByBotId(long robotId, DataListener2<BotTemplateModelObject> callback) {
    }

    /**
     * @brief 根据templateId获取机器人模板
     */
    public void getBotTemplateByTemplateId(long templateId, DataListener2<BotTemplateModelObject> callback) {
    }

    /**
     * The callback gets no BotProfileModelObject by default.
     */
    public void getBotProfile(long robotId, DataListener2<BotProfileModelObject> callback) {
        //for impl
    }

    /**
     * nav2RobotMarket, nav2RobotSetting and nav2RobotAddComplete are empty.
     */
    public void nav2RobotMarket(Activity activity, Bundle bundle) {
        //for impl
    }

    /**
     * Returns null, so registering the result as a listener needs a null check.
     */
    public LuckyTimePlanMsgListener getLuckyTimePlanMsgListenerImpl(){
        //for impl
        return null;
    }

    /**
     * Returns false.
     */
    public boolean needDisplayRobotOperation() {
        return false;
    }
    /**
     * @brief 获取群组内所有机器人的信息
     */
    public void listGroupBots(String cid, DataListener2<List<BotModelObject>> callback) {
        //for impl
    }

    /**
     * The callback gets no Integer by default.
     */
    public void getGroupBotsLimit(String cid, DataListener2<Integer> callback) {
        //for impl
    }

    /**
     * The Activity is passed along with the cid; btnDataCallback is never called here.
     */
    public void getGroupRobotInfo(String cid, Activity activity, DataListener2<GroupRobotInfo> btnDataCallback) {
        //for impl
    }

    public void nav2RobotSetting(Activity activity, long robotId) {
        //for impl
    }

    public void nav2RobotAddComplete(Activity activity, long robotId) {
    }

    /**
     * The public-conversation variant also takes an orgId.
     */
    public void nav2ConfirmCreatingConversation(Activity activity, List<UserIdentityObject> members, Bundle bundle) {
        //for impl
    }

    public void nav2ConfirmCreatingPublicConversation(Activity activity, List<UserIdentityObject> members,
                                                      long orgId, Bundle bundle) {
        //for impl
    }

    /**
     * successBroadcastAction is not broadcast by the default.
     */
    public void nav2EditGroupDesc(Activity activity, Conversation conversation, String successBroadcastAction) {
        //for impl
    }

    /**
     * requestCode and callback are both unused by default.
     */
    public void addGroupFromSearch(Activity activity, String cid, int requestCode, Callback<Void> callback) {
        //for impl
    }

    /**
     * Returns false for any orgId.
     */
    public boolean isShowStrictOrgSetting(long orgId) {
        //for impl
        return false;
    }

    /**
     * Empty by default.
     */
    public void navToMessageRecipientsSelectResult(Activity activity, Bundle extra) {
        //for impl
    }

    /**
     * @param mediaId                        auth Media Id key
     * @param fetchMediaResponseDataCallback callback to fetch bytes
     */
    public void fetchFileDataByMediaId(String mediaId, DataListener2<byte[]> fetchMediaResponseDataCallback) {

    }

    /**
     * 是否显示评论开关
     */
    public boolean isShowCommentView(long orgId) {
        //for impl
        return false;
    }

    /**
     * 获取部门cid
     */
    public void getGroupByDeptId(long orgId, long deptId, DataListener2<String> callback) {
        //for impl
    }

    /**
     * 获取群成员信息
     */
    @Deprecated
    public void getGroupConversationMembersInfo(String cid, Callback<ConversationUserProfileObject> callback, Bundle args) {
        //for impl
    }

    /**
     * 获取群成员信息
     */
    public void getGroupConversationMembersInfo(String cid, Bundle args, Callback<ConversationMembersInfo> callback) {
        //for impl
    }

    /**
     * 查询某条消息的点赞状态
     */
    public void isMessageLikeGood(String cid, long messageId, DataListener2<Boolean> callback) {
        //for impl
    }

    /**
     * 设置某条消息的点赞状态
     */
    public void setMessageLiked(String cid, long messageId, boolean likeOrUnLike, DataListener2<Boolean> callback) {
        //for impl
    }


    /**
     * 跳转成员开启生日提醒页面
     */
    public void nav2BirthSettingActivity(Activity activity, String cid) {
        //for impl
    }


    /**
     * Unlike most defaults, this never returns null: each call builds a new MessageTypes, so two
     * calls give different instances.
     */
    public unnamed.MessageTypes getNativeRobotMessgeSender() {
        //for impl
        return new unnamed.MessageTypes();
    }


    /**
     * The callback is not called.
     */
    public void updateBirthRemind(boolean on, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * 是否是会话的成员Fragment
     *
     * @param fragment
     * @return
     */
    public boolean isConversationMembersFragment(Fragment fragment) {
        // for impl
        return false;
    }

    /**
     * @param orgId
     * @param faceCode
     * @param faceToken
     * @param facePhotoMediaId
     * @param callback
     */
    public void updateOrgKey(long orgId, String faceCode, String faceToken,
                             String facePhotoMediaId, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * Suggest admin to apply encryption in an organization
     *
     * @param orgCorpId orgCorpId
     * @param callback  operation result
     */
    public void suggestAdminOpenOrgKey(String orgCorpId, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * 导航到机器人会话
     */
    public void nav2RobotConversation(Activity activity, BotModelObject object) {
        // for impl
    }

    /**
     * @param user
     * @brief 进入会话
     */
    public void nav2Conversation(Activity activity, UserProfileObject user) {
        //for impl
    }

    /**
     * @brief 根据robotId获取机器人的所有信息
     */
    public void getBotModel(long robotId, DataListener2<BotModelObject> callback) {
        //for impl
    }


    /**
     * 根据机器人的dingtalkId创建单聊
     *
     * @param chatbotUserId
     * @param callback
     */
    public void createOTOByDingTalkId(String chatbotUserId, DataListener2<String> callback) {
        //for impl
    }

    /**
     * Returns -1 for any conversation and template, a value callers can recognize as no status.
     */
    public int checkAddRobotStatus(Conversation conversation, BotTemplateModelObject botModel) {
        //for impl
        return -1;
    }

    /**
     * Efficient-mode V2 check; false.
     */
    public boolean isSessionEfficientModeV2() {
        return false;
    }

    /**
     * No-argument enable check; false.
     */
    public boolean isSessionEfficientModeEnable() {
        return false;
    }

    // for impl
    public boolean isSessionEfficientModeEnable(SessionFragment fragment) {
        // The SessionFragment overload also returns false, whatever fragment is passed.
        return false;
    }

    /**
     * Returns null for any uid.
     */
    public String getFunctionDisplayName(long uid){
        return null;
    }

    /**
     * setSessionEfficientModeOpen below stores nothing, so this stays false even after it is
     * called with true.
     */
    public boolean isSessionEfficientModeOpen() {
        return false;
    }

    /**
     * No field is written, so the flag is not kept anywhere here.
     */
    public void setSessionEfficientModeOpen(boolean isOpen) {
    }

    //效能开关控制
    public boolean isSessionEfficientSwitchOn() {
        // Same as the mode pair above: setSessionEfficientSwitchOn keeps no state, so this stays
        // false.
        return false;
    }

    /**
     * Does nothing with isOn.
     */
    public void setSessionEfficientSwitchOn(boolean isOn) {

    }

    /**
     * Null by default; a fallback title must come from the caller.
     */
    public String getConversationLocaleTitle(Conversation conv) {
        //for impl
        return null;
    }

    /**
     * Returns false, so members stay visible by default.
     */
    public boolean hideConversationMembers(DingtalkConversation dingtalkConversation) {
        // for impl
        return false;
    }

    /**
     * isGroupConversation and isSingleChat both return false, so a conversation is neither by
     * default and callers need a third branch.
     */
    public boolean isGroupConversation(Conversation conversation) {
        // for impl
        return false;
    }

    public boolean isSingleChat(Conversation conversation) {
        //for impl
        return false;
    }

    /**
     * Returns false.
     */
    public boolean isOAConversation(Conversation conversation) {
        return false;
    }

    /**
     * Returns an empty string, not null.
     */
    public String getDingCardContent(Message message) {
        //for impl
        return "";
    }

    /**
     * sendDingFromMessage and sendPegFromMessage are empty.
     */
    public void sendDingFromMessage(Activity activity, String cid, long messageId) {
        //for impl
    }

    public void sendPegFromMessage(Activity activity, String cid, long messageId) {
        //for impl
    }

    /**
     * Returns null.
     */
    public String getDisplayMarkdownReplyText(Message msg) {
        //for impl
        return null;
    }

    /**
     * progressCallback is never called, and the fragment is null.
     */
    public Fragment getBusinessFragment(long orgId, List<Long> openIds, ListResultCallback progressCallback) {
        //for impl
        return null;
    }

    /**
     * The data string is not stored.
     */
    public void saveMicroAppRedDotInfo(String data) {
        //for impl
    }

    /**
     * save version of atme function
     */
    public void saveAtMeVersion(long versionNum) {
        //for impl
    }

    /**
     * save enable of atme function
     */
    public void setAtMeOpen(boolean isOpen) {
        //for impl
    }

    /**
     * @return true if atme is enable
     */
    public boolean isAtMeEnable() {
        //for impl
        return true;
    }

    /**
     * @return true if atme is open
     */
    public boolean isAtMeOpen() {
        //for impl
        return true;
    }

    /**
     * Returns false for any Uri and intent.
     */
    public boolean isFromShareSdkAndToMsgForwardActivity(Uri shareSdkDataUri, Intent intent) {
        //for impl
        return false;
    }

    /**
     * Builds nothing and returns null, so no controller is attached to the passed views.
     */
    public EmotionCallbacks buildQuickPraiseController(Activity attachedActivity, View pressView, ImageView animationView, View moveView, View guideView) {
        //for impl
        return null;
    }

    /* 获取图片消息的提示文案 */
    public String getNormalImageContentTips(MessageContent content){
        //for impl
        return null;
    }

    /**
     * The callback is not invoked.
     */
    public void checkCreateSimilarGroupExist(Activity activity, List<UserIdentityObject> members, UserSelectListener callback) {
        //for impl
    }

    /**
     * getFloatWindowList returns null for both Conversation and DingtalkConversation, not an empty
     * list.
     */
    public List<FloatWindowObject> getFloatWindowList(Conversation conversation) {
        //for impl
        return null;
    }

    public List<FloatWindowObject> getFloatWindowList(DingtalkConversation conversation) {
        //for impl
        return null;
    }

    /**
     * The list is not stored, so a later getFloatWindowList still gives null.
     */
    public void updateFloatWindowList(Conversation conversation, List<FloatWindowObject> list) {
        //for impl
    }

    /**
     * Empty by default.
     */
    public void nav2AllSelfResultDialogActivity(Activity activity, long sender, String destClusterId, String pickMoney) {
        //for impl
    }

    /**
     * Null by default; clearMiniProfileCache below has no cache to clear here.
     */
    public String getMiniProfileTitle(long orgId, long uid){
        //for impl
        return null;
    }

    /**
     * Empty.
     */
    public void clearMiniProfileCache(){
        //for impl
    }

    /**
     * The NavConversationParam overload of navToConversationPage takes a Context; it is empty.
     */
    public void navToConversationPage(Context activity, NavConversationParam param, Bundle args, boolean newTask) {
        // for impl
    }

    /**
     * navToShoppingConversationList and navToShoppingConversationOAList are empty.
     */
    public void navToShoppingConversationList(Context activity, Bundle extraArgs) {
        //for impl
    }

    public void navToShoppingConversationOAList(Context activity, Bundle extraArgs) {
        //for impl
    }

    /**
     * Returns false.
     */
    public boolean enableShowShoppingAggregationConversation() {
        //for impl
        return false;
    }

    /**
     * Returns false for any conversation.
     */
    public boolean isShoppingFunConversation(Conversation conversation) {
        //for impl
        return false;
    }

    /**
     * Returns null.
     */
    public ConversationDisplayProxy getConversationDisplayProxy() {
        //for impl
        return null;
    }

    /**
     * The add, get and remove methods together form a stamp-keyed cache API. By default add
     * returns -1 and stores nothing, get returns null for any stamp including -1, and remove does
     * nothing, so callers must handle a null list.
     */
    public long addMessageSelectCache(List<com.alibaba.wukong.im.Message> msgs) {
        //for impl
        return -1;
    }

    /**
     * Null whatever stamp is passed.
     */
    public List<com.alibaba.wukong.im.Message> getMessageSelectCache(long stamp) {
        //for impl
        return null;
    }

    /**
     * Has nothing to remove.
     */
    public void removeMessageSelectCache(long stamp) {
        //for impl
    }

    /**
     * 对于dingAttachment需要定制的接口
     */
    public void navToChatListDetailFromDingAttachment(Activity activity,
                                                      List<Message> messageList,
                                                      long dingId,
                                                      String title) {
        //for impl
    }

    /**
     * The cid form takes the forwarded messages and a title; the default is empty.
     */
    public void navToChatListDetailFromDingAttachment(Activity activity,
                                                      String cid,
                                                      List<com.alibaba.wukong.im.Message> forwardMessageList,
                                                      String title) {
        //for impl
    }


    /**
     * 跳转到3方授权页面
     *
     * @param activity
     * @param params
     * @param flag
     */
    public void nav2Dt3PartyAuthActivity(Context activity, Bundle params, int flag) {
    }

    /**
     * 通知3方授权结果
     *
     * @param activity
     * @param object
     */
    public void notifyDt3rdPartyAuthResult(Context activity, Dt3rdPartyAuthObject object) {
    }

    /**
     * 跳转到3方分享界面
     *
     * @param activity
     * @param params
     * @param flag
     */
    public void nav2Dt3rdPartyShareActivity(Context activity, Bundle params, int flag) {
    }

    /**
     * 生成聊天记录标题信息
     */
    public Map<String, Object> genChatRecordTitleInfo(Conversation conv, Map<Long, String> nicknameMap) {
        //for impl
        return null;
    }

    /**
     * 生成聊天记录消息信息
     */
    public List<Map<String, Object>> genChatRecordMessageInfo(List<Message> forwardMessages, Map<Long, String> nicknameMap) {
        //for impl
        return null;
    }

    /**
     * 生成聊天记录内容信息
     */
    public List<Map<String, Object>> genChatRecordContentInfo(List<Message> forwardMessages, Map<Long, String> nicknameMap) {
        // for impl
        return null;
    }

    /**
     * 转化消息内容成String
     */
    public String getChatRecordContent(List<Map> inContent) {
        // for impl
        return "";
    }

    /**
     * 转化消息内容成String
     */
    public String getChatRecordContent(List<Map> inContent, int limit) {
        // for impl
        return "";
    }

    /**
     * 转化消息标题成String
     */
    public String getChatRecordTitle(Map inMap) {
        // for impl
        return "";
    }

    /**
     * Empty.
     */
    public void previewVideo(Context context, String url, String fileName, String thumbnail) {
        //for impl
    }

    /**
     * 返回会话的企业类型描述
     */
    public String getEnterpriseConversationTypeDesc(Conversation conv) {
        //for impl

        return null;
    }

    /**
     * callback is never called, so no encoded path comes back.
     */
    public void encodeVideo(String videPath, Callback<String> callback, double sampleScaleRatio) {
        //for impl
    }

    /**
     * @brief 会话列表的分组过滤条件的封装
     */
    public ConversationFilter buildConversationFilterContainer(
            List<com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType> typeList) {
        // Returns null even for a non-empty typeList, so callers must check before handing the
        // result to setConversationFilter.
        return null;
    }

    /*
    * 跳转到成员会话设置页面
    *
    * @param context
    * @param cid 会话ID
    * */
    public void nav2MemberSessionSettingPage(Context context, String cid) {
        //for impl
    }

    /**
     * Both campus navigation entries are empty.
     */
    public void navToCampusHrAggregation(Activity context, Bundle bundle) {
        //for impl
    }

    public void navToCampusStudentAggregation(Activity context, Bundle bundle) {
        //for impl
    }

    /**
     * Empty.
     */
    public void resendCMailMessage(Message message) {
        //补发邮件
        //for impl
    }

    /**
     * onEnterBackground and onEnterForeground are empty hooks.
     */
    public void onEnterBackground() {

    }

    public void onEnterForeground() {

    }

    /**
     * Empty.
     */
    public void navToF2FCreateGroup(Activity activity) {
        //for impl
    }

    /**
     * Returns null; a null Comparator passed to List.sort sorts by natural order, which
     * Conversation would have to provide.
     */
    public Comparator<Conversation> getConversationComparator() {
        return null;
    }

    /**
     * Empty.
     */
    public void onHomeActivityResumed(boolean isResumed) {
        //for impl
    }

    /**
     * Returns null for any viewType.
     */
    public ChatItemHost getChatDetailViewHolder(Activity activity, int viewType) {
        //for impl
        return null;
    }

    /**
     * Returns ChatDetailViewType.Text for every message and type, so all items fall into the text
     * branch until a subclass maps them.
     */
    public ChatDetailViewType getChatDetailItemType(Message message, int type) {
        //for impl
        return ChatDetailViewType.Text;
    }

    public ChatDetailModel getChatDetailModel(@NonNull Message message) {
        //for impl
        return null;
    }

    /**
     * The callback is never invoked.
     */
    public void getMessageByIds(final List<Long> messageIds, final DataListener2<List<Message>> callback) {
        //for impl
    }

    // 获取水印显示
    public IWaterMarkPresenter getWaterMarkPresenter(Conversation conversation, View waterMarkView) {
        //for impl
        return null;
    }

    /**
     * 同步高效模式开关到服务端
     *
     * @param efficientModeEnabled
     */
    public void updateEfficientEnableToServer(boolean efficientModeEnabled) {
        //for impl
    }

    /**
     * Return the bizProvider for Markdown
     *
     * @param context   context
     * @param message   带Markdown的Message对象
     * @param listView  会话所在的ListView
     * @param lastItems 聊天详情列表项
     */
    @Nullable
    public CompletionSource getMarkDownBizProvider(@NonNull android.app.Activity context, @NonNull com.alibaba.wukong.im.Message message,
                                                   @NonNull ListView listView, @NonNull List<ChatDetailProvider> lastItems) {
        // Matches the @Nullable annotation: returns null and ignores every argument.
        return null;
    }

    // Judge if message could ding
    public boolean canMessageDing(Message message) {
        // for impl
        return false;
    }

    /**
     * 是否配置了群标签
     */
    public boolean isGroupTagConfigured(Map<String, String> extension) {
        //for impl
        return false;
    }

    /**
     * 获取群标签URL
     */
    public String getGroupTagIconUrl(Map<String, String> extension) {
        //for impl
        return null;
    }

    /**
     * 根据给定的orgId，判断是否是该组织的合作群
     * 和 {@link #isCooperativeConversation(Conversation)}不同的是，那个接口是判断当前conversation是不是合作群
     */
    public boolean isCooperativeGroupOfThisOrg(Conversation conversation, long orgId) {
        //for impl
        return false;
    }

    /**
     * Sends nothing; the cid overload below is also empty.
     */
    public void sendAliFile(DingtalkBaseActivity baseActivity, long uid, AliFileMsgDo msgDo, String textMsg) {
        //for impl
    }

    /**
     * 发送AliFile消息到指定会话
     *
     * @param cid
     * @param msgDo
     * @param textMsg
     */
    public void sendAliFile(DingtalkBaseActivity baseActivity, String cid, AliFileMsgDo msgDo, String textMsg) {
        //for impl
    }

    /**
     * Empty.
     */
    public void sendSpaceLink(DingtalkBaseActivity baseActivity, long uid, SpaceLinkDo msgDo, String textMsg) {
        //for impl
    }

    /**
     * 获取自定义群铃声
     *
     * @param groupRingId 群铃声id
     * @param listener    回调
     */
    public void getCustomGroupRingById(Context context, String groupRingId, DataListener2<String> listener) {
        //for impl
    }

    /*
    * Get voice transcriber
    *
    * */
    public Stoppable getVoiceTranscriber() {
        // Both transcriber getters return null.
        return null;
    }

    /**
     * The type value is ignored.
     */
    public Stoppable getVoiceTranscriber(int type) {
        return null;
    }

    /**
     * 获取聊天输入界面的Presenter
     *
     * @param context 上下文
     */
    public ImContract.Presenter getChatInputPresenter(Context context, ImContract.View2 view) {
        //for impl
        return null;
    }

    /**
     * Returns null.
     */
    public ModuleEventApi getChatEventDispatcher() {
        //for impl
        return null;
    }

    /**
     * Returns null, so oneBoxView gets no host object.
     */
    public FloatWindowHost getBoxCenter(Context context, OneBoxView oneBoxView, Conversation conversation) {
        //for impl
        return null;
    }

    /**
     * Returns null, not an empty list.
     */
    public List<MicroAPPObject> getMicroAppList(Conversation conversation) {
        //for impl
        return null;
    }

    /**
     * getChatInputLayout and getVoiceTranlator return null.
     */
    public InputLayoutBase getChatInputLayout(Context context){
        //for impl
        return null;
    }

    /**
     * Null by default.
     */
    public MessageTranslator getVoiceTranlator(Context context){
        //for impl
        return null;
    }

    public Map<String, String> getUTArgsOfConversation(Conversation conversation){
        // Never null: each call returns a new, empty, mutable HashMap, so callers may add entries
        // without affecting anyone else.
        return new HashMap<>();
    }

    public ConversationGroupType getConversationGroupType(Conversation conversation) {
        // Returns UNKOWN, spelled as in the enum, for every conversation.
        return ConversationGroupType.UNKOWN;
    }

    public List<RedPacketsMessageBodyDo> getEnterpriseRedPacketsPlanList(Conversation conversation) {
        // The red-packet, bill and lucky-time list getters all return null, not empty lists.
        return null;
    }

    public List<GroupBillDo> getGroupBillDoList(Conversation conversation) {
        return null;
    }

    public List<LuckyTimeRedPacketsPlanDo> getLuckyTimeRedPacketsPlanDoList(Conversation conversation) {
        return null;
    }

    /**
     * The isActive flag is not stored.
     */
    public void setConversationToActive(Conversation conversation, boolean isActive){}

    public String getEncryptAppId(Conversation conversation) {
        // Returns null.
        return null;
    }
    // 获取群收款功能的禁用状态
    public boolean isGroupBillForbidden(Conversation conversation) {
        // false here means group bill is not blocked, so getGroupBillForbiddenTip returning null
        // is never needed when this default is in effect.
        return false;
    }

    // 群收款功能禁用时，提示的文案
    public String getGroupBillForbiddenTip(Conversation conversation) {
        // Returns null.
        return null;
    }

    /**
     * 获取钉钉所有的未读消息数量
     * Dingtalk unread count
     *
     * @param callback callback
     */
    public void getTotalUnreadCount(DataListener2<Integer> callback) {
        //for impl
    }

    /**
     * atSeed is unused here.
     */
    public void navToGroupMembersForAt(Context context, String cid, long atSeed) {
        //for impl
    }

    /**
     * 构建@信息
     */
    public void buildAtInfo(Context context, Conversation conversation, List<UserIdentityObject> members, Callback<Pair<String, Map<Long, String>>> callback) {
        //for impl
    }

    /**
     * conversationId， 群cid
     * messageId: 需要跳转的消息id
     */
    public void goMsgPosition(Activity context, String conversationId, String messageId) {
        //for impl
    }

    /**
     * 获取群话题
     *
     * @param request  群话题查询的基本参数
     * @param callback 回调函数
     */
    public void getTopic(GroupTopicQueryObject request, DataListener2<GroupConvTopicModel> callback) {
        //for impl
    }


    /**
     * 获取群话题 回复的列表
     *
     * @param request  群话题回复的查询参数
     * @param callback 回调函数
     */
    public void getTopicReplys(GroupTopicReplyQueryObject request, DataListener2<GroupConvTopicReplyList> callback) {
        //for impl

    }

    /**
     * 获取群话题的表情回复列表
     *
     * @param request  查询参数
     * @param callback 回调函数
     */
    public void getTopicEmotions(GroupTopicEmotionQueryObject request, DataListener2<GroupConvTopicEmotionList> callback) {
        //for impl
    }

    /**
     * 表情回复群话题
     *
     * @param object   群话题回复 参数
     * @param callback 回调函数
     */
    public void emotionReply(GroupTopicEmotionReplyObject object, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * 撤回群话题的表情回复
     *
     * @param object   群话题撤销回复 参数
     * @param callback 回调函数
     */
    public void recallTopicEmotion(GroupTopicEmotionRecallObject object, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * 收藏表情
     *
     * @param mediaId
     * @param callback
     */
    public void collectEmotion(String mediaId, String authMediaId, DataListener2<Void> callback) {
        //for impl
    }

    /**
     * 获取群话题的表情栏 window
     *
     * @param activity 上下文
     * @param message  消息
     * @return ddPopupWindow
     */
    public DDPopupWindow getTopicEmotionBarWindow(Context activity, Message message) {
        //for impl
        return null;
    }

    /**
     * 显示群话题的表情菜单
     *
     * @param activity
     * @param parent
     */
    public void showTopicEmotionMenu(Context activity, Message message, MenuPopupPosition parent) {
        //for impl
    }

    /**
     * 显示消息菜单
     *
     * @param activity           调用activity
     * @param parent             菜单位置
     * @param jsApiWhiteFuncList JsApi 白名单， null 表示不做限制
     */
    public void showMessageMenu(Context activity, Message message, @Nullable List<Integer> jsApiWhiteFuncList, MenuPopupPosition parent) {
        //for impl
    }

    /**
     * 发送对话回复信息
     *
     * @param conv        the conversation
     * @param replyMsgId  reply for wichMessage
     * @param content     the content to send
     * @param atUids      the user to at
     * @param eventListen messageCallback
     */
    public void sendReplyText(Conversation conv, long replyMsgId, String content,
                              HashMap<Long, String> atUids, DataListener2 eventListen) {
        //for impl
    }

    /**
     * 发送对话回复信息
     *
     * @param conv            the conversation
     * @param replyMsgId      reply for wichMessage
     * @param content         the content to send
     * @param atUids          the user to at
     * @param eventListen     messageCallback
     * @param sendDirectly    是否直接发送
     */
    public void sendReplyText(Conversation conv, long replyMsgId, String content,
                              HashMap<Long, String> atUids, DataListener2 eventListen, boolean sendDirectly) {

    }


    /**
     * 话题是否是新回复状态
     */
    public boolean isUserNewReply() {
        //for impl
        return false;
    }

    /**
     * 判断是否支持群话题
     *
     * @param conversation conversation 群会话
     * @return true 支持群话题。
     */
    public boolean isGroupTopicEnable(Conversation conversation) {
        //for impl
        return false;
    }

    /**
     * 获取消息的topic id
     *
     * @param message
     */
    public long getMessageTopicId(Message message) {
        //for impl
        return 0;
    }

    /*
    * 将钉钉的userProfile转换为topic的user profile
    * */
    public TopicUserProfileModel convertToTopicUserProfile(UserProfileObject userProfileObject) {
        //for impl
        return null;
    }

    /**
     * 替换文本中的表情
     *
     * @param context
     * @param srcText 文字
     * @param density emoji dp大小
     * @return spaneable的文案
     */
    public SpannableString handleEmotions(Context context, CharSequence srcText, float density) {
        //for impl
        return null;
    }

    /**
     * Adds align; like the three-argument form it returns null.
     */
    public SpannableString handleEmotions(Context context, CharSequence srcText, float density, boolean align) {
        //for impl
        return null;
    }

    /**
     * Message shortcut
     *
     * @Deprecated {@link #getShortcutModule()}
     */
    @Deprecated
    public boolean isMsgShortcutFeatureOpen() {
        //for impl
        return false;
    }

    /**
     * Navigate to message shortcut settings
     *
     * @Deprecated {@link #getShortcutModule()}
     */
    @Deprecated
    public void navToMsgShortcutSetting(Context context) {
        //for impl
    }

    /**
     * 获取消息快捷模块
     */
    public BaseModule getShortcutModule() {
        //for impl
        return null;
    }

    /**
     * Returns false.
     */
    public boolean enableMySpace() {
        //for impl
        return false;
    }

    //判断是否是红包消息
    public boolean isRedPacketMessage(Message message) {
        //for impl
        return false;
    }

    // IM底部菜单栏是否保活
    public boolean isIMBottomMenuBarKeepAlive() {
        //forimpl
        return false;
    }

    /**
     * isAtMessage and isSpecialAttentionMessage both return false for any message.
     */
    public boolean isAtMessage(Message message) {
        //for impl
        return false;
    }

    // 判定是否为特别关注消息
    public boolean isSpecialAttentionMessage(Message message) {
        //for impl
        return false;
    }

    // 判定端上是否需要关闭蓝条机制
    public boolean isCloseBluebarTip() {
        //for impl
        return false;
    }

    /**
     * Returns false.
     */
    public boolean isCloseBluebarTip805() {
        //for impl
        return false;
    }

    /**
     * Returns false; isIMBottomMenuBarWeex and isIMBottomMenuBarKeepAlive also return false.
     */
    public boolean isIMBottomMenuBarEnabled() {
        //for impl
        return false;
    }

    // IM底部菜单栏是否使用weex
    public boolean isIMBottomMenuBarWeex() {
        //forimpl
        return false;
    }

    // 用户登出时的处理
    public void onUserLogout(){
        //for impl
    }

    /**
     * Default null; no MessageListener2 is created without an override.
     */
    public MessageListener2 makePredownloader(Context ctx) {
        //for impl
        return null;
    }

    /**
     * Returns false.
     */
    public boolean isUnknownMessageV2Enabled() {
        //for impl
        return false;
    }

    /**
     * 根据会话id获取草稿
     */
    public void getConversationDraft(String conversationId, boolean isClearDraft, DataListener2<TitledIdNameMap> dataCallback) {
    }

    /**
     * 判断用户是否是活跃用户
     *
     * @param callback is true for High Activate User
     */
    public void isHighlyActiveUser(Callback<Boolean> callback) {

    }

    /**
     * 选择@的群成员
     * @param context
     * @param conversationId
     * @param atSeed
     * @param callbackId
     */
    public void nav2ChooseAtMember(Context context, String conversationId, long atSeed, String callbackId) {

    }

    /**
     * Empty.
     */
    public void updateRichTextDraftStatus(Context context, String conversationId, boolean exsit){}

    /**
     * 发送富文本消息
     */
    public void sendRichTextMessage(final Conversation conv, final String desc, final String payload, final List<MessageContent.RichTextMessageContent.ImageModel> images,
                                    final Map<String, String> extra, final Map<Long, String> atUidMap,
                                    final DataListener2<Message> atomicCallback){
        //for impl
    }

    /**
     * 发送到编辑器
     */
    public void sendRichTextToEditor(Context context, String cid, String payload, Map<Long, String> atUidMap){
        //for impl
    }

    /**
     * 是否开启交互式卡片能力
     */
    public boolean isInteractiveCardEnabled(){
        // Returns false.
        return false;
    }

    /**
     * 交互式卡片黑名单判断
     * @return
     */
    public boolean isInteractiveCardInBlackList(Message message){
        // Returns false for any message.
        return false;
    }

    //是否开启富文本编辑器能力
    public boolean isRichTextEnabled() {
        // Returns false.
        return false;
    }

    //获取加密图片的缩略图
    public void getEncryptImageThumb(String cid, long mid, Callback<String> callback){
    }

    /**
     * The Message overload; like the cid and mid form, it never calls back.
     */
    public void getEncryptImageThumb(Message message, Callback<String> callback){
        //for impl
    }

    /**
     * 是否开启消息拖拽能力
     */
    public boolean isMessageDragEnabled() {
        //for impl
        return false;
    }

    /**
     * Stores nothing, so isMessageDragEnabled stays false even after setMessageDragEnabled(true).
     */
    public void setMessageDragEnabled(boolean on){
    }

    /**
     * 拖拽能力灰度
     */
    public boolean isMessageDragFeatureOpen() {
        //for impl
        return false;
    }

    /**
     * Empty; the cid is not used.
     */
    public void clearInputViewContent(String cid){
        // 清理输入框内容
    }

    /**
     * sendDentry and sendDentryMessageCard take the same arguments and both are empty.
     */
    public void sendDentry(Activity activity, String spaceId, String dentryId, String cid, String appendText){
    }

    public void sendDentryMessageCard(Activity activity, String spaceId, String dentryId, String cid, String appendText){
    }

    /**
     * Applies no spans; textView is left unchanged.
     */
    public void applyChatTextSpans(Activity activity,
                                   Message message,
                                   TextView textView,
                                   CharSequence charSequence,
                                   float density,
                                   int includeSpans){
    }

    /**
     * 获取IM的翻译信息
     */
    public boolean shouldShowAudioTranslate(Context context, Message msg){
        // Returns false.
        return false;
    }
    /**
     * Returns an empty string, not null.
     */
    public String getAudioTranslate(Context context, Message msg){
        return "";
    }
    /**
     * Returns null, not a Pair of empty strings, so callers must check before reading first or
     * second.
     */
    public Pair<String, String> getTranslate(Activity activity, Message message, String content){
        return null;
    }

    /**
     * Returns false.
     */
    public boolean dingCardV2(){
        return false;
    }

    // 发送模板消息
    public void sendTemplateMessage(Activity ctx, String cidEnc, String templateId){};

    // for impl 修改名字
    public String updateNameForMe(long uid, String name){return name;};

    /**
     * For impl
     * 修改描述（Description）
     */
    public String updateDescForMe(long uid, String desc){
        // Returns desc unchanged, as updateNameForMe returns name, so by default callers get their
        // input back.
        return desc;
    }

    /**
     * Returns false for any cid.
     */
    public boolean isSelfConversation(String cid){
        return false;
    }


    /**
     * 获取富文本消息的payload
     */
    public void getRichTextMsgPayload(String cid, long mid, Callback<unnamed.IdNameMapHolder> callback){

    }

    /**
     * 将带@昵称的文本转换为带@uid的文本
     * @param nickText
     * @param atUidMap
     * @param containedAtUidMap
     * @param endChar
     * @return
     */
    public String transformNickTextToUidText(String nickText, Map<Long, String> atUidMap, Map<Long, String> containedAtUidMap, char endChar){
        // Returns null, so a caller expecting converted text must fall back to nickText itself.
        return null;
    }

    /**
     * 初始化动态emoji
     */
    public void initDynamicEmotion(){}

    /**
     * Empty.
     */
    public void showPersonStatusEmoji(View view, String dynamicIcon, String localIcon, String status, boolean showDefault){}

    /**
     * 解密加密的会话Id和消息Id
     *
     * @param cidEnc     encrypt Conv Id
     * @param msgIdEnc   encrypt Msg Id
     * @param dingtalkId dingtalk Id
     * @param callback   callback
     */

    public void decodeCidAndMsgId(String cidEnc, String msgIdEnc, String dingtalkId, Callback<DecodeCidAndMsgIdObject> callback){
        //for impl
    }

    /**
     * 是否强制显示头像
     */
    public boolean isMsgMustShowAvatar(){
        // Returns false.
        return false;
    }

    /**
     * Parse photo url to mediaId
     */
    public String parse2MediaId(String leagalPhotoUrl){
        // Returns the argument unchanged, so by default a photo url is used where a media id is
        // expected.
        return leagalPhotoUrl;
    }

    /**
     * isEncryptImage returns false and getSpaceDo returns null for any message.
     */
    public boolean isEncryptImage(Message message) {
        return false;
    }

    public SpaceDo getSpaceDo(Message message) {
        return null;
    }

    /**
     * Returns false for any conversation.
     */
    public boolean amIGroupAdmin(Conversation conv){
        return false;
    }

    /**
     * The config is not stored.
     */
    public void setIMNotificationBuilderConfig(NotificationDecorator config){
        //for impl
    }

    /**
     * The callback is never invoked.
     */
    public void compress(final Message originMessage, Callback<MessageContent.CommonVideoContent> callback) {
    }

    /**
     * Payload for MSG_CONTENT_TYPE_MARKDOWN_EX (1201), written with writeSerializable. The fixed
     * serialVersionUID keeps serialized data readable after compatible field changes. The other
     * payload classes below declare none, so Java computes one from the class shape, and changing
     * their fields changes that id.
     */
    public static class RobotMarkdownExObject implements Serializable {
        private static final long serialVersionUID = -3786404170141248629L;
        /**
         * Declared as HashMap, while extension is a Map. For Map fields, the runtime map and its
         * values must be serializable for writeSerializable to succeed.
         */
        public HashMap<Long, String> atUidMap;
        public Map<String, AuthMediaParam> authMediaParamMap;
        public List<MessageContent.RobotMarkdownExContent.BtnDes> btnDesList;
        public String btnOrientation;
        public Map<String, String> extension;
        public String hideAvatar;
        public String singleBtnUrl;
        public String singleTitle;
        public String text;
        public String title;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_GEO (104). Coordinates are doubles, so 0.0 is a valid value and
     * cannot mark a missing location.
     */
    public static class GeoMessageObject implements Serializable {
        public double latitude;
        public String locationName;
        public double longitude;
        public String thumbUrl;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_COMMON_VIDEO (202).
     */
    public static class CommonVideoMessageObject implements Serializable {
        public String authMediaId;
        /**
         * duration and size are longs, while width and height are ints.
         */
        public long duration;
        public int height;
        public String picAuthMediaId;
        public long size;
        public String thumbUrl;
        public String videoUrl;
        public int width;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_VIDEO (103). It is also the argument type of
     * nav2VideoPlayerPage.
     */
    public static class VideoMessageObject implements Serializable {
        public String authCode;
        public String authEntity;
        public String authType;
        public int bitrate;
        public long duration;
        public int height;
        public String picAuthCode;
        public long size;
        public String thumbAuthUrl;
        public String thumbUrl;
        public String videoAuthUrl;
        public String videoUrl;
        public int width;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_AUDO (4).
     */
    public static class AudioMessageObject implements Serializable {
        public String authMediaId;
        public long duration;
        /**
         * A List<Integer> whose runtime list must be serializable, as ArrayList is, for the
         * payload to parcel.
         */
        public List<Integer> samples;
        public String url;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_PIC (2).
     */
    public static class PicMessageObject implements Serializable {
        public String authMediaId;
        public long fileSize;
        public String filename;
        public int orientation;
        public boolean sendOrigin;
        public String url;
    }

    /**
     * Payload for MSG_CONTENT_TYPE_LINK (3). Its url field is separate from SendMessageObject.url,
     * and both are parceled.
     */
    public static class LinkMessageObject implements Serializable {
        public String picUrl;
        public String text;
        public String title;
        public String url;
    }
}
