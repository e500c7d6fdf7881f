/*
 * Maps a message's content type to the single line shown as its preview in a message list.
 * getMessageTips switches on content.type(): simple types get a fixed localized label from
 * AppContext2, while richer types delegate to MessageTipHelper, MessageUtils, MessageExtraUtils or
 * RichTextUtils2. Types not listed use the biz_custom_content extension or an error label. Empty
 * or null results become an empty string at the end, except for type 1602, which returns directly.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.RemindInfoModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class MessageTips {

    @NonNull
    public static String getMessageTips(Message message) {
        // Starts as an empty string so a null message or null content returns "" without entering
        // the switch.
        String messageTips = "";
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            switch (content.type()) {
                case 2:
                case 251:
                    // An image tip from MessageUtils wins; the generic picture label is the
                    // fallback when it is empty.
                    messageTips = MessageUtils.getImageTip(content);
                    if(TextUtils.isEmpty(messageTips)) {
                        messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_pic);
                    }
                    break;
                case 3:
                case 252:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_voice);
                    break;
                case 4:
                case 253:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_video);
                    break;
                case 5:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_gis);
                    break;
                case 500:
                case 501:
                case 503:
                case 504:
                    // The helper methods return null for data they do not handle; the check after
                    // the switch turns that into "".
                    messageTips = MessageTipHelper.getFileTips(message);
                    break;
                case 102:
                case 1301:
                    messageTips = MessageTipHelper.getLinkTips(message);
                    break;
                case 101:
                case 201:
                case 1300:
                    messageTips = MessageTipHelper.getMultiMessageTips(message);
                    break;
                case 1: {
                    Map<Long, String> atUids = message.atOpenIds();
                    // Cast without a check: type 1 content is taken as TextContent, and at uids in
                    // the text are replaced using the message's atOpenIds map.
                    messageTips = TextHelper.replaceAtUids(((MessageContent.TextContent)content).text(), atUids);
                    break;
                }
                case 1205:
                    messageTips = MessageTipHelper.getReplyTips(message);
                    break;
                case 700:
                    messageTips = MessageTipHelper.getAnnounceText(message);
                    break;
                case 600:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_namecard);
                    break;


                case 1602:
                    if (content instanceof MessageContent.MultiMessageContent) {
                        MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) content;
                        // The calendar text is returned at once, bypassing the empty-to-"" step at
                        // the end, so whatever getCalendarCardText yields is returned unchanged.
                        // Content that is not multi-message breaks out and ends as "".
                        messageTips = MessageUtils.getCalendarCardText(multiMessageContent);
                        // 直接返回，不做空文案处理
                        return messageTips;
                    }
                    break;
                case 1200:
                case 1202:
                case 1204:
                case 1400:
                         messageTips = MessageTipHelper.getMarkdownTips(message);
                         break;

                case 1201:
                    messageTips = MessageTipHelper.getRobotMarkdownExTips(message);
                    break;


                case 202:
                case 254:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_lst_msg_tip_common_video);
                    break;
                case 1101:
                    messageTips = MessageTipHelper.getConfStateTips(message);
                    break;
                case 206:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_lst_msg_tip_common_video);
                    break;
                case 203:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_pic);
                    break;
                case 204:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_voice);
                    break;
                case 205:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_video);
                    break;

                case 2900: // 互动卡片
                    // The latest interactive card message is preferred; the generic interactive
                    // card label covers an empty result.
                    messageTips = MessageUtils.getInteractiveCardLastMessage(message);
                    if (TextUtils.isEmpty(messageTips)) {
                        messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_lst_msg_tip_interactive_card);
                    }
                    break;

                // Oa
                case 300:
                case 301:
                    // Both helpers receive the localized base label together with the message and
                    // build the final text from them.
                    messageTips = MessageExtraUtils.getOaDescription(AppContext2.getString(AppResources11.StringIds.lst_msg_tip_oa), message);
                    break;

                // Mail
                case 400:
                    messageTips = MessageExtraUtils.getMailTitle(AppContext2.getString(AppResources11.StringIds.lst_msg_tip_mail), message);
                    break;

                case 901:
                case 902:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_lucky_money);
                    break;
                case 900:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_enterprise_lucky_money);
                    break;
                case 1500:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_attachment_type_chat_record);
                    break;
                case -2:
                case 502:
                    messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_file);
                    break;

                case 1600:
                    // As with type 1, the DingCardContent cast is unchecked and at uids are
                    // replaced from atOpenIds.
                    messageTips = TextHelper.replaceAtUids(((MessageContent.DingCardContent) content).content(), message.atOpenIds());
                    break;


                case 2400:
                    messageTips = MessageTipHelper.getLiveRecordTips(message);
                    break;

                case 2700:
                case 2701:
                case 2702:
                case 2703:
                    messageTips = MessageTipHelper.getCustomContentTips(message);
                    break;
                case 3100: // 富文本
                    messageTips = RichTextUtils2.getDesc(message);
                    break;

                case 2000:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_item);
                    break;

                case 2001:
                    messageTips = MessageTipHelper.getCouponTips(message);
                    break;

                case 2003:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_content);
                    break;

                case 2002:
                    messageTips = MessageTipHelper.getRedEnvelopTips(message);
                    break;

                case 1203: // 小程序消息
                    // The bracketed mini app label is the base. With markdown supported and a
                    // non-empty app name, the name is appended after at processing.
                    messageTips = TextHelper.concat("[", AppContext2.getString(AppResources11.StringIds.dt_im_miniapp_lastmsg_name), "]");
                    if (MsgDisplayType.isSupportedMarkdown(message)) { // 显示文案
                        MiniAppDo appDo = MessageUtils.getMiniAppDo(message);
                        if (appDo != null) {
                            if (!TextUtils.isEmpty(appDo.miniAppName)) {
                                messageTips = TextHelper.concat(messageTips, MessageUtils.getAtDisplayText(message, appDo.miniAppName));
                            }
                        }
                    }
                    break;

                case 1800:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_chat_biz_name_card_last_msg);
                    break;
                case 1900:
                    messageTips = TextHelper.concat("[", AppContext2.getString(AppResources11.StringIds.dt_pay_group_bill_pay), "]");
                    break;

                case 1801: //业务名片消息
                    messageTips = TextHelper.concat("[", AppContext2.getString(AppResources11.StringIds.dt_im_bubble_bizcard_title), "]");
                    break;

                case 2500:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_job_lst_msg_tips);
                    break;

                case 2501:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_resume_lst_msg_tips);
                    break;

                case 2502:
                    messageTips = MessageTipHelper.getResumeAuthTips(message);
                    break;

                case 906:
                case 907:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_redenvelop_luckytime_conversation_content_title);
                    break;
                case 908:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_redenvelop_enterprise_new_conversation_content_title);
                    break;
                case 905:
                    messageTips = AppContext2.getString(AppResources11.StringIds.dt_session_list_festival_red_packet_prefix);
                    break;
                case 904:
                    messageTips = AppContext2.getString(AppResources11.StringIds.alipay_repackets_xpn_normal);
                    break;

                case 2602:
                    // Takes the content of an attached RemindInfoModel; anything else leaves the
                    // empty start value.
                    if (message instanceof DingtalkMessage) {
                        DingtalkMessage dmsg = (DingtalkMessage) message;
                        if (dmsg.mThirdPartyDo instanceof RemindInfoModel) {
                            RemindInfoModel model = (RemindInfoModel) dmsg.mThirdPartyDo;
                            messageTips = model.content;
                        }
                    }
                    break;
                default:
                    // 未知类型优先使用扩展字段中的文案
                    messageTips = message.extension("biz_custom_content");
                    if (TextUtils.isEmpty(messageTips)) {
                        messageTips = AppContext2.getString(AppResources11.StringIds.dt_lst_msg_tip_error);
                    }
                    break;
            }
            // Covers null from the helpers and empty labels, so every path except 1602 returns a
            // non-null string.
            if (TextUtils.isEmpty(messageTips)) {
                messageTips = "";
            }

        }
        return messageTips;
    }
}
