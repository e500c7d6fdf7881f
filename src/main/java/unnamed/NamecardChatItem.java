/*
 * Base for chat rows that show a contact card carried as a NamecardDo on a DingtalkMessage.
 * bindViews finds the shared avatar and name views and then lets the subclass run initViews.
 * bindContent fills or clears those views, sets the click handler, and then always calls the
 * subclass's bindBody. A click opens either a bot profile, fetched asynchronously behind a loading
 * indicator, or the card owner's user profile with extras about the card and add-friend limits.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

/**
 * 名片消息视图基类
 */
public abstract class NamecardChatItem extends ChatMessageItem {
    /**
     * Updated at the start of every bindContent to the activity of that bind.
     */
    protected Activity hostActivity;

    /**
     * Card of the last bound message; the click handler reads this field when the click happens,
     * not a copy taken at bind.
     */
    private NamecardDo namecard;
    protected AvatarImageView avatarView3;
    protected TextView nameView;
    protected ImageMagician imageMagician = null;

    /**
     * 构造方法
     * 
     * @param isTo
     *            true in right
     */
    public NamecardChatItem(boolean isTo) {
        super(isTo);
    }

    /**
     * Fills the shared views only when the message is a DingtalkMessage with content whose
     * third-party object is a NamecardDo; every other case, null included, goes to the clearing
     * branch so a recycled row shows no stale card.
     */
    @Override
    protected void bindContent(final Activity activity, Message message2, int position) {
        // 记录所在Activity
        hostActivity = activity;

        //建议message为空也要走清空图片，重新组装
        boolean isFill = false;

        if (null != message2 && null != message2.messageContent() && message2 instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message2;
            Object obj = dingtalkMessage.mThirdPartyDo;

            if (obj != null && obj instanceof NamecardDo) {
                namecard = (NamecardDo) obj;
                if (avatarView3 != null) {
                    // The avatar view gets both the name and the converted media URL.
                    String avatarUrl = MediaIdUtils.toHttpUrl(namecard.avatarMediaId);
                    avatarView3.setAvatar(namecard.name, avatarUrl);
                }

                if (nameView != null) {
                    // A null or empty name shows as an empty string.
                    if (!TextUtils.isEmpty(namecard.name)) {
                        nameView.setText(namecard.name);
                    } else {
                        nameView.setText("");
                    }
                }

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                            ToastUtils5.showToast("跳转用户：uid：" + namecard.uid);
                        }

                        // 发送者或名片为机器人时进入机器人详情
                        final UserProfileObject userCacheObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message2.senderId());
                        // The sender's cached profile is checked first; when the cache has no
                        // profile, only the card's own type decides, and both matching cases open
                        // the bot profile.
                        if (null != userCacheObject && userCacheObject.userType == 5) {
                            openBotProfile(activity, namecard.uid);
                        } else if (5 == namecard.type) {
                            openBotProfile(activity, namecard.uid);
                        } else {
                            // Otherwise the regular user profile opens, given the card's phone and
                            // name and a flag marking that it came from a card.
                            Bundle extras = new Bundle();
                            extras.putString("user_mobile", namecard.phone);
                            extras.putString("user_name", namecard.name);
                            extras.putBoolean("from_name_card", true);
                            // With this gray feature on, the add-friend limit is checked for this
                            // card's uid within the conversation; otherwise a conversation-wide
                            // check is used.
                            if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                                extras.putBoolean("intent_key_forbidden_add_friend", ConversationUtils.isAddFriendRestricted(message2.conversation(), namecard.uid));
                            } else {
                                extras.putBoolean("intent_key_forbidden_add_friend", ConversationUtils.isAddFriendForbidden(message2.conversation()));
                            }

                            ContactInterface.getInterfaceImpl().navToUserProfile(activity, namecard.uid, extras);
                        }
                    }
                });

                isFill = true;
            }
        }

        if (!isFill) {
            if (avatarView3 != null) {
                avatarView3.setAvatar("", null);
            }

            if (nameView != null) {
                nameView.setText("");
            }

            // Drops any handler from an earlier bind so tapping an empty card does nothing.
            contentView.setOnClickListener(null);
        }

        // Runs on every path, so subclasses must accept a null or non-card message here.
        bindBody(activity, message2, position);
    }

    private void openBotProfile(final Activity activity, final long aiUid) {
        // If the activity is not of this type, or the uid is 0 or less, nothing happens and no
        // loading indicator is shown.
        if (null != activity && aiUid > 0 && activity instanceof DingtalkBaseActivity) {
            final DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) activity;
            // The loading shown here is dismissed in onException or onBotLoaded.
            dingtalkBaseActivity.showDefaultLoading();
            DataListener2<BotModelObject> listener = new DataListener2() {
                @Override
                public void onDataReceived(Object o) {
                    onBotLoaded((BotModelObject) o);
                }

                @Override
                public void onProgress(Object o, int i) {
                }

                @Override
                public void onException(String s, String s1) {
                    dingtalkBaseActivity.dismissLoading();
                    ToastUtils5.showErrorToast(s, s1);
                }

                public void onBotLoaded(BotModelObject botModelObject) {
                    dingtalkBaseActivity.dismissLoading();
                    // A null bot only dismisses the loading; no page opens.
                    if (null != botModelObject) {
                        ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(activity, botModelObject.templateId, null);
                    }
                }
            };
            BotServiceImpl.getInstance().getBotInfo(aiUid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, DataListener2.class, activity));
        }
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        // A null root leaves both views null; the bind code checks them before use.
        if (null != rootView) {
            avatarView3 = (AvatarImageView) rootView.findViewById(AppResources11.ViewIds.namecard_avatar);
            nameView = (TextView) rootView.findViewById(AppResources11.ViewIds.namecard_name);
        }

        initViews(rootView);
    }

    @Override
    public String getTitleDescription() {
        // The spoken title joins the sender name, a fixed label and the card name currently shown.
        return TextHelper.concat(new String[]{getSenderName(), getStringRes(AppResources11.StringIds.dt_accessibility_conversation_send_name_card), getTextOf(nameView)});
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(new String[]{getStringRes(AppResources11.StringIds.lst_msg_tip_namecard), getTextOf(nameView)});
    }

    /**
     * Called at the end of every bindContent, after the shared avatar, name and click state are
     * set.
     */
    protected abstract void bindBody(final Activity activity, Message entity, int position);

    protected abstract void initViews(View rootView);

}
