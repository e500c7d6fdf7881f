/*
 * Builds one-line preview text for several message content kinds, each static method taking a
 * Message and returning a localized string or null. Every method first checks that the message and
 * its content exist and that the content is a kind it handles, returning null when that check
 * fails, so a caller can route by type and fall back on null. Labels come from AppContext2 string
 * resources. Some methods append titles, file names or summaries read from the content, its
 * extension map, or the third-party object attached to a DingtalkMessage.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkim.base.model.ConfStateDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.LiveRecordDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.NewRetailCardDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

class MessageTipHelper {

    /**
     * 返回分享链接文案："xxx分享" + [title] + [content]
     */
    @Nullable
    static String getLinkTips(Message message) {
        // Stays null unless the content type is one of the two linked types handled below;
        // MessageTips routes exactly these two types here.
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 102
                    || contentType == 1301) {
                // Both branches start from the localized share label; 1301 appends a title and the
                // first text line, while 102 builds its own string.
                messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_share);
                if (contentType == 1301) {
                    // Cast without an instanceof check, so content of type 1301 is assumed to be a
                    // LinkedContent.
                    MessageContent.LinkedContent linkedNoMenuContent = (MessageContent.LinkedContent) content;
                    String linkContent = linkedNoMenuContent.text();
                    String linkTitle = linkedNoMenuContent.title();
                    if (!TextUtils.isEmpty(linkContent)) {
                        //消息列表只显示内容第一行
                        String[] contentSpliterArr = linkContent.split("\n");
                        // Only the first line is kept: for title News and text Hello followed by a
                        // newline and more, linkTitle becomes "News Hello".
                        String showContent = contentSpliterArr[0];
                        linkTitle = DDStringBuilderProxy.getDDStringBuilder().append(linkTitle).append(" ").append(showContent).toString();
                    }
                    // With both title and text empty the share label is returned alone; otherwise
                    // the result is the label, a space, then the combined title.
                    if (!TextUtils.isEmpty(linkTitle)) {
                        messageTips = DDStringBuilderProxy.getDDStringBuilder().append(messageTips).append(" ").append(linkTitle).toString();
                    }
                } else if (contentType == 102) {
                    MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) content;
                    String linkContent = linkedContent.text();
                    String linkTitle = linkedContent.title();
                    // A link counts as V2 only when its extension map carries source_from equal to
                    // "1"; a null extension means the plain branch.
                    boolean isLinkCardV2 = linkedContent.extension() != null && TextUtils.equals(linkedContent.extension().get("source_from"), "1");
                    DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                    //是否是linkCardV2 类型
                    if (isLinkCardV2) {
                        // With text present, V2 output joins label, title and text by single
                        // spaces, and the title is appended even when it is empty.
                        if (!TextUtils.isEmpty(linkContent)) {
                            stringBuilder.append(messageTips).append(" ").append(linkTitle).append(" ").append(linkContent);
                        } else {
                            // Without text, the V2 preview is a URL alone with no share label:
                            // source_url from the extension first, then the content's own url.
                            String linkCardUrl = linkedContent.extension().get("source_url");
                            if (TextUtils.isEmpty(linkCardUrl)) {
                                linkCardUrl = linkedContent.url();
                            }
                            stringBuilder.append(linkCardUrl);
                        }
                    } else {
                        // Plain links add the title and the text only when each is non-empty, so
                        // an empty title with text x gives the label followed by " x".
                        stringBuilder.append(messageTips);
                        if (!TextUtils.isEmpty(linkTitle)) {
                            stringBuilder.append(" ").append(linkTitle);
                        }
                        if (!TextUtils.isEmpty(linkContent)) {
                            stringBuilder.append(" ").append(linkContent);
                        }
                    }
                    messageTips = stringBuilder.toString();
                }
            }
        }
        return messageTips;
    }

    /**
     * 返回list类型卡片排序第一个消息文案
     */
    @Nullable
    static String getMultiMessageTips(Message message) {
        // Returns the first sub-card's title for multi-card content, or the generic pub label when
        // no title is found.
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 1300
                    || contentType == 201
                    || contentType == 101) {
                // Content of a matching type that is not MultiMessageContent leaves the result
                // null and skips even the label fallback below.
                if (content instanceof MessageContent.MultiMessageContent) {
                    MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent)content;
                    if (multiMessageContent.contents().size() > 0) {
                        MessageContent.LinkedContent linkedContent = null;
                        // Only a LinkedContent in the first position supplies text; any other
                        // first element goes straight to the fallback.
                        if (multiMessageContent.contents().get(0) instanceof MessageContent.LinkedContent) {
                            linkedContent = (MessageContent.LinkedContent)multiMessageContent.contents().get(0);
                        }
                        if (linkedContent != null) {
                            // For type 1300 an expTitle in the extension takes priority; an empty
                            // or missing one falls back to the card title.
                            if (contentType == 1300 && linkedContent.extension() != null) {
                                messageTips = linkedContent.extension().get("expTitle");
                            }
                            if (TextUtils.isEmpty(messageTips)) {
                                messageTips = linkedContent.title();
                            }
                        }
                    }
                    // Reached for an empty list, a non-linked first item or blank titles, and the
                    // pub label is then used.
                    if (TextUtils.isEmpty(messageTips)) {
                        messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_pub);
                    }
                }
            }
        }
        return messageTips;
    }

    /**
     *  显示 [文件] + 附件名称
     */
    @Nullable
    static String getFileTips(Message message) {
        // Prefers a media label for space files that show as bubbles; otherwise it uses a folder
        // or file label with the file name appended.
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 503
                    || contentType == 500
                    || contentType == 504
                    || contentType == 501) {
                String fileName = null;
                boolean isFolder = false;
                // File details come only from a SpaceDo or SpaceLinkDo attached to a
                // DingtalkMessage; other messages get the bare file label.
                if (message instanceof DingtalkMessage) {
                    DingtalkMessage dMsg = (DingtalkMessage) message;
                    if (dMsg.mThirdPartyDo instanceof SpaceDo) {
                        SpaceDo spaceDo = (SpaceDo) dMsg.mThirdPartyDo;
                        final ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
                        // The video label needs both config switches on, a non-null space
                        // interface that supports the file type, and a non-empty picAuthUrl.
                        final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
                        //当在线视频预览和发气泡都开启，并且当前视频格式支持
                        if (contactInterface.getConfigSwitch("cspace_video_preview_online_enable", false)
                                && contactInterface.getConfigSwitch("space_bubble_video_enable", false)
                                && spaceInterface != null && spaceInterface.isSupportImBubbleVideo(spaceDo.fileType) && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
                            messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_lst_msg_tip_common_video);
                        }

                        // Checked after the video case, so when both match the picture label
                        // replaces the video label.
                        if (contactInterface.getConfigSwitch("space_bubble_image_enable", false)
                                && spaceInterface != null && spaceInterface.isSupportImBubbleImage(spaceDo.fileType) && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
                            messageTips = AppContext2.getString(AppResources11.StringIds.lst_msg_tip_pic);
                        }
                        // SpaceDo marks folders in its type field while SpaceLinkDo uses fileType;
                        // both are compared with "folder".
                        isFolder = TextUtils.equals(spaceDo.type, "folder");
                        fileName = spaceDo.fileName;
                    } else if (dMsg.mThirdPartyDo instanceof SpaceLinkDo) {
                        SpaceLinkDo spaceLinkDo = (SpaceLinkDo) dMsg.mThirdPartyDo;
                        isFolder = TextUtils.equals(spaceLinkDo.fileType, "folder");
                        fileName = spaceLinkDo.fileName;
                    }
                }
                // An empty tip here means neither bubble check set a label; for example a folder
                // named Docs yields the folder label, a space, then Docs.
                if (TextUtils.isEmpty(messageTips)) {
                    messageTips = AppContext2.getString(isFolder
                            ? AppResources11.StringIds.lst_msg_tip_folder : AppResources11.StringIds.lst_msg_tip_file);
                    if (!TextUtils.isEmpty(fileName)) {
                        messageTips = TextHelper.concat(messageTips, " ", fileName);
                    }
                }
            }
        }
        return messageTips;
    }

    /**
     *  显示公告文案
     */
    @Nullable
    static String getAnnounceText(Message message) {
        // Returns the AnnounceMessageDo text, which may itself be null or empty; any other
        // attached object gives null.
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 700
                    && message instanceof DingtalkMessage) {
                Object object = ((DingtalkMessage) message).mThirdPartyDo;
                if (object instanceof AnnounceMessageDo) {
                    AnnounceMessageDo messageDo = (AnnounceMessageDo) object;
                        messageTips = messageDo.text;
                }
            }
        }
        return messageTips;
    }

    /**
     * 返回VOIP 文案
     */
    @Nullable
    static String getConfStateTips(Message message) {
        String messagetips = null;
        if(message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if(contentType == 1101) {
                if(message instanceof DingtalkMessage) {
                    Object object = ((DingtalkMessage) message).mThirdPartyDo;
                    if(object instanceof ConfStateDo) {
                        ConfStateDo confStateDo = (ConfStateDo) object;
                        // Types 0 and 1 append the call state text from ParticipantNames to their
                        // labels, types 2 and 3 use fixed labels, and any other type leaves null.
                        switch (confStateDo.type) {
                            case 0:
                                messagetips = TextHelper.concat(AppContext2.getString(AppResources11.StringIds.
                                        dt_im_lst_msg_voip), ParticipantNames.getCallStateText(message));
                                break;
                            case 1:
                                messagetips = TextHelper.concat(AppContext2.getString(AppResources11.StringIds.
                                        dt_im_lst_msg_video), ParticipantNames.getCallStateText(message));
                                break;
                            case 2:
                                messagetips = AppContext2.getString(AppResources11.StringIds.dt_conference_bizcall_histovry_type);
                                break;
                            case 3:
                                messagetips = AppContext2.getString(AppResources11.StringIds.dt_conference_syscall_histovry_type);
                                break;
                            default:
                                break;
                        }
                    }
                }

            }
        }
        return messagetips;
    }


    /**
     * Returns the reply text of a 1205 ReplyMessageContent after MessageUtils.getAtDisplayText
     * processes it with the message; other content classes give null.
     */
    @Nullable
    static String getReplyTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 1205) {
                if (content instanceof MessageContent.ReplyMessageContent) {
                    MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) content;
                    messageTips = replyContent.getReplyText();
                    messageTips = MessageUtils.getAtDisplayText(message, messageTips);
                }
            }
        }
        return messageTips;
    }

    /**
     * 返回Markdown消息文案
     */
    @Nullable
    static String getMarkdownTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 1400
                    || contentType == 1200
                    || contentType == 1202
                    || contentType == 1204) {
                // When markdown is not supported, null is returned and MessageTips turns that into
                // an empty string.
                if (MsgDisplayType.isSupportedMarkdown(message)) {
                    // Starts empty so content that is not RobotMarkdownContent still passes a
                    // non-null title to getAtDisplayText.
                    String title = "";
                    if (content instanceof MessageContent.RobotMarkdownContent) {
                        title = ((MessageContent.RobotMarkdownContent) content).title();
                    }
                    messageTips = MessageUtils.getAtDisplayText(message, title);
                }
            }
        }
        return messageTips;
    }

    /**
     * 返回Markdown扩展消息文案
     */
    @Nullable
    static String getRobotMarkdownExTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 1201) {
                // Same flow as getMarkdownTips, but the title comes from RobotMarkdownExContent.
                if (MsgDisplayType.isSupportedMarkdown(message)) {
                    String title = "";
                    if (content instanceof MessageContent.RobotMarkdownExContent) {
                        MessageContent.RobotMarkdownExContent robotExMarkdownContent = (MessageContent.RobotMarkdownExContent) content;
                        title = robotExMarkdownContent.title();
                    }
                    messageTips = MessageUtils.getAtDisplayText(message, title);
                    // 增加ding拓展内容区分任务
                    if (message.extension() != null) {
                        // A ding_biz_type of "1" replaces the title with the task label wrapped in
                        // square brackets.
                        boolean isDingTask = TextUtils.equals(message.extension().get("ding_biz_type"), "1");
                        if (isDingTask) {

                            messageTips = TextHelper.concat("[", AppContext2.getString(AppResources11.StringIds.dt_im_msg_task), "]");
                        }
                    }

                }
            }
        }
        return messageTips;
    }

    /**
     * 返回优惠卡片文案
     */
    @Nullable
    static String getCouponTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 2001) {
                if (message instanceof DingtalkMessage) {
                    Object object = ((DingtalkMessage) message).mThirdPartyDo;
                    if (object instanceof NewRetailCardDo) {
                        NewRetailCardDo retailCardDo = (NewRetailCardDo) object;
                        messageTips = retailCardDo.msgSummary4B;
                        // A non-empty msgSummary4B is replaced by the fixed coupon label; an empty
                        // or null summary is returned as it is.
                        if (!TextUtils.isEmpty(messageTips)) {
                            messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_coupon);
                        }
                    }
                }
            }
        }
        return messageTips;
    }

    /***
     * 返回红包消息文案内容
     */
    @Nullable
    static String getRedEnvelopTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 2002) {
                if (message instanceof DingtalkMessage) {
                    Object object = ((DingtalkMessage) message).mThirdPartyDo;
                    if (object instanceof NewRetailCardDo) {
                        NewRetailCardDo retailCardDo = (NewRetailCardDo) object;
                        messageTips = retailCardDo.msgSummary4B;
                        // Same rule as getCouponTips, using the red envelope label.
                        if (!TextUtils.isEmpty(messageTips)) {
                            messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_linkcard_attachment_type_redenvelop);
                        }
                    }
                }
            }
        }
        return messageTips;
    }

    @Nullable
    static String getLiveRecordTips(Message message) {
        String messageTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 2400) {//直播回放类型卡片
                // Set before the attached-object check, so type 2400 always returns at least this
                // label; a non-empty title is appended with no separator.
                messageTips = AppContext2.getString(AppResources11.StringIds.dt_im_lst_msg_live_card_record);//直播回放
                if (message instanceof DingtalkMessage) {
                    Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
                    if (thirdPartyDo instanceof LiveRecordDo) {
                        LiveRecordDo liveRecordDo = (LiveRecordDo) thirdPartyDo;
                        if (!TextUtils.isEmpty(liveRecordDo.title)) {
                            messageTips = TextHelper.concat(messageTips, liveRecordDo.title);
                        }
                    }
                }
            }
        }
        return messageTips;
    }

    @Nullable
    static String getResumeAuthTips(Message message) {
        String resumeTips = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            int contentType = content.type();
            if (contentType == 2502) {
                // A missing or non-numeric result extension becomes -1, which selects the default
                // text.
                int resultStatus = ConvertUtils.parseIntOrDefault(message.extension("im_campus_resume_result"),  -1);
                // Compares the sender with the current user to choose between the hr and stu
                // string sets; within each set, 0 maps to refuse, 1 to allow and any other value
                // to default.
                if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {//我发的消息
                    resumeTips = resultStatus == 0 ? AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_refuse_hr_lst_tips) :
                            resultStatus == 1 ? AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_allow_hr_lst_tips) :
                                    AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_default_hr_lst_tips);
                } else {
                    resumeTips = resultStatus == 0 ? AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_refuse_stu_lst_tips) :
                            resultStatus == 1 ? AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_allow_stu_lst_tips) :
                                    AppContext2.getString(AppResources11.StringIds.dt_im_resume_auth_default_stu_lst_tips);
                }
            }
        }
        return resumeTips;
    }


    /**
     *  自定义消息列表展示，目前只支持任务类型消息
     */
    @Nullable
    static String getCustomContentTips(Message message) {
        String messageTips = null;
        if(message!= null && message.messageContent()!= null) {
            MessageContent content = message.messageContent();
            // Unlike the other methods, this checks MessageUtils.isTaskCardMessage rather than a
            // content type.
            if (MessageUtils.isTaskCardMessage(message)) {
                if (content instanceof MessageContent.MultiMessageContent) {
                    MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) message.messageContent();
                    List<MessageContent> taskCards = multiContent.contents();
                    if (!CollectionUtils5.isEmpty(taskCards) ) {
                        MessageContent subContent = taskCards.get(0);
                        if (subContent instanceof MessageContent.CustomMessageContent) {
                            MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) subContent;
                            // Only the first sub-content is read. Its extension is parsed into
                            // CardData and the summary becomes the tip, which stays null when
                            // parsing yields null.
                            CardData cardData = RobotMsgCardUtils.parseRobotCardExtension(customContent.extension());
                            if(cardData != null ) {
                                messageTips = cardData.summary;
                            }
                        }
                    }
                }
            }
        }
        return messageTips;
    }
}
