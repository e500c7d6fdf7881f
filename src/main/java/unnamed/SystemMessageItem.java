/*
 * Renders a chat system message as one styled TextView. bindMessage builds a
 * SpannableStringBuilder that may start with an icon and a transparent spacer. It then appends the
 * message text, adds colored clickable spans at the positions given by the message's link
 * elements, and may append a trailing live-record link. Each span's click goes to handleLinkClick,
 * which picks a navigation, statistics call or setting change from the link action and the
 * message's type and style. applyTimeStamp and ensureNewMessageStub store conversationTag and
 * actionDisabled, which are read later at bind and click time. Last, applyChatTheme can override
 * the default colors with theme colors.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutConstant;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class SystemMessageItem extends ChatItemViewHolder {
    /**
     * Width in pixels of the transparent gap between the icon and the text. It is static, so all
     * items share it, and it is computed from 8dp only while it is still zero.
     */
    private static int placeholderWidth;

    private TextView contentView3;
    /**
     * When true, handleLinkClick returns at once, so link spans still draw in color but do nothing
     * when tapped.
     */
    private boolean actionDisabled;
    /**
     * Set through applyTimeStamp. bindMessage reads it only to leave links unclickable when type
     * is 9999, style is 4 and this value is 2.
     */
    protected long conversationTag;
    /**
     * Read once per instance when the item is created. For style 106 it turns action 10015 links
     * grey, so a switch change only shows on items created afterwards.
     */
    private boolean groupSecurityTipsEnabled = ContactInterface.getInterfaceImpl().getConfigSwitch("im", "group_security_message_tips_status");
    /**
     * Guards the action 10015 request so repeated taps don't start overlapping setGroupStatus
     * calls. Both the success and the exception callbacks reset it.
     */
    private boolean securityStatusUpdating = false;

    public SystemMessageItem() {
        super();
        // The zero check makes the first constructed item compute the shared width, and later
        // items reuse it.
        if (placeholderWidth == 0) {
            placeholderWidth = ToastUtils5.dp2px(activity, 8.0f);
        }
    }

    /**
     * Builds the whole spannable in one pass, in this order: optional icon prefix, message text,
     * link spans shifted past the prefix, then an optional live-record suffix. It then sets the
     * text, default colors and background, and the theme last. contentView3 must already be bound
     * by bindViews, because it is used here to measure line height.
     */
    @Override
    public void bindMessage(Activity activity, long uid, Message msg, int position) {
        super.bindMessage(activity, uid, msg, position);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Both start at -1 so that, when no SystemLinkDo is present, the background check at the
        // end always takes the default branch.
        int type = -1;
        int style = -1;

        final MessageContent content = msg.messageContent();
        // Only content type 1 is cast to TextContent. Any other type shows the fixed placeholder
        // string and gets no links.
        if (content.type() == 1) {
            final MessageContent.TextContent text = (MessageContent.TextContent) content;
            // Icons and links need a DingtalkMessage that carries a SystemLinkDo. Any other text
            // message shows its text as plain text.
            if (msg instanceof DingtalkMessage && ((DingtalkMessage) msg).mThirdPartyDo instanceof SystemLinkDo) {
                final SystemLinkDo thirdPartDo = (SystemLinkDo) ((DingtalkMessage) msg).mThirdPartyDo;
                type = thirdPartDo.type;
                style = thirdPartDo.style;
                Drawable icon = null;
                int iconStart = 0;
                // The icon checks run in sequence, and a later match replaces an earlier one. For
                // example, type 100 with style 1 ends with the encrypt icon, because the style 1
                // check comes after the type 100 check.
                if (thirdPartDo.type == 100) {//红包
                    if (thirdPartDo.style == 3) {
                        icon = activity.getResources().getDrawable(AppResources11.DrawableIds.im_redpackets_vip_icon);
                    } else {
                        icon = activity.getResources().getDrawable(AppResources11.DrawableIds.im_redpackets_system_icon);
                    }
                }
                if (thirdPartDo.style == 1) {
                    icon = activity.getResources().getDrawable(AppResources11.DrawableIds.chat_conv_icon_encrypt);
                }
                if (thirdPartDo.type == 9999) {
                    if (thirdPartDo.style == 2) {
                        icon = activity.getResources().getDrawable(AppResources11.DrawableIds.msg_chat_robot_icon);
                    } else if (thirdPartDo.style == 100) {
                        icon = activity.getResources().getDrawable(AppResources11.DrawableIds.chat_conv_gb_encrypt_lock);
                    }
                }
                // Style 106 gets an icon only when CryptoHelper reports the conversation as
                // encrypted. Otherwise the text has no prefix and iconStart stays 0.
                if (thirdPartDo.style == 106) {
                    boolean isThirdEncrypt = CryptoHelper.getInstance().isEncryptedConversation(msg.conversation());
                    if (isThirdEncrypt) {
                        icon = activity.getResources().getDrawable(AppResources11.DrawableIds.chat_conv_icon_encrypt_hint);
                    }
                }
                // The builder is still empty here, so "icon " takes indexes 0 to 4 and iconStart
                // becomes 5. An image span covers 0 to 4 in place of the word, and a spacer span
                // covers 4 to 5 in place of the space.
                if (icon != null) {
                    final String iconText = "icon";
                    builder.append(iconText).append(" ");
                    iconStart = builder.length();
                    final int textLineHeight = contentView3.getLineHeight();
                    // Scales the icon to the text line height and keeps its aspect ratio. For
                    // example, a 48x32 drawable with a line height of 40 gets bounds of 60x40.
                    final int drawableWidth = icon.getIntrinsicWidth() * textLineHeight / icon.getIntrinsicHeight();
                    icon.setBounds(0, 0, drawableWidth, textLineHeight);

                    CenteredImageSpan imageSpan = new CenteredImageSpan(icon);
                    builder.setSpan(imageSpan, 0,
                            iconText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // A transparent color drawable sized to placeholderWidth by the line height.
                    // It adds a fixed visual gap that does not depend on the width of a space in
                    // the font.
                    Drawable placeholderDrawable = this.activity.getResources().getDrawable(android.R.color.transparent);
                    placeholderDrawable.setBounds(0, 0, placeholderWidth, textLineHeight);
                    CenteredImageSpan placeholderImageSpan = new CenteredImageSpan(placeholderDrawable);
                    builder.setSpan(placeholderImageSpan, iconText.length(),
                            iconStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                // The text comes after the icon prefix, so each link's loc counts from the start
                // of this text and must be shifted by iconStart.
                final String t = text.text();
                builder = builder.append(t);
                if (thirdPartDo.links != null) {
                    for (final SystemLinkElementDo l : thirdPartDo.links) {
                        String textColor = l.color;
                        // The color starts at 0. Type 100 and style 106 set their own defaults. In
                        // other cases every action except 10009 gets blue, so a 10009 link keeps 0
                        // unless the element supplies a color.
                        int textColor2 = 0;
                        if (thirdPartDo.type == 100) {//红包
                            textColor2 = activity.getResources().getColor(AppResources11.ColorIds.uidic_global_color_10_1);
                        } else if (thirdPartDo.style == 106) {
                            // Under style 106, an action 10015 link is grey once the encrypt-hint
                            // preference is false (the success callback below sets it false) or
                            // the group security switch is on. Otherwise it is blue.
                            if (l.action == 10015 && (!PreferenceUtils2.getBoolean("pref_key_enable_insert_encrypt_hint", true) ||
                                    groupSecurityTipsEnabled)) {
                                textColor2 = activity.getResources().getColor(AppResources11.ColorIds.ui_common_text_edit_fixed_hint_text_color);
                            } else {
                                textColor2 = activity.getResources().getColor(AppResources11.ColorIds.text_color_blue);
                            }
                        } else {
                            if (l.action != 10009) {
                                textColor2 = activity.getResources().getColor(AppResources11.ColorIds.text_color_blue);
                            }
                        }
                        // A non-empty color string from the element overrides every default above.
                        // If parsing throws, the default chosen above is kept.
                        if (!TextUtils.isEmpty(textColor)) {
                            try {
                                textColor2 = Color.parseColor(textColor);
                            } catch (Exception e) {
                            }
                        }
                        // Each span captures its own element l, so every link in the message
                        // dispatches its own action and url when clicked.
                        final ColorClickableSpan span = new ColorClickableSpan(textColor2) {
                            @Override
                            public void onClick(View widget) {
                                handleLinkClick(activity, msg, thirdPartDo, l);
                            }
                        };
                        // For type 101 the span is added only while the "sended_ding_guide" flag
                        // is unset. handleLinkClick sets that flag and refreshes the adapter, so
                        // rebound items show plain text after the first click.
                        if (thirdPartDo.type == 101) {//ding指引
                            if (!PreferenceUtils2.isFlagSet(DingtalkBase.getInstance().getApplication(), "sended_ding_guide")) {
                                try {
                                    // setSpan throws when the range goes past the builder. For
                                    // example, with 10 characters of text, iconStart 5, loc 8 and
                                    // len 4, the end is 17 but the length is 15. The exception is
                                    // caught, so only that link is lost.
                                    builder.setSpan(span, l.loc + iconStart, l.loc + iconStart + l.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (thirdPartDo.type == 9999 && thirdPartDo.style == 4 && conversationTag == 2) {
                            // no clickable link in this case
                        } else {
                            try {
                                // Same offset rule and out-of-range handling as the type 101
                                // branch, for every other combination that gets clickable links.
                                builder.setSpan(span, l.loc + iconStart, l.loc + iconStart + l.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The live-record link is appended after all link spans are placed, so the offsets
                // computed from iconStart stay valid.
                appendLiveRecordLink(activity, msg, builder);
            } else {
                builder = builder.append(text.text());
            }
        } else {
            builder = builder.append("UNKNOWN MESSAGE");
        }

        if (getCreatedTimeView() != null) {
            getCreatedTimeView().setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        }
        contentView3.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);

        // An auto-reply message with @ targets goes through renderMessageText, which receives the
        // built text and the view. Every other message sets the builder on the view directly.
        if (MessageUtils.isGroupAutoReply(msg) && msg.atOpenIds()  != null && msg.atOpenIds().size() > 0){
            MessageSpanUtils.renderMessageText(this.activity, msg, contentView3, builder, 24, 7);
        } else {
            contentView3.setText(builder);
        }
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod. Without this
        // line the links would draw but never react.
        contentView3.setMovementMethod(LinkMovementMethod.getInstance());

        // Type 9999 with style 100 gets black text and its own background. Every other case gets
        // white text and the common background.
        if(type == 9999 && style == 100) {//背景和普通系统消息不一样
            contentView3.setTextColor(Color.BLACK);
            ViewCompat.setBackground(contentView3, AppContext2.getDrawable3(AppResources11.DrawableIds.im_chat_sys_gb_bg_common));
        } else {
            contentView3.setTextColor(AppContext2.getColor2(AppResources11.ColorIds.text_color_white));
            ViewCompat.setBackground(contentView3, AppContext2.getDrawable3(AppResources11.DrawableIds.im_chat_sys_bg_common));
        }

        // The theme is applied last so its non-zero colors override the defaults set just above.
        applyChatTheme();
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_system;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(Activity activity, View itemView) {
        // Binds the only view this item uses. bindMessage, the click callbacks and the
        // accessibility getters all go through contentView3.
        contentView3 = (TextView) itemView.findViewById(AppResources11.ViewIds.chatting_content_tv);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    /**
     * Ignores the style argument. Colors come only from bindMessage and the chat theme.
     */
    @Override
    public void applyStyle(int style) {
    }

    @Override
    public void applyTimeStamp(long tag) {
        this.conversationTag = tag;
    }

    /**
     * Stores the flag that handleLinkClick checks first, so links can be switched off without
     * rebinding.
     */
    public void ensureNewMessageStub(boolean disabled) {
        actionDisabled = disabled;
    }

    /**
     * Dispatches one tapped link. Action 1 opens the element's url after logging statistics that
     * depend on style and type. Type 101 with action 2 opens the url and marks the guide as used.
     * Other cases are chosen by action code, with type 102 and type 103 checked between the action
     * branches, so their order decides which branch wins.
     */
    private void handleLinkClick(Activity activity, Message msg, SystemLinkDo thirdPartDo, SystemLinkElementDo l) {
        if (actionDisabled) {
            return;
        }
        if (l.action == 1) {
            if (!TextUtils.isEmpty(l.url)) {
                Uri url = Uri.parse(l.url);
                // This check and the ones below only record statistics. Navigation happens further
                // down for every action 1 link with a url.
                if ("/page/create_call_from_conversation".equals(url.getPath())) {
                    ArtifactLocator.getStatistics().ctrlClicked("meeting_chat_recommend_click");
                }
                if (thirdPartDo.style == 1) {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_safe_thirdencryption_notice_click");
                } else if (thirdPartDo.style == 5 && thirdPartDo.type == 104) {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_voip_call_miss_help_click");

                } else if (thirdPartDo.style == 105) {
                    Map<String, String> paramMap = new HashMap<>();
                    if (msg != null && msg.conversation() != null) {
                        Conversation conversation = msg.conversation();
                        paramMap.put("group_id", conversation.conversationId());
                        paramMap.put("org_id", String.valueOf(ConversationUtils.getOrgIdOfConversation(conversation)));
                    }
                    ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-group_introduce", paramMap);
                }
                // Adds the message's conversation id as a cid query parameter when the url has
                // none. For example, a url without a cid parameter gets "cid=<conversationId>"
                // appended before navigation.
                if (thirdPartDo.type == 100) {//红包接口加入cid
                    String cid = url.getQueryParameter("cid");
                    if (TextUtils.isEmpty(cid) && msg != null && msg.conversation() != null && msg != null && msg.conversation() != null) {
                        url = url.buildUpon().appendQueryParameter("cid", msg.conversation().conversationId()).build();
                    }
                }
                if (url.toString().contains("from=autoAudioToText")) {
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("go_to_setting");
                }
                // A feature switch chooses internal navigation or the default navigator. The type
                // 101 and action 10006 and 10007 branches make the same choice.
                if (isInternalJumpEnabled()) {
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, url, null);
                } else {
                    NavigatorInterface.getInterfaceImpl().navigateFromUrl(activity, url, null);
                }
            }
        } else {
            if (thirdPartDo.type == 101 && l.action == 2) {//ding指引
                if (!TextUtils.isEmpty(l.url)) {
                    // The flag is set before navigating. The adapter refresh below then rebinds
                    // the items, and bindMessage no longer adds type 101 link spans.
                    PreferenceUtils2.setFlag(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
                    if (isInternalJumpEnabled()) {
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(l.url), null);
                    } else {
                        Object n = Doraemon.getArtifact("NAVIGATOR");
                        ((Navigator) n).from(activity).to(l.url);
                    }
                    if (activity instanceof ChatMsgBaseActivity) {
                        ((ChatMsgBaseActivity) activity).getChatAdapter().notifyDataSetChanged();
                    }
                    //点击单聊ding指引
                    StatisticsUtils.trackClick("chat_ding_guide_singlechat_ding");
                }
            } else {
                // Actions 10003 and 10004 are checked before type 102 and type 103. A link with
                // one of these actions runs its action branch whatever the message type.
                if (l.action == 10003) {//发红包
                    ArtifactLocator.getStatistics().ctrlClicked("chat_redenvelope_chat_send_envelope_link_click");
                    if (this.activity != null && msg != null && msg.conversation() != null) {
                        RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(this.activity, msg.conversation());
                    }
                } else if (l.action == 10004) {//邀请群成员
                    if (this.message != null && this.message.conversation() != null) {
                        long orgId = ConversationUtils.getOrgIdOfConversation(this.message.conversation());
                        ContactInterface.getInterfaceImpl().nav2InviteStaffWithOrgId(this.activity, orgId);
                        ArtifactLocator.getStatistics().ctrlClicked("contact_groupchat_invite_click");
                    }
                } else if (thirdPartDo.type == 102) {
                    if (msg != null && msg.conversation() != null && !TextUtils.isEmpty(l.url)) {
                        final Uri url = Uri.parse(l.url);
                        if (url != null && "/page/conversation".equals(url.getPath())) {
                            final String previousCid = msg.conversation().conversationId();
                            final String cid = url.getQueryParameter("cid");
                            if (!TextUtils.isEmpty(cid)) {
                                ConversationNavigator.navigateToMessageConversation(activity, msg, new IntentRewriter() {

                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("conversation_id", cid);
                                        intent.putExtra("intent_key_previous_conversation_id", previousCid);
                                        intent.putExtra("intent_key_chat_enter_menu_mode", true);
                                        intent.putExtra("intent_key_chat_bottom_menu_mode", 1);
                                        intent.putExtra("intent_key_activity_anim", new int[]{0, AppResources11.AnimIds.slide_out_down});
                                        return intent;
                                    }
                                });
                                // Called after navigation is started so the slide-up animation
                                // applies to the activity change just requested.
                                activity.overridePendingTransition(AppResources11.AnimIds.slide_in_up,
                                        AppResources11.AnimIds.slide_fade);
                                ArtifactLocator.getStatistics().ctrlClicked("chat_trans_chatrecord_click");
                            }
                        }
                    }
                } else if (l.action == 10006 || l.action == 10007) { //@我的ding/@ALL的ding
                    if (!TextUtils.isEmpty(l.url)) {
                        if (isInternalJumpEnabled()) {
                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(l.url), null);
                        } else {
                            Object n = Doraemon.getArtifact("NAVIGATOR");
                            ((Navigator) n).from(activity).to(l.url);
                        }
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).getChatAdapter().notifyDataSetChanged();
                        }
                        Uri url = Uri.parse(l.url);
                        if (l.action == 10007) {
                            StatisticsUtils.trackClick("chat_ding_guide_atme_ding");
                        }
                        if (url != null && TextUtils.equals(url.getQueryParameter("from"), "1")) {
                            StatisticsUtils.trackClick("chat_ding_guide_atall_ding");
                        } else if (url != null && TextUtils.equals(url.getQueryParameter("from"), "2")) {
                            StatisticsUtils.trackClick("chat_ding_guide_atsomesone_ding");
                        }

                    }
                } else if (thirdPartDo.type == 103) { //加入日程
                    if (!TextUtils.isEmpty(l.url)) {
                        Uri url = Uri.parse(l.url);
                        final String toPage = url.getQueryParameter("to_page");
                        final String selectedDate = url.getQueryParameter("intent_key_calendar_select_date");
                        final String calendarId = url.getQueryParameter("intent_key_calendar_id");
                        if (isInternalJumpEnabled()) {
                            Bundle outterBundle = new Bundle();
                            outterBundle.putString("to_page", toPage);
                            final Bundle bundle = new Bundle();
                            bundle.putString("intent_key_calendar_select_date", selectedDate);
                            bundle.putString("intent_key_calendar_id", calendarId);
                            outterBundle.putBundle("key_bundle_calendar", bundle);
                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(l.url), outterBundle);
                        } else {
                            Object n = Doraemon.getArtifact("NAVIGATOR");
                            ((Navigator) n).from(activity).to(l.url, new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("to_page", toPage);
                                    Bundle b = new Bundle();
                                    b.putString("intent_key_calendar_select_date", selectedDate);
                                    b.putString("intent_key_calendar_id", calendarId);
                                    intent.putExtra("key_bundle_calendar", b);
                                    return intent;
                                }
                            });
                        }
                    }
                } else {
                    // Actions not handled above end up here. 10009 and 10010 act only when the
                    // activity has the matching type, and 10012 is handled by doing nothing.
                    if (l.action == 10009) {//GIF
                        if (this.activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) this.activity).showMoreGifs();
                            ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_get_more_click");
                        }
                    } else if (l.action == 10010) {
                        if (this.activity instanceof ChatMsgActivity) {
                            ((ChatMsgActivity) this.activity).triggerClickListener();
                        }
                    } else if (l.action != 10012) { // 10012 不处理
                        if (l.action == 10011) {//开启自动翻译
                            if (msg != null && msg.conversation() != null) {
                                ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_jump_setting");
                                IMInterface.getInterfaceImpl().navToConversationSettingPage(this.activity, msg.conversation().conversationId());
                            }
                        } else if (l.action == 10013) {//添加成员
                            if (msg != null && msg.conversation() != null) {
                                Conversation conversation = msg.conversation();
                                long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
                                ContactInterface.getInterfaceImpl().nav2Add2OrgActivity(this.activity, orgId, "greeting");
                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("group_id", conversation.conversationId());
                                paramMap.put("org_id", String.valueOf(orgId));
                                ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-add_member", paramMap);
                            }
                        } else if (l.action == 10014) {//自动翻译设置
                            // Unlike the neighboring branches, msg is dereferenced here without a
                            // null check. Only the conversation is checked.
                            final Conversation conversation = msg.conversation();
                            if (conversation != null) {
                                ArtifactLocator.getNavigator(this.activity).to("https://qr.app.example/conversation/chat_conversation_ai_settings.html", new IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("cid", conversation.conversationId());
                                        intent.putExtra("intent_key_action", "intent_key_action_open_receive_msg_auto_tranlate");
                                        return intent;
                                    }
                                });
                            }
                        } else if (l.action == 10015) {//刷新群安全消息提示状态
                            // Sends setGroupStatus(1) only when no request is in flight. The
                            // result arrives in the DataListener2 callbacks below, which recolor
                            // the link and reset the guard.
                            if (!securityStatusUpdating) {
                                securityStatusUpdating = true;
                                ServiceHub.getInstance().getContactService().setGroupStatus(1, ArtifactLocator.newCallback(new DataListener2() {
                                    @Override
                                    public void onDataReceived(Object data) {
                                        onSecurityStatusUpdated((Void) data);
                                    }

                                    // On success, copies the current text and greys the link
                                    // range, then turns off the encrypt-hint preference. Because
                                    // the preference is false, later binds of action 10015 links
                                    // use grey in bindMessage.
                                    public void onSecurityStatusUpdated(Void paramVoid) {
                                        if (SystemMessageItem.this.contentView3 != null) {
                                            CharSequence charSequence = SystemMessageItem.this.contentView3.getText();
                                            Spannable span = new SpannableStringBuilder(charSequence);
                                            int iconLength = 0;
                                            if (CryptoHelper.getInstance().isEncryptedConversation(msg.conversation())) {
                                                final String iconText = "icon";
                                                // Recomputes the prefix length rather than reading
                                                // iconStart: "icon " is 5 characters when the
                                                // conversation is encrypted and 0 otherwise.
                                                iconLength = new StringBuilder().append(iconText).append(" ").length();
                                            }
                                            // For example, with loc 10 and len 4 in an encrypted
                                            // conversation, the grey span covers 15 to 19.
                                            span.setSpan(new ForegroundColorSpan(AppContext2.getColor2(AppResources11.ColorIds.ui_common_text_edit_fixed_hint_text_color)), l.loc + iconLength, l.loc + iconLength + l.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            SystemMessageItem.this.contentView3.setText(span);
                                            PreferenceUtils2.putBoolean("pref_key_enable_insert_encrypt_hint", false);
                                        }
                                        // The guard is reset even when contentView3 is null, so a
                                        // later tap can send the request again.
                                        securityStatusUpdating = false;
                                    }

                                    @Override
                                    public void onProgress(Object paramObject, int paramInt) {
                                    }

                                    @Override
                                    public void onException(String paramString1, String paramString2) {
                                        TraceLogger2.logError("im", null, TextHelper.concat("updateGroupSecurityMessageStatus fail"));
                                        // Logs the failure and resets the guard so the user can
                                        // retry by tapping again. The link color stays unchanged.
                                        securityStatusUpdating = false;
                                    }
                                }, DataListener2.class, this.activity));
                            }
                        }else if(10016 == l.action) {
                            //audioToText特殊点击事件 专用
                            AudioToTextHelper.showEncryptVoicePrivacyDialog(activity);
                        }else if(10017 == l.action) {
                            //群助手@消息
                            ImNavigator.navToItemPage(activity, 103L, ShortcutConstant.ShortcutKeys.atMeTipKey);
                        }else if(10018 == l.action) {
                            //群助手红包
                            ImNavigator.navToItemPage(activity, 102L, ShortcutConstant.ShortcutKeys.redPacketTipKey);
                        }else if(10019 == l.action) {
                            //群助手Vip
                            ImNavigator.navToItemPage(activity, 104L, ShortcutConstant.ShortcutKeys.vipTipKey);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getTitleDescription() {
        // Returns the system-message label followed by the current text of the view.
        // getContentDescription returns the same value.
        return TextHelper.concat(getStringRes(AppResources11.StringIds.dt_accessibility_conversation_system_message)
                , getTextOf(contentView3));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(AppResources11.StringIds.dt_accessibility_conversation_system_message)
                , getTextOf(contentView3));
    }

    /**
     * Link span whose color is fixed when it is constructed. Subclasses only supply onClick. It is
     * an inner class, so every instance keeps a reference to this item.
     */
    public abstract class ColorClickableSpan extends ClickableSpan {
        private int textColor;

        public ColorClickableSpan(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call first applies the default link color and underline. The two lines
            // after it replace both, so links keep their chosen color and have no underline.
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false); // remove underline
        }
    }

    /**
     * Appends a ", " separator and a clickable label, but only for message tag 600 with a
     * non-empty extension, liveState "3" and a non-empty liveUuid. Every other message leaves the
     * builder unchanged.
     */
    private void appendLiveRecordLink(final Activity activity, Message msg, SpannableStringBuilder builder) {
        if (builder == null || msg == null || msg.tag() != 600L || null == msg.conversation()) {
            return;
        }
        Map<String, String> ext = msg.extension();
        if (ext == null || ext.isEmpty()) {
            return;
        }
        final String cid = msg.conversation().conversationId();
        String liveState = ext.get("liveState");
        String recordSeenLevel = ext.get("recordSeenLevel");
        final String liveUuid = ext.get("liveUuid");
        if (!TextUtils.equals(liveState, "3")) {
            return;
        }
        if (TextUtils.isEmpty(liveUuid)) {
            return;
        }
        // A missing or non-numeric anchorId leaves 0. In that case isAnchor is true only when the
        // current uid is also 0.
        long anchorId = 0L;
        try {
            anchorId = Long.valueOf(ext.get("anchorId"));
        } catch (Exception e) {

        }
        final long finalAnchorId = anchorId;
        boolean isAnchor = UserEngineInterface.getInterfaceImpl().getCurrentUid() == anchorId;
        final boolean recordValid = TextUtils.equals(recordSeenLevel, "0");
        // Playback is chosen only for a viewer who is not the anchor and has recordSeenLevel "0".
        // The anchor, or any other level, gets the detail page and its label instead.
        final boolean nav2RecordReplay = isAnchor || !recordValid ? false : true;

        builder.append(getStringRes(AppResources11.StringIds.dt_common_comma));
        // start is taken after the separator is appended, so only the label text becomes
        // clickable.
        int start = builder.length();
        builder.append(getStringRes(nav2RecordReplay ? AppResources11.StringIds.dt_lv_view_playback : AppResources11.StringIds.dt_common_view_detail));
        final ColorClickableSpan span = new ColorClickableSpan(ContextCompat.getColor(this.activity, AppResources11.ColorIds.ui_common_theme_text_color)) {
            @Override
            public void onClick(View widget) {
                if (nav2RecordReplay) {
                    LiveInterface.getInterfaceImpl().nav2PlayVideo(activity, null, null, liveUuid, cid, null, null);
                } else {
                    LiveInterface.getInterfaceImpl().nav2DataActivity(activity, cid, liveUuid, finalAnchorId, null);
                }
            }
        };
        try {
            // Covers the label from start to the current end. The exception is caught, so a
            // failure leaves the label as plain text.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
    }

    private boolean isInternalJumpEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_sys_msg_jump_internal");
    }


    private void applyChatTheme() {
        // Stops when there is no activity or message, or when GroupThemeManager.hasTheme returns
        // true for the conversation. In those cases the defaults from bindMessage stay in place.
        if (this.activity == null || this.message == null || GroupThemeManager.hasTheme(this.message.conversation())) {
            return;
        }

        // Uses the themeItem held by the base class. Nothing changes when it or its chatTheme is
        // null.
        ChatThemeItemObject tcache = this.themeItem;
        if (tcache != null && tcache.chatTheme != null) {
            applyTextAndBackground(tcache.chatTheme.systemMsgColor, tcache.chatTheme.systemMsgBackgroundColor);
        }
    }

    private void applyTextAndBackground(int textColor, int backgroundColor) {
        // A value of 0 means not set, so a fully transparent color can never be applied through
        // this method.
        if (textColor != 0) {
            contentView3.setTextColor(textColor);
        }

        if (backgroundColor != 0) {
            float r = AppContext2.getDimensionOffset(AppResources11.DimenRes.im_chat_sys_bg_radius);
            // Eight values give an x and y radius for each of the four corners, all equal to r.
            // The null inner rectangle makes the round rectangle a filled shape.
            float[] outerR = new float[]{r, r, r, r, r, r, r, r};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            Paint p = shapeDrawable.getPaint();
            p.setColor(backgroundColor);
            ViewCompat.setBackground(contentView3, shapeDrawable);
        }
    }
}
