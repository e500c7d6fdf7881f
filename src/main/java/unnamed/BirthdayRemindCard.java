/*
 * Renders a chat card that reminds a conversation about one or more users' birthdays and offers up
 * to three action buttons. bindMessage stores the conversation, the current scene text from
 * ChatEmotionManager and the message's RemindInfoModel. renderRemindInfo then fills the names,
 * avatar, tip text, background and buttons from that model and reports an exposure. Both methods
 * write to views that bindViews looks up, so bindViews has to run first. The click listeners it
 * installs read the conversation and remindInfo fields at click time, so a click acts on the last
 * bound message. Conversation types 1 and 2 give the bless and red packet buttons different
 * behaviour and different tracking tags.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsResource;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.RemindInfoModel;
import com.alibaba.android.dingtalkim.views.ImgBtnContainerView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 员工生日提醒联动卡片
 */
public class BirthdayRemindCard extends ChatItemViewHolder {
    /**
     * Set from the message on each bind and read later by the click handlers, the red packet flow
     * and tracking; a null value makes the click handlers and sendBirthdayRedPacket return early.
     */
    private Conversation conversation;
    /**
     * 背景图
     */
    private ImageView backgroundView;
    /**
     * 祝福语
     */
    private TextView tipText;
    /**
     * 人名
     */
    private TextView  personText;
    /**
     * 头像
     */
    private AvatarImageView avatarView2;
    /**
     * Bless button; its tag holds the topicId of the type 1 action, which a click reads back in a
     * type 1 conversation.
     */
    private ImgBtnContainerView blessView;
    /**
     * Shown for type 2 actions; clicks go to sendBirthdayRedPacket.
     */
    private ImgBtnContainerView redPacketView;
    /**
     * Shown for type 3 actions; its tag holds the action url that a click opens in-app.
     */
    private ImgBtnContainerView starbucksView;
    /**
     * Shown only together with the red packet button.
     */
    private View leftDivider;
    /**
     * Shown only together with the type 3 button.
     */
    private View rightDivider;

    /**
     * Container of the three buttons, hidden unless the model has at least one action of type 1, 2
     * or 3.
     */
    private LinearLayout bottomLayout;
    /**
     * Set from the bound message, or null when it carries no RemindInfoModel. The click handlers
     * read it at click time.
     */
    private RemindInfoModel remindInfo;
    /**
     * Scene text captured at bind time; getReportSource maps it to the tracking prefix.
     */
    private String birthdayScene;

