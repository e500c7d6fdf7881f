/*
 * Shows a greeting card in a chat, offering up to three emotion images, a tip line, an action
 * button and a close button. bindMessage fills the views from a GuideChatEmotionObject carried in
 * the message's mThirdPartyDo. It shows preview media ids and falls back to built-in strings
 * chosen by the chat guide type. onClick reads the same object again: close deletes the card, the
 * action either changes the emotion topic or opens a URL, and an image tap sends the full emotion
 * and deletes the card. Close taps, image taps and type-0 action taps also report a click
 * statistic.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GuideChatEmotionObject;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class GreetingViewHolder extends ChatItemViewHolder implements View.OnClickListener {

    /**
     * Three image slots, matching indexes 0 to 2 in the media id lists.
     */
    private ImageView image0View;
    private ImageView image1View;
    private ImageView image2View;
    private TextView actionView;
    private TextView tipsView;

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_greeting;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        // Views come from contentView. All five click targets, including the close button looked
        // up inline, share this holder's onClick.
        image0View = (ImageView) contentView.findViewById(R.id.iv_0);
        image1View = (ImageView) contentView.findViewById(R.id.iv_1);
        image2View = (ImageView) contentView.findViewById(R.id.iv_2);

        tipsView = (TextView) contentView.findViewById(R.id.tv_tips);
        actionView = (TextView) contentView.findViewById(R.id.tv_action);

        image0View.setOnClickListener(this);
        image1View.setOnClickListener(this);
        image2View.setOnClickListener(this);

        contentView.findViewById(R.id.tv_close).setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the bound message carries a GuideChatEmotionObject, so taps on a
        // message of another type are ignored.
        if (message instanceof DingtalkMessage) {
            Object thirdParObj = ((DingtalkMessage) message).mThirdPartyDo;
            if (thirdParObj instanceof GuideChatEmotionObject) {
                GuideChatEmotionObject object = (GuideChatEmotionObject) thirdParObj;
                int id = v.getId();
                if (id == R.id.tv_close) {
                    // Closing removes the card message, then reports the close click with the
                    // conversation's properties.
                    deleteMessage();

                    Map<String, String> buildProps = ChatTrackingUtils.buildConversationProps(message.conversation());
                    buildProps.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "welcome_card_close"));
                    ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-welcome_card_close", buildProps);

                } else if (id == R.id.tv_action) {
                    // The guide type decides the action: 0 reports a click and notifies the
                    // emotion manager of moreEmotionTopicId, 1 opens actionUrl, and any other
                    // value does nothing.
                    int chatGuideType = MessageUtils.getChatGuideType(message);
                    switch (chatGuideType) {
                        case 0:
                            Map<String, String> buildProps = ChatTrackingUtils.buildConversationProps(message.conversation());
                            buildProps.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "welcome_moregif"));
                            ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-welcome_moregif", buildProps);

                            ChatEmotionManager.getInstance().notifyTopicChanged(object.moreEmotionTopicId);
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(object.actionUrl)) {
                                MdParams params = new MdParams.Builder(v.getContext())
                                        .setConversation(message.conversation())
                                        .setMessageId(message.messageId())
                                        .setUrl(object.actionUrl)
                                        .build();
                                UrlDispatcher.dispatchUrl(params);
                            } else {
                                // A missing URL throws outside release running mode. In release it
                                // is only logged, so the tap has no effect.
                                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                                    throw new RuntimeException("actionUrl is null when handle welcomeColleague");
                                } else {
                                    ImLogger.logWithTag("GreetingViewHolder", "actionUrl is null when handle welcomeColleague");
                                }
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    // Image taps read the full mediaIds list, while binding displayed
                    // previewMediaIds, so the sent id comes from a different list than the shown
                    // one, at the same index.
                    String mediaId = null;
                    if (id == R.id.iv_0) {
                        mediaId = getMediaId(object, 0, false);
                    } else if (id == R.id.iv_1) {
                        mediaId = getMediaId(object, 1, false);
                    } else if (id == R.id.iv_2) {
                        mediaId = getMediaId(object, 2, false);
                    }

                    final Conversation conversation = message.conversation();
                    final String finalMediaId = mediaId;
                    if (!TextUtils.isEmpty(finalMediaId)) {
                        // With no conversation, the message gets scene code "2" before sending.
                        if (conversation == null) {
                            MessageSceneHelper.setSceneCode(message, "2");
                        }
                        // Sending runs on a new named thread rather than the click thread; the
                        // conversation and media id are captured in final locals for the Runnable.
                        ToastUtils5.newThread("GreetingViewHolder").start(new Runnable() {

                            @Override
                            public void run() {
                                ChatMessageSender sender = new ChatMessageSender(conversation);
                                sender.sendGifEmotion(null, finalMediaId, null, null, 0, 0, null);
                            }
                        });
                    }

                    // The card is deleted and the preference flag is set even when no media id was
                    // found for the tapped slot.
                    deleteMessage();
                    PreferenceUtils.putBoolean("pref_key_ads_chat_style_user_click", true);

                    // A conversation with exactly one member also gets a no-members guide message
                    // and an exposure event for the add-member button; a null conversation skips
                    // this.
                    if (conversation != null && conversation.totalMembers() == 1) {
                        ChatGuideMessageHelper.getInstance().sendNoMembersGuide(conversation);
                        Map<String, String> params = new HashMap<>();
                        params.put("group_id", conversation.conversationId());
                        params.put("org_id", String.valueOf(ConversationUtils.getOrgIdOfConversation(conversation)));
                        ArtifactLocator.getStatistics().exposureManual("Chat_Detail",
                                "Button-add_member", params);
                    }

                    Map<String, String> buildProps = ChatTrackingUtils.buildConversationProps(conversation);
                    buildProps.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "welcome_card"));
                    ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-welcome_card", buildProps);
                }
            }
        }
    }

    @Override
    public void applyStyle(int conversationType) {

    }

    @Override
    public void applyTimeStamp(long conversationTag) {

    }

    @Override
    public void bindMessage(Activity activity, long currentUid, Message message, int position) {
        // Nothing is filled without an activity or a GuideChatEmotionObject, leaving the views as
        // a previous bind left them.
        super.bindMessage(activity, currentUid, message, position);
        if (activity != null && message instanceof DingtalkMessage) {
            Object thirdParObj = ((DingtalkMessage) this.message).mThirdPartyDo;
            if (thirdParObj instanceof GuideChatEmotionObject) {
                GuideChatEmotionObject object = (GuideChatEmotionObject) thirdParObj;

                int chatGuideType = MessageUtils.getChatGuideType(message);
                // A non-empty guideDoc wins; otherwise showTips builds text from the conversation
                // and the guide type.
                if (!TextUtils.isEmpty(object.guideDoc)) {
                    tipsView.setText(object.guideDoc);
                } else {
                    showTips(chatGuideType);
                }
                String mediaId0, mediaId1, mediaId2;
                // Binding uses preview ids, and a slot past the list's size gets null and is
                // hidden. For example, two preview ids hide image2View.
                mediaId0 = getMediaId(object, 0, true);
                mediaId1 = getMediaId(object, 1, true);
                mediaId2 = getMediaId(object, 2, true);

                setGuideImage(image0View, mediaId0);
                setGuideImage(image1View, mediaId1);
                setGuideImage(image2View, mediaId2);

                // Same fallback rule as the tips: actionTitle if present, else a built-in string
                // for guide type 0 or 1. Any other type leaves the previous text in place.
                if (!TextUtils.isEmpty(object.actionTitle)) {
                    actionView.setText(object.actionTitle);
                } else {
                    switch (chatGuideType) {
                        case 0:
                            actionView.setText(R.string.dt_im_chat_view_more_funny_emoji);
                            break;
                        case 1:
                            actionView.setText(R.string.dt_im_say_hi);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * An empty or null id hides the slot; otherwise the slot is made visible and its image is
     * loaded by media id.
     */
    private void setGuideImage(ImageView img, String mediaId) {
        if (!TextUtils.isEmpty(mediaId)) {
            img.setVisibility(View.VISIBLE);
            MediaImageUtils.loadImage(mediaId, img);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Picks previewMediaIds when preview is true and mediaIds otherwise. A null object, a null
     * list or an index not below the size all give null.
     */
    private String getMediaId(GuideChatEmotionObject object, int i, boolean preview) {
        if (object == null) return null;
        String mediaId = null;
        if (preview) {
            if (object.previewMediaIds != null && object.previewMediaIds.size() > i) {
                mediaId = object.previewMediaIds.get(i);
            }
        } else {
            if (object.mediaIds != null && object.mediaIds.size() > i) {
                mediaId = object.mediaIds.get(i);
            }
        }
        return mediaId;
    }

    /**
     * Leaves tipsView unchanged when there is no message or conversation, or when no text could be
     * built.
     */
    private void showTips(int type) {
        if (message == null || message.conversation() == null) return;
        String tips = null;
        Context context = DingtalkBase.getInstance().getApplication();
        Conversation conversation = message.conversation();
        // Group tips need an org name: the org's name for all-user department groups, else the
        // conversation's deptName extension. Without one, no text is built.
        if (ConversationHelper.isGroupConversation(conversation)) {
            int totalMembers = conversation.totalMembers();
            String orgName = null;
            if (ConversationUtils.isAllUserDeptGroup(conversation)) {
                orgName = ConversationUtils.getOrgNameOfConversation(conversation);
            } else {
                orgName = conversation.extension("deptName");
            }

            if (!TextUtils.isEmpty(orgName)) {
                // The template depends on the member count: 1, 2 to 3, or more. The last fills
                // {{count}} with totalMembers minus one, e.g. 10 members gives 9.
                switch (totalMembers) {
                    case 1:
                        tips = context.getString(R.string.dt_im_chat_group_invite_description_when_member_only_me)
                                .replace("{{orgName}}", orgName);
                        break;
                    case 2:
                    case 3:
                        tips = context.getString(R.string.dt_im_chat_group_invite_description_when_member_count_less_or_equal_three)
                                .replace("{{orgName}}", orgName);
                        break;
                    default:
                        tips = context.getString(R.string.dt_im_chat_group_invite_description)
                                .replace("{{orgName}}", orgName).replace("{{count}}", String.valueOf(totalMembers - 1));
                        break;
                }
            }
        } else {
            // Non-group conversations pick text by guide type, for types 0 and 1 only.
            switch (type) {
                case 0:
                    tips = getStringRes(R.string.dt_im_new_friend_guide_chat_description);
                    break;
                case 1:
                    tips = getStringRes(R.string.dt_im_welcome_new_colleagues);
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
    }
}
