/*
 * Extends the IM SDK message with display data derived from its content. onCreateMessage reads the
 * local image size for image contents, derives msgDisplayType and caches the parsed business
 * object in mThirdPartyDo. getMessageExtraProperty picks that object by content type. Most types
 * take the string extension of a custom content, or of a multi content's first custom element, and
 * convert it into a data class with DoUtils.StringMap2Do. Callers can pass forceGet to reparse
 * instead of falling back to the cached object.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.crm.CRMLinkDO;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAActionDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.wukong.im.ExtendedMessage;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import unnamed.DingtalkBase;
import unnamed.EncryptManager;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * 钉钉消息结构定义，集合了IM、OA、GIS、附件等消息体定义
 *
 */
public class DingtalkMessage extends ExtendedMessage {
    // 纪录一下图片的宽高，在收到消息和发送图片时一致，不用频繁的读图片去获取宽高度
    public int mLocalImageWidth;
    /**
     * Set only for image contents with a local file path; otherwise both stay 0.
     */
    public int mLocalImageHeight;

    /**
     * Cached result of getMessageExtraProperty, set in onCreateMessage; its runtime class depends
     * on the content type.
     */
    public Object mThirdPartyDo;

    public MsgDisplayType msgDisplayType;

    /**
     * 消息指定额外的属性
     *
     * @param message 具体消息
     * @return 注意返回值可能为null
     */
    public static Object getMessageExtraProperty(Message message, boolean forceGet) {
        if (message == null) {
            return null;
        }
        Object result = null;
        // 已缓存的结果作为默认值，未解析出新结果时返回
        if (message instanceof DingtalkMessage && ((DingtalkMessage)message).mThirdPartyDo !=null && !forceGet) {
            result = ((DingtalkMessage)message).mThirdPartyDo;
        }
        try {
            MessageContent content = message.messageContent();
            // A system message whose markdown icon content has type 1202 or 1204 reads the
            // markdown's own extension. Every other system message reads the message-level
            // extension as a SystemLinkDo.
            if (message.creatorType() == Message.CreatorType.SYSTEM) {
                //系统消息中，markdown内容特殊处理
                if ((content instanceof MessageContent.RobotMarkdownIconContent && content.type() == 1202)
                        || (content instanceof MessageContent.RobotMarkdownIconExContent && content.type() == 1204)) {
                    return DoUtils.StringMap2Do(((MessageContent.RobotMarkdownContent)content).extension(), MarkdownExtendDo.class);
                } else {
                    // 系统消息中的信息都存储在message的extension里
                    Map<String, String> map = message.extension();
                    if (map != null) {
                        return DoUtils.StringMap2Do(map, SystemLinkDo.class);
                    }
                    return result;
                }
            }
            switch (content.type()) {
                case 300:
                case 301:
                    // OA types go through getThirdPartyDoFromOA, which also merges action keys
                    // from the message extension.
                    return getThirdPartyDoFromOA(message);
                case 400:
                    return getThirdPartyDoFromMultiContent(content, MailDo.class);
                case 500:
                case 501:
                case 502:
                case 503:
                    return getThirdPartyDoFromMultiContent(content, SpaceDo.class);
                case 504:
                    return getThirdPartyDoFromMultiContent(content, SpaceLinkDo.class);
                case 600:
                    return getThirdPartyDoFromMultiContent(content, NamecardDo.class);
                case 700:
                    return getThirdPartyDoFromMultiContent(content, AnnounceMessageDo.class);
                case 800:
                    // With no custom part the fallback is returned, but an extension that does not
                    // convert to CRMLinkDO returns null, not the fallback.
                    MessageContent.CustomMessageContent customContent = getCustomContent(content);
                    if (customContent != null) {
                        Map<String, String> map = customContent.extension();
                        CRMLinkDO crmLinkObj = DoUtils.StringMap2Do(map, CRMLinkDO.class);
                        if (crmLinkObj instanceof CRMLinkDO) {
                            ((CRMLinkDO)crmLinkObj).url = customContent.url();//crm需要用到url,所以需要url
                            return crmLinkObj;
                        } else {
                            return null;
                        }
                    } else {
                        return result;
                    }
                case 900:
                case 901:
                case 902:
                case 905:
                case 908:
                    // A converted red packet body has its receivers sorted before it is returned;
                    // the instanceof check also skips a null result.
                    RedPacketsMessageBodyDo messageBodyDo = getThirdPartyDoFromMultiContent(content, RedPacketsMessageBodyDo.class);
                    if (messageBodyDo instanceof RedPacketsMessageBodyDo) {
                        messageBodyDo.sortReceivers();
                    }
                    return messageBodyDo;


                case 904:
                    return getThirdPartyDoFromMultiContent(content, AlipayRedPacketsMessageBodyDo.class);

                case 906:
                    return getThirdPartyDoFromMultiContent(content, LuckyTimeRedPacketsPlanDo.class);

                case 907:
                    return getThirdPartyDoFromMultiContent(content, LuckyTimeRedPacketsRemindDo.class);

                case 1000:
                    return getThirdPartyDoFromMultiContent(content, GISMessageBodyDo.class);
                case 1101:
                    // 存储在extension中。
                    return getThirdPartyDoFromMultiContent(content, ConfStateDo.class);
                case 1200:
                case 1201:
                case 1400:
                    // These types need a RobotMarkdownContent; getMarkdownExtendDo returns null
                    // for any other content class.
                    return getMarkdownExtendDo(content);
                case 1203:
                    return getThirdPartyDoFromMultiContent(content, MiniAppDo.class);
                case 1800:
                    return getThirdPartyDoFromMultiContent(content, GmicNameCardDo.class);
                case 1801:
                    return getThirdPartyDoFromMultiContent(content, BizNameCardDo.class);
                case 1900:
                    return getThirdPartyDoFromMultiContent(content, GroupBillDo.class);

                case 2000:
                case 2001:
                case 2002:
                case 2003:
                    return getThirdPartyDoFromMultiContent(content, NewRetailCardDo.class);

                case 2400:
                    return getThirdPartyDoFromMultiContent(content, LiveRecordDo.class);
                case 2500:
                    return getThirdPartyDoFromMultiContent(content, JobCardDo.class);
                case 2501:
                    return getThirdPartyDoFromMultiContent(content, ResumeCardDo.class);
                case 2502:
                    return getThirdPartyDoFromMultiContent(content, ResumeAuthDo.class);

                case 2601:
                    return getThirdPartyDoFromMultiContent(content, GuideChatEmotionObject.class);
                case 2602:
                    return getThirdPartyDoFromMultiContent(content, RemindInfoModel.class);

                case 2800:
                    // Unlike most cases, a missing custom extension here returns the fallback
                    // instead of converting null.
                    Map<String, String> map = getCustomExtension(content);
                    if (map != null) {
                        return DoUtils.StringMap2Do(map, RichTextModel.class);
                    }
                    return result;

                case 6000:
                    // Type 6000 reads only a direct custom content, so a multi content yields the
                    // fallback.
                    Map<String, String> extension = getCustomExtensionV2(content);
                    if (extension != null) {
                        return DoUtils.StringMap2Do(extension, CustomFileDo.class);
                    }
                    return result;

                default: {
                    //ignore
                }
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"getMessageExtraProperty error=", e.getMessage()}));
        }
        return result;
    }

    /**
     * Converts an OA custom extension into OADo. First it puts receiverAction and senderAction
     * from the message extension into the map the content returned, removing either key when its
     * value is empty, and adds thanksAction when present. Returns null when the content has no
     * custom extension.
     */
    private static OADo getThirdPartyDoFromOA(Message message) {
        if (message != null) {
            MessageContent content = message.messageContent();
            Map<String, String> extension = getCustomExtension(content);
            if (extension != null) {
                extension.put("receiverAction", message.extension("receiverAction"));
                if (TextUtils.isEmpty(extension.get("receiverAction"))) {
                    extension.remove("receiverAction");
                }
                extension.put("senderAction", message.extension("senderAction"));
                if (TextUtils.isEmpty(extension.get("senderAction"))) {
                    extension.remove("senderAction");
                }
                if (!TextUtils.isEmpty(message.extension(THANKS_ACTION))) {
                    extension.put("thanksAction", message.extension(THANKS_ACTION));
                }
                // When the message carries a c_bg value, that value is passed through and the
                // object is returned without the derived contentBackground below.
                if (!TextUtils.isEmpty(message.extension(CONTENT_BACKGROUND_KEY))) {
                    extension.put("c_bg", message.extension(CONTENT_BACKGROUND_KEY));
                    return DoUtils.StringMap2Do(extension, OADo.class);
                }
                OADo oaDo = DoUtils.StringMap2Do(extension, OADo.class);
                OAActionDo[] oaReceiverActionDos = oaDo.oaReceiverActionDos;
                OAActionDo[] oaSenderActionDos = oaDo.oaSenderActionDos;
                // When action arrays exist, contentBackground is "0xFFFCF7DC" if the receiver side
                // or the sender side has exactly one action whose actionParams is "wait", and
                // "0xFFFFFFFF" otherwise. For example, two receiver actions and no sender actions
                // give "0xFFFFFFFF". With neither array, contentBackground is left as converted.
                if (null != oaReceiverActionDos || null != oaSenderActionDos) {
                    if ((null != oaReceiverActionDos && oaReceiverActionDos.length == 1 && TextUtils.equals(oaReceiverActionDos[0].actionParams, ACTION_WAIT))
                            || (null != oaSenderActionDos && oaSenderActionDos.length == 1 && TextUtils.equals(oaSenderActionDos[0].actionParams, ACTION_WAIT))) {
                        oaDo.contentBackground = "0xFFFCF7DC";
                    } else {
                        oaDo.contentBackground = "0xFFFFFFFF";
                    }
                }
                return oaDo;
            }
            return null;

        }
        return null;
    }

    private static final String ACTION_WAIT = "wait";
    private static final String CONTENT_BACKGROUND_KEY = "c_bg";
    private static final String THANKS_ACTION = "thanksAction";

    public static MarkdownExtendDo getMarkdownExtendDo(MessageContent content) {
        if (!(content instanceof MessageContent.RobotMarkdownContent)) {
            return null;
        } else {
            MessageContent.RobotMarkdownContent markdownContent = (MessageContent.RobotMarkdownContent)content;
            return DoUtils.StringMap2Do(markdownContent.extension(), MarkdownExtendDo.class);
        }
    }

    /**
     * Converts the custom extension into clazz; the extension is null when the content has no
     * custom part, and StringMap2Do decides the result for that case.
     */
    private static <T> T getThirdPartyDoFromMultiContent(MessageContent content, Class<T> clazz) {
        Map<String, String> extension = getCustomExtension(content);
        return DoUtils.StringMap2Do(extension, clazz);
    }


    /**
     * A custom content is used as it is (the IM SDK gives a custom message's content so); of a
     * multi content only the first element, and only when it is a custom content; any other shape
     * returns null.
     */
    private static MessageContent.CustomMessageContent getCustomContent(MessageContent content) {
        if (content instanceof MessageContent.CustomMessageContent) {
            return (MessageContent.CustomMessageContent) content;
        }
        if (!(content instanceof MessageContent.MultiMessageContent)) {
            return null;
        }
        MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent)content;

        if (multiContent.contents() == null || multiContent.contents().isEmpty()
                || !(multiContent.contents().get(0) instanceof MessageContent.CustomMessageContent)) {
            return null;
        }
        return (MessageContent.CustomMessageContent)multiContent.contents().get(0);
    }

    /**
     * Null when getCustomContent finds no custom content.
     */
    private static Map<String, String> getCustomExtension(MessageContent content) {
        MessageContent.CustomMessageContent customContent = getCustomContent(content);

        if (customContent == null) {
            return null;
        }
        return customContent.extension();
    }

    /**
     * Unlike getCustomExtension, accepts only a direct custom content and never looks inside a
     * multi content.
     */
    private static Map<String, String> getCustomExtensionV2(MessageContent content) {
        if (!(content instanceof MessageContent.CustomMessageContent)) {
            return null;
        }
        MessageContent.CustomMessageContent v2Content = (MessageContent.CustomMessageContent)content;

        return v2Content != null ? v2Content.extension() : null;
    }


    /**
     * Fills mLocalImageWidth and mLocalImageHeight, msgDisplayType and mThirdPartyDo from the
     * message's current content, in that order.
     */
    @Override
    public void onCreateMessage() {
        MessageContent content = messageContent();
        if (content != null) {
            // 图片格式时，读取图片的宽高
            if (content.type() == 2
                    || content.type() == 251) {
                // Types 2 and 251 are cast to ImageContent; any other content class carrying those
                // types would throw ClassCastException.
                MessageContent.ImageContent imageContent = (MessageContent.ImageContent)content;
                if (isLocalUrl(imageContent.url())) {
                    String imagePath = imageContent.url();
                    if (imagePath.toLowerCase().startsWith("file:")) {
                        // A file: URI is turned into a plain path because decodeFile takes a
                        // filesystem path; a path starting with "/" is used unchanged.
                        imagePath = Uri.parse(imagePath).getPath();
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true; // 读取图片宽度及高度
                    // Only the bounds are decoded and no bitmap is kept; if the file cannot be
                    // decoded, outWidth and outHeight come back as -1.
                    BitmapFactory.decodeFile(imagePath, options);
                    mLocalImageWidth = options.outWidth;
                    mLocalImageHeight = options.outHeight;
                }

            }
        }
        msgDisplayType = generateDisplayType();
        // The instance overload passes forceGet false, so any already cached mThirdPartyDo serves
        // as the fallback.
        mThirdPartyDo = getMessageExtraProperty(this);
    }


    /**
     * Recomputes only the display type and leaves the cached extra property and the image size
     * untouched.
     */
    public void updateDisplayType() {
        msgDisplayType = generateDisplayType();
    }

    public MsgDisplayType generateDisplayType() {
        // isTo is true when the current user is the sender of this message.
        boolean isTo = DingtalkBase.getInstance().getDDContext().getCurrentUid() == senderId();
        MsgDisplayType msgDisplayType = MsgDisplayType.getDisplayViewType(isTo, this);
        // For plain text contents the type from getDisplayViewType is replaced: when
        // EncryptManager does not report the message as encrypted, ToUnknownEncrypt or
        // FromUnknownEncrypt is chosen by isTo.
        if (messageContent() instanceof MessageContent.TextContent) {
            if (!EncryptManager.getInstance().isMessageEncrypted(this)) {//不是加密消息
                if (isTo) {
                    msgDisplayType = MsgDisplayType.ToUnknownEncrypt;
                } else {
                    msgDisplayType = MsgDisplayType.FromUnknownEncrypt;
                }
            }
        }
        return msgDisplayType;
    }

    /**
     * Although it is an instance method, it parses the message passed in, not this one, with
     * forceGet false.
     */
    public Object getMessageExtraProperty(Message message) {
        return getMessageExtraProperty(message, false);
    }

    /**
     * A URL counts as local when it starts with "file:" in any letter case or with "/"; a null or
     * empty URL does not.
     */
    private boolean isLocalUrl(String url) {
        boolean isLocalUrl = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("file:")
                    || url.toLowerCase().startsWith("/")) {
                isLocalUrl = true;
            }
        }
        return isLocalUrl;
    }
}