    @Override
    public void bindMessage(Activity activity, long currentUid, Message message, int position) {
        // A null activity or a message that is not a DingtalkMessage is skipped entirely:
        // super.bindMessage is not called and the views keep what the previous bind left.
        if (activity != null && message instanceof DingtalkMessage) {
            super.bindMessage(activity, currentUid, message, position);
            conversation = message.conversation();
            this.birthdayScene = ChatEmotionManager.getInstance().getChatEmotionText();
            DingtalkMessage msg = (DingtalkMessage) message;
            // The reminder payload travels in mThirdPartyDo; anything else clears the card here,
            // because renderRemindInfo returns at once on null and would otherwise leave text from
            // an earlier bind of this holder.
            if (msg.mThirdPartyDo instanceof RemindInfoModel) {
                remindInfo = (RemindInfoModel)msg.mThirdPartyDo;
            } else {
                remindInfo = null;
                personText.setText("");
                tipText.setText("");
                avatarView2.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
            renderRemindInfo(remindInfo);
        }
    }

    /**
     * 根据数据展示界面
     */
    private void renderRemindInfo(RemindInfoModel remindInfo) {
        // A missing or empty user list leaves every view as it is and skips the exposure report.
        if (remindInfo == null || remindInfo.getUsers() == null || remindInfo.getUsers().size() <= 0) {
            return;
        }
        // 处理名字，多于1个时用、分割
        avatarView2.setVisibility(View.INVISIBLE);
        // Reset first, so a single null user or a multi-user model leaves the avatar hidden and
        // shows no stale name or tip.
        personText.setText("");
        tipText.setText("");
        // One user shows name plus avatar; several users show only the joined names, with the
        // avatar left hidden.
        if (remindInfo.getUsers().size() == 1) {
            RemindInfoModel.User user = remindInfo.getUsers().get(0);
            if (user != null) {
                personText.setText(user.name);
                avatarView2.setVisibility(View.VISIBLE);
                avatarView2.setAvatar(user.name, user.avatar);
            }
        } else {
            // Null entries are skipped; e.g. users A, null, B build "A、B、", and the trailing
            // separator is then removed to give "A、B".
            DDStringBuilder sb = new DDStringBuilder();
            for (RemindInfoModel.User user : remindInfo.getUsers()) {
                if (user != null) {
                    sb.append(user.name).append("、");
                }
            }
            // Drops the trailing "、" left by the loop, when any user was appended.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length()-1);
            }
            personText.setText(sb.toString());
        }
        // Falls back to the model title when no name was produced, e.g. a single null user,
        // all-null users, or users with empty names.
        if (TextUtils.isEmpty(personText.getText())) {
            personText.setText(remindInfo.title);
        }
        // 处理提醒名、提醒时间差异
        long serverTime =  ServerClock.currentTime();
        // Chooses the tip by server time: before date gives advanceDesc, after expireTime gives
        // expiredDesc, and anything between, both ends included, gives desc; e.g. with date 1000
        // and expireTime 2000, times 999, 1500 and 2000 give advance, normal and normal text.
        if (serverTime < remindInfo.date) {
            tipText.setText(remindInfo.advanceDesc);
        } else if (serverTime > remindInfo.expireTime) {
            tipText.setText(remindInfo.expiredDesc);
        } else {
            tipText.setText(remindInfo.desc);
        }
        // 显示背景图片
        MediaImageUtils.loadImage(remindInfo.decoration, backgroundView);

        //底部按钮
        bottomLayout.setVisibility(View.GONE);
        // Every button and divider is hidden before the loop so that only actions in the current
        // model turn them back on; the loop never hides anything.
        blessView.setVisibility(View.GONE);
        redPacketView.setVisibility(View.GONE);
        starbucksView.setVisibility(View.GONE);
        rightDivider.setVisibility(View.GONE);
        leftDivider.setVisibility(View.GONE);
        List<RemindInfoModel.Action> actions = remindInfo.getActionList();
            if (actions != null && actions.size() > 0) {
            // Types other than 1, 2 and 3 are ignored; a repeated type overwrites the text, image
            // and tag of the same button, so the last such action wins.
            for (RemindInfoModel.Action action : actions) {
                if (action.type == 1) {
                    // 群发祝福语
                    bottomLayout.setVisibility(View.VISIBLE);
                    blessView.setVisibility(View.VISIBLE);
                    blessView.setText(action.title);
                    blessView.setImgMediaId(action.mediaId);
                    // Stored as the view tag; the click handler acts only when it reads back an
                    // Integer.
                    blessView.setTag(action.topicId);
                } else if (action.type == 2) {
                    // 红包
                    bottomLayout.setVisibility(View.VISIBLE);
                    redPacketView.setVisibility(View.VISIBLE);
                    redPacketView.setText(action.title);
                    redPacketView.setImgMediaId(action.mediaId);
                    leftDivider.setVisibility(View.VISIBLE);
                } else if (action.type == 3) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    starbucksView.setVisibility(View.VISIBLE);
                    starbucksView.setText(action.title);
                    // The click handler opens this only when it is a non-empty String.
                    starbucksView.setTag(action.url);
                    starbucksView.setImgMediaId(action.mediaId);
                    rightDivider.setVisibility(View.VISIBLE);
                }
            }
        }
        // Reported on every render that gets past the empty-users check, keyed by conversation id.
        reportExposure();
    }

    /**
     * Style and timestamp are not applied by this card.
     */
    @Override
    public void applyStyle(int style) {

    }

    @Override
    public void applyTimeStamp(long timestamp) {

    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_card_remind;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(final Activity activity, final View convertView) {
        avatarView2 = (AvatarImageView) convertView.findViewById(AppResources11.ViewIds.iv_user_header);
        backgroundView = (ImageView)convertView.findViewById(AppResources11.ViewIds.iv_remind_background);
        personText = (TextView)convertView.findViewById(AppResources11.ViewIds.tv_remind_person);
        tipText = (TextView)convertView.findViewById(AppResources11.ViewIds.tv_remind_tip);
        bottomLayout = (LinearLayout)convertView.findViewById(AppResources11.ViewIds.layout_bottom);
        blessView = (ImgBtnContainerView)convertView.findViewById(AppResources11.ViewIds.view_bless);
        redPacketView = (ImgBtnContainerView)convertView.findViewById(AppResources11.ViewIds.view_redpack);
        starbucksView = (ImgBtnContainerView)convertView.findViewById(AppResources11.ViewIds.view_starbucks);
        leftDivider = convertView.findViewById(AppResources11.ViewIds.line_view_left);
        rightDivider = convertView.findViewById(AppResources11.ViewIds.line_view_right);
        // Listeners are installed once per holder and read remindInfo, conversation and the button
        // tags at click time, so they follow whatever message was bound last.
        blessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation == null || remindInfo == null) {
                    return;
                }
                // In a type 1 conversation the bless button switches the emotion topic; in a type
                // 2 conversation it hands the reminded users to ChatEmotionManager as identities;
                // other types do nothing.
                if (conversation.type() == 1) {
                    if (blessView.getTag() instanceof Integer) {
                        int topicId = (Integer)blessView.getTag();
                        ChatEmotionManager.getInstance().notifyTopicChanged(topicId);
                        reportClick("gifbutton");
                    }

                } else if (conversation.type() == 2) {
                    List<RemindInfoModel.User> users = remindInfo.getUsers();
                    if (users == null || users.size() <= 0) {
                        return;
                    }
                    // One identity per user, carrying uid, name and avatar media id.
                    List<UserIdentityObject> identities = new ArrayList<UserIdentityObject>();
                    for (RemindInfoModel.User user : users) {
                        UserIdentityObject identity = new UserIdentityObject();
                        identity.uid = user.uid;
                        identity.displayName = user.name;
                        identity.mediaId = user.avatar;
                        identities.add(identity);
                    }
                    ChatEmotionManager.getInstance().notifyIdentitiesChanged(identities);
                    reportClick("text_bless");
                }

            }
        });
        redPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBirthdayRedPacket();
            }
        });
        starbucksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starbucksView.getTag() instanceof String) {
                    String url = (String)starbucksView.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        // Navigation uses the activity held by the holder.
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(BirthdayRemindCard.this.activity, uri, null);
                    }
                }
            }
        });

    }

    /**
     * Builds the click tracking name from three parts: scene prefix, chat type tag and action,
     * e.g. "employee_care_", "birthday_oto_" and "gifbutton". The same parts prefixed with
     * "Button-" are sent as the control name, with an spm-url property built under a fixed spm
     * prefix.
     */
    private void reportClick(String action) {
        String source = getReportSource();
        String chatTypeTag = getChatTypeTag();
        String spmd = TextHelper.concat(source, chatTypeTag, action);
        Map<String, String> props = ChatTrackingUtils.buildConversationProps(conversation);
        String spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", spmd);
        props.put("spm-url", spmId);
        ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail",
                TextHelper.concat("Button-", spmd), props);
    }

    /**
     * Registers an exposure handler keyed by the conversation id, or null without a conversation;
     * when it fires, the event name is "Expose-" plus the scene prefix and "birthday_card", so
     * unlike clicks it carries no chat type tag.
     */
    private void reportExposure() {
        ExposureTracker.getInstance().track(new ExposureHandler() {
            @Nullable
            @Override
            public String getKey() {
                return conversation != null ? conversation.conversationId() : null;
            }

            @NonNull
            @Override
            public ExposureTarget onExposure(@NonNull ExposureInfo imAbstractItem) {
                String source = getReportSource();
                String spmd = TextHelper.concat(source, "birthday_card");
                Map<String, String> props = ChatTrackingUtils.buildConversationProps(conversation);
                String spmId = ChatTrackingUtils.buildSpmId("a2o5v.12290095", spmd);
                props.put("spm-url", spmId);
                return new ExposureTarget("Chat_Detail",
                        TextHelper.concat("Expose-", spmd), props);
            }
        });
    }


    /**
     * Unknown or null scenes yield "", so the tracking name then starts with the chat type tag.
     */
    private String getReportSource() {
        String source = "";
        if ("sw_birthday".equals(birthdayScene)) {
            source = "fromkaoqin_";
        } else if ("employee_care".equals(birthdayScene)) {
            source = "employee_care_";
        }
        return source;
    }

    /**
     * Only type 2 gets the group tag; a null conversation or any other type gets the one-to-one
     * tag.
     */
    private String getChatTypeTag() {
        return (conversation != null && conversation.type() == 2) ? "birthdaycard_mtm_" : "birthday_oto_";
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    /**
     * 发送生日红包
     */
    private void sendBirthdayRedPacket() {
        // Without an activity or conversation nothing happens and no click is reported.
        if (activity == null || conversation == null) {
            return;
        }

        // Type 1 fetches the birthday resource asynchronously; the click is reported right after
        // the request is sent, before any result arrives.
        if (conversation.type() == 1) {
            // A non-null resource opens the festival red packet screen with the is_birthday flag,
            // and a null one does nothing; an exception falls back to the plain red packet screen
            // for the conversation.
            DataListener2<FestivalRedPacketsResource> dataListener = new DataListener2() {
                @Override
                public void onDataReceived(final Object data) {
                    onResourceReceived((FestivalRedPacketsResource) data);
                }

                public void onResourceReceived(final FestivalRedPacketsResource data) {
                    if (data != null) {
                        Bundle param = new Bundle();
                        param.putSerializable("intent_key_festival_redpacket_resource", data);
                        param.putBoolean("is_birthday", true);
                        RedPacketInterface.getInterfaceImpl().nav2SendFestivalRedPacketsActivity(activity, conversation, param);
                    }

                }

                @Override
                public void onProgress(final Object data, int progress) {

                }

                @Override
                public void onException(final String code, final String reason) {
                    ImLogger.logDebug("im", "sendRedPacket " + code);
                    RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, conversation);
                }
            };
            RedPacketInterface.getInterfaceImpl().getBirthdayRedPacketsResource(ArtifactLocator.getEventButler().newCallback(dataListener, DataListener2.class, activity));
            reportClick("birthdayredpacket");
        } else if (conversation.type() == 2) {
            // Type 2 needs at least one reminded user.
            if (remindInfo == null || remindInfo.getUsers() == null || remindInfo.getUsers().size() <= 0) {
                return;
            }
            List<RemindInfoModel.User> users = remindInfo.getUsers();
            // One uid per user in list order, with null entries becoming 0; e.g. users 7, null, 9
            // give {7, 0, 9}.
            long[] uids = new long[users.size()];
            for (int i = 0; i < users.size(); i++) {
                uids[i] = (users.get(i) != null) ? users.get(i).uid : 0;
            }
            RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, conversation, uids);
            reportClick("zhuanxianredpacket");
        }
    }
}
