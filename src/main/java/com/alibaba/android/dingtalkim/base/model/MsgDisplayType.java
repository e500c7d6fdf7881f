/*
 * Maps each chat message to one display type from a fixed set, which decides how the message is
 * drawn in the list. Each type is built once through createMsgDisplayType. That call caches it by
 * its type value and by an ordinal given out in creation order, so the static caches and counter
 * must be initialised before the constants that follow them. getDisplayViewType runs a chain of
 * checks in a fixed order: shield, recall, registered plugin, the PRIVATE_TAG_DING styles, mail
 * tag, then system or per-content mapping with markdown styles as a second try. It falls back to
 * an unknown type when every check leaves the result null. Private helpers turn content type
 * codes, feature switches and attached extra objects into a type for one direction.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import unnamed.ConvertUtils;
import unnamed.DingMsgStyleGate;
import unnamed.DingtalkBase;
import unnamed.FeatureSwitch2;
import unnamed.MediaTypeMatcher;
import unnamed.MessagePlugin;
import unnamed.NumberParser;
import unnamed.PluginRegistry;
import unnamed.RichTextUtils;

/**
 * Works like an enum whose set can grow while the class initialises. Instances come only from the
 * public constants, values(), getTypeByOrdinal and getDisplayViewType, because the constructor is
 * private and every creation goes through the caching factory.
 */
public class MsgDisplayType implements Serializable {

    /**
     * Maps type value to instance. getDisplayViewType can look up a plugin's type value only if it
     * was put here, which means by the constants or by the static block below.
     */
    private static SparseArray<MsgDisplayType> sTypeCache = new SparseArray<MsgDisplayType>();
    /**
     * Maps ordinal to instance. Keys run densely from 0 to sCount - 1, because an ordinal is given
     * out only when a new type value is added; values() relies on this.
     */
    private static SparseArray<MsgDisplayType> sOrdinalCache = new SparseArray<MsgDisplayType>();
    /**
     * Next ordinal to give out. After class initialisation it equals the number of distinct type
     * values created.
     */
    private static int sCount = 0;

    /**
     * The code the type was created with. It is unique across instances because
     * createMsgDisplayType reuses the existing instance when a value repeats.
     */
    private int mTypeValue;
    /**
     * Creation index, used for equality, hashing and getTypeByOrdinal. It depends only on the
     * order of creation, not on mTypeValue.
     */
    private int mOrdinal;
    /**
     * Direction flag fixed at creation to whatever the first creating call passed, for example
     * true for plugin view types registered in the static block.
     */
    private boolean mIsTo;

    /**
     * The first constant created, so it gets ordinal 0 and FromUnknown gets 1. Every later
     * constant takes the next ordinal in textual order, so inserting or moving a constant shifts
     * the ordinals of all constants after it.
     */
    public final static MsgDisplayType ToUnknown = createMsgDisplayType(1, true);
    public final static MsgDisplayType FromUnknown = createMsgDisplayType(2, false);
    public final static MsgDisplayType System = createMsgDisplayType(9, false);
    public final static MsgDisplayType FromText = createMsgDisplayType(10, false);
    public final static MsgDisplayType ToText = createMsgDisplayType(11, true);
    public final static MsgDisplayType FromPicture = createMsgDisplayType(12, false);
    public final static MsgDisplayType ToPicture = createMsgDisplayType(13, true);
    public final static MsgDisplayType FromVoice = createMsgDisplayType(14, false);
    public final static MsgDisplayType ToVoice = createMsgDisplayType(15, true);
    public final static MsgDisplayType FromFile = createMsgDisplayType(16, false);
    public final static MsgDisplayType ToFile = createMsgDisplayType(17, true);

    public final static MsgDisplayType ToDingText = createMsgDisplayType(100, true);
    public final static MsgDisplayType ToDingPicture = createMsgDisplayType(101, true);
    public final static MsgDisplayType ToDingVoice = createMsgDisplayType(102, true);
    public final static MsgDisplayType FromDingText = createMsgDisplayType(110, false);
    public final static MsgDisplayType FromDingPicture = createMsgDisplayType(111, false);
    public final static MsgDisplayType FromDingVoice = createMsgDisplayType(112, false);


    public final static MsgDisplayType FromMail = createMsgDisplayType(113, false);
    public final static MsgDisplayType FromLink = createMsgDisplayType(114, false);
    public final static MsgDisplayType ToLink = createMsgDisplayType(115, true);
    /**
     * Card has no direction pair. getMsgDisplayTypeFromMessage returns it for content types 101
     * and 201 whether isTo is true or false.
     */
    public final static MsgDisplayType Card = createMsgDisplayType(116, false);
    public final static MsgDisplayType FromOA = createMsgDisplayType(118, false);
    public final static MsgDisplayType ToOA = createMsgDisplayType(119, true);
    public final static MsgDisplayType FromCMail = createMsgDisplayType(120, false);
    public final static MsgDisplayType ToCMail = createMsgDisplayType(121, true);
    public final static MsgDisplayType FromSpace = createMsgDisplayType(122, false);
    public final static MsgDisplayType ToSpace = createMsgDisplayType(123, true);
    public final static MsgDisplayType FromNamecard = createMsgDisplayType(124, false);
    public final static MsgDisplayType ToNamecard = createMsgDisplayType(125, true);
    /**
     * getDisplayViewType returns this for a message whose recallStatus() is 1, unless the message
     * is shielded. No content inspection happens for it.
     */
    public final static MsgDisplayType ReCall = createMsgDisplayType(126, false);
    public final static MsgDisplayType FromAnnounce = createMsgDisplayType(127, false);
    public final static MsgDisplayType ToAnnounce = createMsgDisplayType(128, true);
    public final static MsgDisplayType FromCRMLink = createMsgDisplayType(129, false);
    public final static MsgDisplayType ToCRMLink = createMsgDisplayType(130, true);
    public final static MsgDisplayType FromEnterpriseRedPackets = createMsgDisplayType(131, false);
    public final static MsgDisplayType ToEnterpriseRedPackets = createMsgDisplayType(132, true);
    public final static MsgDisplayType FromNormalRedPackets = createMsgDisplayType(133, false);
    public final static MsgDisplayType ToNormalRedPackets = createMsgDisplayType(134, true);
    public final static MsgDisplayType FromRandomRedPackets = createMsgDisplayType(135, false);
    public final static MsgDisplayType ToRandomRedPackets = createMsgDisplayType(136, true);



    public final static MsgDisplayType FromAlipayRedPackets = createMsgDisplayType(137, false);
    public final static MsgDisplayType ToAlipayRedPackets = createMsgDisplayType(138, true);
    public final static MsgDisplayType FromGIS = createMsgDisplayType(139, false);
    public final static MsgDisplayType ToGIS = createMsgDisplayType(140, true);
    public final static MsgDisplayType FromVideo = createMsgDisplayType(141, false);
    public final static MsgDisplayType ToVideo = createMsgDisplayType(142, true);
    public final static MsgDisplayType FromUnknownEncrypt = createMsgDisplayType(143, false);
    public final static MsgDisplayType ToUnknownEncrypt = createMsgDisplayType(144, true);
    public final static MsgDisplayType FromConfResult = createMsgDisplayType(145, false);
    public final static MsgDisplayType ToConfResult = createMsgDisplayType(146, true);
    public final static MsgDisplayType FromCommonVideo = createMsgDisplayType(147, false);
    public final static MsgDisplayType ToCommonVideo = createMsgDisplayType(148, true);
    public final static MsgDisplayType FromEncryptedFile = createMsgDisplayType(150, false);
    public final static MsgDisplayType ToEncryptedFile = createMsgDisplayType(151, true);
    public final static MsgDisplayType FromEncryptedImage = createMsgDisplayType(152, false);
    public final static MsgDisplayType ToEncryptedImage = createMsgDisplayType(153, true);
    public final static MsgDisplayType FromEncryptedAudio = createMsgDisplayType(154, false);
    public final static MsgDisplayType ToEncryptedAudio = createMsgDisplayType(155, true);
    public final static MsgDisplayType FromEncryptedVideo = createMsgDisplayType(156, false);
    public final static MsgDisplayType ToEncryptedVideo = createMsgDisplayType(157, true);
    public final static MsgDisplayType FromEncryptedCommonVideo = createMsgDisplayType(158, false);
    public final static MsgDisplayType ToEncryptedCommonVideo = createMsgDisplayType(159, true);
    public final static MsgDisplayType FromFestivalRedPackets = createMsgDisplayType(160, false);
    public final static MsgDisplayType ToFestivalRedPackets = createMsgDisplayType(161, true);




    public final static MsgDisplayType ToRobotMarkdownText = createMsgDisplayType(162, true);
    public final static MsgDisplayType FromRobotMarkdownText = createMsgDisplayType(163, false);
    public final static MsgDisplayType FromLuckyTimeRedPacketsPlan = createMsgDisplayType(164, false);
    public final static MsgDisplayType ToLuckyTimeRedPacketsPlan = createMsgDisplayType(165, true);
    public final static MsgDisplayType FromLuckyTimeRedPacketsRemind = createMsgDisplayType(166, false);
    public final static MsgDisplayType ToLuckyTimeRedPacketsRemind = createMsgDisplayType(167, true);
    public final static MsgDisplayType MultipleLink = createMsgDisplayType(168, false);
    /**
     * Its type value is 226, but it is created at this point. Its ordinal therefore falls between
     * MultipleLink and ToRobotMarkdownExText, because ordinals follow declaration order, not type
     * values.
     */
    public final static MsgDisplayType ToComment = createMsgDisplayType(226, true);
    public final static MsgDisplayType FromComment = createMsgDisplayType(227, false);
    public final static MsgDisplayType ToRobotMarkdownExText = createMsgDisplayType(169, true);
    public final static MsgDisplayType FromRobotMarkdownExText = createMsgDisplayType(170, false);

    // 无头像/无名称的带标题的机器人消息
    public final static MsgDisplayType RobotMarkdownNoAvatarExText = createMsgDisplayType(171, false);

    /**
     * The highest-priority result of getDisplayViewType. Any message with shieldStatus() 1 gets
     * this type, even if it is also recalled.
     */
    public final static MsgDisplayType Shield = createMsgDisplayType(172, false);
    public final static MsgDisplayType ToForwardCombine = createMsgDisplayType(173, true);
    public final static MsgDisplayType FromForwardCombine = createMsgDisplayType(174, false);

    public final static MsgDisplayType ToDingCard = createMsgDisplayType(175, true);
    public final static MsgDisplayType FromDingCard = createMsgDisplayType(176, false);
    public final static MsgDisplayType FromEnterpriseRedPacketsB2C = createMsgDisplayType(177, false);
    public final static MsgDisplayType ToEnterpriseRedPacketsB2C = createMsgDisplayType(178, true);
    public final static MsgDisplayType ToAnnounceDingCard = createMsgDisplayType(179, true);
    public final static MsgDisplayType FromAnnounceDingCard = createMsgDisplayType(180, false);
    public final static MsgDisplayType ToSpacePicture = createMsgDisplayType(181, true);
    public final static MsgDisplayType FromSpacePicture = createMsgDisplayType(182, false);
    public final static MsgDisplayType ToSpaceVideo = createMsgDisplayType(183, true);
    public final static MsgDisplayType FromSpaceVideo = createMsgDisplayType(184, false);

    public final static MsgDisplayType ToTaoCard = createMsgDisplayType(185, true);
    public final static MsgDisplayType FromTaoCard = createMsgDisplayType(186, false);

    public final static MsgDisplayType ToTaoCouponCard = createMsgDisplayType(187, true);
    public final static MsgDisplayType FromTaoCouponCard = createMsgDisplayType(188, false);

    public final static MsgDisplayType ToTaoRedPackage = createMsgDisplayType(189, true);
    public final static MsgDisplayType FromTaoRedPackage = createMsgDisplayType(190, false);

    public final static MsgDisplayType ToTaoResCard = createMsgDisplayType(191, true);
    public final static MsgDisplayType FromTaoResCard = createMsgDisplayType(192, false);

    // 系统 markdown 消息
    public final static MsgDisplayType SystemMarkdown = createMsgDisplayType(193, false);

    public final static MsgDisplayType ToMiniApp = createMsgDisplayType(194, true);
    public final static MsgDisplayType FromMiniApp = createMsgDisplayType(195, false);

    public final static MsgDisplayType ToGmicNameCard = createMsgDisplayType(196, true);
    public final static MsgDisplayType FromGmicNameCard = createMsgDisplayType(197, false);


    public final static MsgDisplayType SystemMarkdownEx = createMsgDisplayType(198, false);

    public final static MsgDisplayType FromLiveCardRecord = createMsgDisplayType(199, false);
    public final static MsgDisplayType ToLiveCardRecord = createMsgDisplayType(200, true);

    public final static MsgDisplayType FromNoMenuLink = createMsgDisplayType(201, false);
    public final static MsgDisplayType ToNoMenuLink = createMsgDisplayType(202, true);

    // 招聘卡片
    public final static MsgDisplayType FromJobCard = createMsgDisplayType(203, false);
    public final static MsgDisplayType ToJobCard = createMsgDisplayType(204, true);

    // 简历卡片
    public final static MsgDisplayType FromResumeCard = createMsgDisplayType(205, false);
    public final static MsgDisplayType ToResumeCard = createMsgDisplayType(206, true);

    // 简历授权申请卡片
    public final static MsgDisplayType FromResumeAuthCard = createMsgDisplayType(207, false);
    public final static MsgDisplayType ToResumeAuthCard = createMsgDisplayType(208, true);
    public final static MsgDisplayType ToSpaceLink = createMsgDisplayType(209, true);
    public final static MsgDisplayType FromSpaceLink = createMsgDisplayType(210, false);
    public final static MsgDisplayType ToGroupBill = createMsgDisplayType(211, false);
    public final static MsgDisplayType FromGroupBill = createMsgDisplayType(212, false);
    /**
     * Chosen for content type 2600 in either direction.
     */
    public final static MsgDisplayType CombinedPraises = createMsgDisplayType(213, false);


    /**
     * AdsChatStyle, RemindStyle and GroupActivityCardStyle have no direction. They are reached
     * only through getMarkdownMsgTypeFromMsg for content types 2601, 2602 and 2603, which the
     * content-type switch in getMsgDisplayTypeFromMessage does not handle.
     */
    public final static MsgDisplayType AdsChatStyle = createMsgDisplayType(214, false);

    /**
     * 提醒样式
     */
    public final static MsgDisplayType RemindStyle = createMsgDisplayType(215, false);

    /**
     * 团建活动样式
     */
    public final static MsgDisplayType GroupActivityCardStyle = createMsgDisplayType(216, false);

    /**
     * 精美卡片样式
     */
    public final static MsgDisplayType ElegantCard = createMsgDisplayType(217, false);
    /**
     * Used for content types 2701 and 2703 when the im/message_fine_card switch is on. ElegantCard
     * covers 2700 and 2702 under the same switch.
     */
    public final static MsgDisplayType FromForwardElegantCard = createMsgDisplayType(218, false);
    public final static MsgDisplayType ToForwardElegantCard = createMsgDisplayType(219, false);

    /**
     * 组织身份名片
     */
    public final static MsgDisplayType ToBizNameCardStyle = createMsgDisplayType(220, false);
    public final static MsgDisplayType FromBizNameCardStyle = createMsgDisplayType(221, false);
    /**
     * 日程卡片消息
     */
    public final static MsgDisplayType ToCalendarCard = createMsgDisplayType(222, true);
    public final static MsgDisplayType FromCalendarCard = createMsgDisplayType(223, false);

    /**
     * 回复消息
     */
    public final static MsgDisplayType ToReplyMessage = createMsgDisplayType(224, true);
    public final static MsgDisplayType FromReplyMessage = createMsgDisplayType(225, false);

    /**
     * 未识别消息, v2版本, 提供了自定义卡片跳转标题和跳转链接
     */
    public final static MsgDisplayType ToUnknownV2 = createMsgDisplayType(228, true);
    public final static MsgDisplayType FromUnknownV2 = createMsgDisplayType(229, false);

    /**
     * 富文本消息仅文字样式
     */
    public final static MsgDisplayType ToRichTextOnlyText = createMsgDisplayType(250, true);
    /**
     * 富文本消息图文样式
     */
    public final static MsgDisplayType ToRichTextImageText = createMsgDisplayType(251, true);

    /**
     * 富文本消息长文样式
     */
    public final static MsgDisplayType ToRichTextLong = createMsgDisplayType(252, true);

    /**
     * 富文本消息仅文字样式
     */
    public final static MsgDisplayType FromRichTextOnlyText = createMsgDisplayType(260, false);
    /**
     * 富文本消息图文样式
     */
    public final static MsgDisplayType FromRichTextImageText = createMsgDisplayType(261, false);

    /**
     * 富文本消息长文样式
     */
    public final static MsgDisplayType FromRichTextLong = createMsgDisplayType(262, false);


    /**
     * 交互卡片
     */
    public final static MsgDisplayType ToInteractiveCard = createMsgDisplayType(300, true);
    /**
     * Returned for content type 2900 only when interactive cards are enabled and the message is
     * not in the interactive-card black list. Otherwise that content type ends as an unknown type.
     */
    public final static MsgDisplayType FromInteractiveCard = createMsgDisplayType(400, false);

    /**
     * Ding卡片样式 V2
     */
    public final static MsgDisplayType ToDingCardV2 = createMsgDisplayType(500, true);
    /**
     * The V2 card types need the card V2 gate to be on and the senderIdentity private extension to
     * be non-empty. The other conditions differ between the PRIVATE_TAG_DING branch and content
     * type 1600.
     */
    public final static MsgDisplayType FromDingCardV2 = createMsgDisplayType(501, false);

    /**
     * 多链接样式
     */
    public final static MsgDisplayType ToMultiLink = createMsgDisplayType(502, true);
    /**
     * Used for content type 1300 only when isMsgMustShowAvatar() is true. Otherwise that content
     * maps to MultipleLink, which has no direction.
     */
    public final static MsgDisplayType FromMultiLink = createMsgDisplayType(503, false);

    /**
     * 自定义文件样式
     */
    public final static MsgDisplayType ToCustomFile = createMsgDisplayType(504, true);
    /**
     * Returned for content type 6000 with no further checks.
     */
    public final static MsgDisplayType FromCustomFile = createMsgDisplayType(505, false);

    static {
        // Runs after every constant above has been created, so plugin types get the ordinals that
        // follow the built-in ones. Each plugin registers its view type as a To type and its
        // display type as a From type. A value that already exists, built-in or from an earlier
        // plugin, keeps its first instance and direction flag. The plugin list is read once here,
        // so a plugin not in it has no cached type and getDisplayViewType cannot map it.
        List<MessagePlugin> plugins = PluginRegistry.getCustomPlugins();
        // A null or empty list leaves only the built-in types.
        if (plugins != null && plugins.size() > 0) {
            for (MessagePlugin plugin : plugins) {
                if (plugin != null) {
                    createMsgDisplayType(plugin.getViewType(), true);
                    createMsgDisplayType(plugin.getDisplayType(), false);
                }
            }
        }
    }

    /**
     * Private so that createMsgDisplayType is the only place instances are made and registered in
     * both caches.
     */
    private MsgDisplayType(int typeValue, boolean isTo, int ordinal) {
        mTypeValue = typeValue;
        mIsTo = isTo;
        mOrdinal = ordinal;
    }

    /**
     * Synchronized on the class so that checking, counting and storing a new type value happen as
     * one step. A repeated value returns the existing instance, ignores the new isTo and uses no
     * ordinal. For example, a plugin view type of 10 would get back FromText with its false
     * direction flag.
     */
    private synchronized static MsgDisplayType createMsgDisplayType(int typeValue, boolean isTo) {
        MsgDisplayType result = null;
        // The value is always non-null once stored, so finding the key means get returns the
        // cached instance.
        if (sTypeCache.indexOfKey(typeValue) >= 0) {
            result = sTypeCache.get(typeValue);
        } else {
            // Post-increment gives the new instance the current count as its ordinal, so the first
            // call yields 0 and the counter then moves to 1.
            result = new MsgDisplayType(typeValue, isTo, sCount++);
            sTypeCache.put(typeValue, result);
            // Also stored under the ordinal, so getTypeByOrdinal and values() can recover the
            // instance from its index.
            sOrdinalCache.put(result.ordinal(), result);
        }

        return result;
    }

    /**
     * Builds a new array in ordinal order, so element i has ordinal i, as Enum.values() does. Each
     * call returns a fresh array, and changing it leaves the caches untouched.
     */
    public static MsgDisplayType[] values() {

        int l = sOrdinalCache.size();
        MsgDisplayType[] result = new MsgDisplayType[l];
        // Relies on ordinals being dense from 0, which createMsgDisplayType guarantees by counting
        // only new type values.
        for (int i = 0; i < l; i++) {
            result[i] = sOrdinalCache.get(i);
        }

        return result;
    }

    public final int typeValue() {
        return mTypeValue;
    }

    public final boolean isTo() {
        return mIsTo;
    }

    public final int ordinal() {
        return mOrdinal;
    }

    @Override
    public boolean equals(Object obj) {
        // True for the same object or for another MsgDisplayType with the same ordinal. Because of
        // the ordinal check, a copy made by Java deserialization, which does not pass through the
        // caches, still equals the cached instance with that ordinal.
        return super.equals(obj) || (obj instanceof MsgDisplayType && ((MsgDisplayType) obj).ordinal() == ordinal());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both depend only on the ordinal.
        return ordinal();
    }

    /**
     * 根据消息类型和发送接收标记，获取列表显示区域的类型
     */
    public static MsgDisplayType getDisplayViewType(boolean isTo, Message message){
        // itemType stays null until a step picks a type, and each later step runs only while it is
        // still null. The order of the blocks below is therefore the priority order. Steps that
        // test message for null are skipped for a null message.
        MsgDisplayType itemType = null;
        if(message != null && message.shieldStatus() == 1){
            itemType = Shield;
        }
        if(itemType == null && (message != null && message.recallStatus() == 1)){
            itemType = ReCall;
        }

        if(itemType == null){
            // Plugins come before the PRIVATE_TAG_DING, mail and content mappings, so a plugin can
            // take over any message that is not shielded or recalled. Sent messages use the
            // plugin's view type and received ones its display type, matching how the static block
            // registered them. A value missing from the cache leaves itemType null, and the later
            // steps continue.
            MessagePlugin plugin = PluginRegistry.findPluginFor(message);
            if(plugin != null){
                if (isTo) {
                    if(sTypeCache.indexOfKey(plugin.getViewType()) >= 0){
                        itemType = sTypeCache.get(plugin.getViewType());
                    }

                } else {
                    if(sTypeCache.indexOfKey(plugin.getDisplayType()) >= 0){
                        itemType = sTypeCache.get(plugin.getDisplayType());
                    }
                }
            }
        }
        // Ding 消息
        if(itemType == null && (message != null && message.privateTag() == DingtalkBaseConsts.PRIVATE_TAG_DING.longValue()) && (message.messageType() == Message.MessageType.COMMON || message.messageType() == Message.MessageType.SILENT || (message.messageType() == Message.MessageType.ENCRYPT && message.isDecrypted()))){
            // Reached only for messages with the PRIVATE_TAG_DING private tag that are common,
            // silent, or encrypted and already decrypted. When nothing is picked, for example for
            // a content type other than 1, 2, 3, 251, 252 or 700, the message goes on to the mail
            // and generic checks.
            MessageContent content = message.messageContent();
            if(content != null){
                int type = content.type();
                // The new style takes precedence over the per-type mapping and applies only to
                // text and voice content (see msgToDingShowNewStyle). V2 is used only when the V2
                // gate is on and senderIdentity is non-empty. For example, with the gate on and an
                // empty senderIdentity the result is ToDingCard or FromDingCard.
                if(msgToDingShowNewStyle(message)){
                    itemType = ( !DingMsgStyleGate.isDingCardV2Enabled() || TextUtils.isEmpty(message.privateExtension("senderIdentity")) ) ? (isTo ? ToDingCard : FromDingCard) : (isTo ? ToDingCardV2 : FromDingCardV2);
                }else{
                    // Voice codes 3 and 252 share a type, as do picture codes 2 and 251, the same
                    // pairing getMsgDisplayTypeFromMessage uses.
                    if(3 == type || 252 == type){
                        itemType = isTo ? MsgDisplayType.ToDingVoice : MsgDisplayType.FromDingVoice;
                    }else if(1 == type){
                        itemType = isTo ? MsgDisplayType.ToDingText : MsgDisplayType.FromDingText;
                    }else if(2 == type || 251 == type){
                        // Only image content whose extension has no e_id entry gets a
                        // PRIVATE_TAG_DING picture style. If e_id is present, or the content is of
                        // another class, itemType stays null and the generic mapping later yields
                        // ToPicture or FromPicture.
                        if (message.messageContent() instanceof MessageContent.ImageContent) {
                            MessageContent.ImageContent imageContent = ((MessageContent.ImageContent) message.messageContent());
                            Map<String, String> map = imageContent.getExtension();
                            if (map == null || (map != null && map.get("e_id") == null)) {
                                // V2 also needs the dingBizType private extension to equal the
                                // string "0". Any other value, including a missing one, keeps the
                                // plain ToDingPicture or FromDingPicture.
                                if ( DingMsgStyleGate.isDingCardV2Enabled() && !TextUtils.isEmpty(message.privateExtension("senderIdentity")) && TextUtils.equals(message.privateExtension("dingBizType"), String.valueOf(0)) ) {
                                    itemType = isTo ? MsgDisplayType.ToDingCardV2 : MsgDisplayType.FromDingCardV2;
                                } else {
                                    itemType = isTo ? MsgDisplayType.ToDingPicture : MsgDisplayType.FromDingPicture;
                                }
                            }

                        }
                    }else if(type == 700){
                        // Content type 700 maps to the announce card types here. Without the
                        // PRIVATE_TAG_DING tag, the same code maps to ToAnnounce or FromAnnounce.
                        itemType = isTo ? MsgDisplayType.ToAnnounceDingCard : MsgDisplayType.FromAnnounceDingCard;
                    }
                }
            }
        }

        // 邮件消息
        if (itemType == null && (message != null && message.tag() == DingtalkBaseConsts.TAG_MAIL.longValue())) {
            // A mail-tagged message shows as FromMail whatever isTo is, unless an earlier step
            // already chose a type.
            itemType = FromMail;
        }

        if(itemType == null){
            if (message != null) {
                MessageContent content = message.messageContent();
                // System-created messages default to System. Only content types 1202 and 1204 are
                // refined to markdown types.
                if (message.creatorType() == Message.CreatorType.SYSTEM) {
                    itemType = System;
                    if (content != null) {
                        switch (content.type()) {
                            case 1202:
                            case 1204:
                                Object thirdPartyDo = getThirdPartyDo(message);
                                // If the markdown object is not recognisable,
                                // getMarkdownMsgTypeFromMsg returns null. That overwrites System,
                                // and the message ends in the unknown fallback.
                                itemType = getMarkdownMsgTypeFromMsg(thirdPartyDo, message, isTo);
                                break;
                        }
                    }
                } else {
                    if (content != null) {
                        // A message type other than COMMON, ENCRYPT or SILENT matches no case and
                        // leaves itemType null.
                        switch (message.messageType()) {
                            case COMMON:
                                // The content-type mapping runs first and the markdown styles
                                // second. Codes missing from the first switch, such as 1900 or
                                // 2400, get a second chance, as do cases there that decline, such
                                // as 503 with its switch off.
                                itemType = getMsgDisplayTypeFromMessage(message, isTo);
                                if (itemType == null) {
                                    Object thirdPartyDo = getThirdPartyDo(message);
                                    itemType = getMarkdownMsgTypeFromMsg(thirdPartyDo, message, isTo);
                                }
                                break;
                            case ENCRYPT:
                                if (message.isDecrypted()) {
                                    itemType = getMsgDisplayTypeFromMessage(message, isTo);
                                    if (itemType == null) {
                                        Object thirdPartyDo = getThirdPartyDo(message);
                                        itemType = getMarkdownMsgTypeFromMsg(thirdPartyDo, message, isTo);
                                    }
                                } else {
                                    // Undecrypted content is recognised only for text (type 1),
                                    // which shows as an unknown-encrypted bubble. Any other
                                    // undecrypted content stays null and becomes a plain unknown
                                    // type.
                                    if (1 == content.type()) {
                                        if (isTo) {
                                            itemType = MsgDisplayType.ToUnknownEncrypt;
                                        } else {
                                            itemType = MsgDisplayType.FromUnknownEncrypt;
                                        }
                                    }
                                }
                                break;
                            // Handled exactly as COMMON.
                            case SILENT:
                                itemType = getMsgDisplayTypeFromMessage(message, isTo);
                                if (itemType == null) {
                                    Object thirdPartyDo = getThirdPartyDo(message);
                                    itemType = getMarkdownMsgTypeFromMsg(thirdPartyDo, message, isTo);
                                }
                        }
                    }
                }
            }
        }
        if(itemType == null){
            // The V2 unknown types need both the V2 switch and a custom title or action URL key in
            // the message extension. Otherwise ToUnknown or FromUnknown is returned, so this
            // method never returns null.
            itemType = IMInterface.getInterfaceImpl().isUnknownMessageV2Enabled() && isUnknownMessageHasExtraInfo(message)
                    ? (isTo ? ToUnknownV2 : FromUnknownV2)
                    : getUnknownType(isTo);
        }
        return itemType;
    }

    /**
     * 第三方自定义消息，Markdown 等消息中获取第三方消息对象
     */
    private static Object getThirdPartyDo(Message message){
        // Only messages of the subclass tested here carry an extra object. For any other Message,
        // or null, the result is null, which canMarkdownRecognise treats as recognisable.
        return (message != null && message instanceof DingtalkMessage) ? DingtalkMessage.getMessageExtraProperty(message, false) : null;
    }

    /**
     * Returns null when no markdown-derived type applies, including when the extra object demands
     * a forced update for a markdown version above 4. System messages map only 1202 to
     * SystemMarkdown and 1204 to SystemMarkdownEx. Non-system messages go through the switch
     * below.
     */
    private static MsgDisplayType getMarkdownMsgTypeFromMsg(Object thirdPartyDo, Message message, boolean isTo) {
        if(message == null || message.messageContent() == null){
            return null;
        }
        MsgDisplayType type = null;
        MessageContent content = message.messageContent();
        int contentType = content.type();
        if (message.creatorType() == Message.CreatorType.SYSTEM ) {
            if (contentType == 1202) {
                if (canMarkdownRecognise(thirdPartyDo)) {
                    type = SystemMarkdown;
                }
            } else if (contentType == 1204){
                if(canMarkdownRecognise(thirdPartyDo)){
                    type = SystemMarkdownEx;
                }
            }
        } else {
            switch (contentType) {
                case 1200:
                    // Each content-class check guards against a code whose content object has
                    // another class. A mismatch leaves type null.
                    if (content instanceof MessageContent.RobotMarkdownContent) {
                        if (canMarkdownRecognise(thirdPartyDo)) {
                            type = isTo ? ToRobotMarkdownText : FromRobotMarkdownText;
                        }
                    }
                    break;
                case 1201:
                    if (content instanceof MessageContent.RobotMarkdownExContent) {
                        if (canMarkdownRecognise(thirdPartyDo)) {
                            MessageContent.RobotMarkdownExContent robotMarkdownEx = (MessageContent.RobotMarkdownExContent) content;
                            // The avatar-less style is used only when avatars are not forced and
                            // hideAvatar() is exactly "1". It has no direction pair.
                            if (!IMInterface.getInterfaceImpl().isMsgMustShowAvatar()
                                    && "1".equals(robotMarkdownEx.hideAvatar())) {
                                type = RobotMarkdownNoAvatarExText;
                            } else {
                                type = isTo ? ToRobotMarkdownExText : FromRobotMarkdownExText;
                            }
                        }
                    }
                    break;
                case 1203:
                    if (canMarkdownRecognise(thirdPartyDo)) {
                        type = isTo ? ToMiniApp : FromMiniApp;
                    }
                    break;

                case 1205:
                    if (content instanceof MessageContent.ReplyMessageContent) {
                        // For a reply that wraps robot markdown, the extra object is taken from
                        // the wrapped content when the message supplied none. getDisplayViewType
                        // already maps code 1205 to the reply types, so this case is reached
                        // through isSupportedMarkdown.
                        MessageContent markdownContent = ((MessageContent.ReplyMessageContent) content).getCompatibleMessage();
                        if (markdownContent instanceof MessageContent.RobotMarkdownContent) {
                            if (thirdPartyDo == null) {
                                thirdPartyDo = DingtalkMessage.getMarkdownExtendDo(markdownContent);
                            }
                            if (canMarkdownRecognise(thirdPartyDo)) {
                                type = isTo ? ToRobotMarkdownText : FromRobotMarkdownText;
                            }
                        }
                    }
                    break;

                case 1400:
                    if (content instanceof MessageContent.CommentContent) {
                        if (canMarkdownRecognise(thirdPartyDo)) {
                            type = isTo ? ToComment : FromComment;
                        }
                    }
                    break;
                // The codes from 1900 on skip the markdown version check and yield a type
                // unconditionally.
                case 1900:
                    type = isTo ? ToGroupBill : FromGroupBill;
                    break;
                case 2400:
                    type =isTo ? ToLiveCardRecord : FromLiveCardRecord;
                    break;
                case 2601:
                    type = AdsChatStyle;
                    break;

                case 2602:
                    type = RemindStyle;
                    break;
                case 2603:
                    type = GroupActivityCardStyle;
                    break;
            }
        }
        return type;
    }

    /**
     * Returns false only when the object is a MarkdownBaseDo whose mdVersion is above 4 and which
     * demands a forced update. Examples: null gives true, mdVersion 5 without a forced update
     * gives true, and mdVersion 5 with a forced update gives false, which sends the caller to an
     * unknown type.
     */
    private static boolean canMarkdownRecognise(Object thirdPartyDo) {
        if ( thirdPartyDo == null || !(thirdPartyDo instanceof MarkdownBaseDo) ) {
            return true;
        }
        MarkdownBaseDo markdownBaseDo = (MarkdownBaseDo) thirdPartyDo;
        if (markdownBaseDo.mdVersion <= 4
                || !markdownBaseDo.isForceUpdate()) {
            return true;
        }
        return false;
    }

    /**
     * Maps content type codes to types for one direction. Null means the code is unhandled or one
     * of its checks failed, and the caller then tries the markdown mapping. Several cases return
     * null early instead of breaking.
     */
    private static MsgDisplayType getMsgDisplayTypeFromMessage(Message message, boolean isTo){
        if(message == null || message.messageContent() == null){
            return null;
        }

        MsgDisplayType itemType = null;
        MessageContent content = message.messageContent();
        switch (content.type()) {
            case 3:
            case 252:{
                if (isTo) {
                    itemType = MsgDisplayType.ToVoice;
                } else {
                    itemType = MsgDisplayType.FromVoice;
                }
                break;
            }
            case 1: {
                if (isTo) {
                    itemType = MsgDisplayType.ToText;
                } else {
                    itemType = MsgDisplayType.FromText;
                }
                break;
            }
            case 2:
            case 251: {
                if (isTo) {
                    itemType = MsgDisplayType.ToPicture;
                } else {
                    itemType = MsgDisplayType.FromPicture;
                }
                break;
            }
            case 4:
            case 253:{
                if (isTo) {
                    itemType = MsgDisplayType.ToVideo;
                } else {
                    itemType = MsgDisplayType.FromVideo;
                }
                break;
            }
            case 5:
            case 1000:{
                if (isTo) {
                    itemType = MsgDisplayType.ToGIS;
                } else {
                    itemType = MsgDisplayType.FromGIS;
                }
                break;
            }
            case -2: {
                if (isTo) {
                    itemType = MsgDisplayType.ToFile;
                } else {
                    itemType = MsgDisplayType.FromFile;
                }
                break;
            }
            case 7:
            case 102: {
                if (isTo) {
                    itemType = MsgDisplayType.ToLink;
                } else {
                    itemType = MsgDisplayType.FromLink;
                }
                break;
            }
            case 101:
            case 201: {
                if (isTo) {
                    itemType = MsgDisplayType.Card;
                } else {
                    itemType = MsgDisplayType.Card;
                }
                break;
            }
            case 202:
            case 254: {
                if (isTo) {
                    itemType = MsgDisplayType.ToCommonVideo;
                } else {
                    itemType = MsgDisplayType.FromCommonVideo;
                }
                break;
            }
            case 300:
            case 301: {
                if (isTo) {
                    itemType = MsgDisplayType.ToOA;
                } else {
                    itemType = MsgDisplayType.FromOA;
                }
                break;
            }
            case 400: {
                if (isTo) {
                    itemType = MsgDisplayType.ToCMail;
                } else {
                    itemType = MsgDisplayType.FromCMail;
                }
                break;
            }
            case 500: {
                // Both space content codes (500 and 501) share one resolver, which always returns
                // a type.
                itemType = getMsgDisplayTypeOfSpaceMessage(message, isTo);
                break;
            }
            case 501: {
                itemType = getMsgDisplayTypeOfSpaceMessage(message, isTo);
                break;
            }
            case 502: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEncryptedFile;
                } else {
                    itemType = MsgDisplayType.FromEncryptedFile;
                }
                break;
            }
            case 503: {
                // Shown as a space type only when the cspace_folder_message_enalbe config switch
                // is on; otherwise the result stays null.
                if (ContactInterface.getInterfaceImpl().getConfigSwitch("cspace_folder_message_enalbe")) {
                    if (isTo) {
                        itemType = MsgDisplayType.ToSpace;
                    } else {
                        itemType = MsgDisplayType.FromSpace;
                    }
                }
                break;
            }
            case 504: {
                itemType = getMsgDisplayTypeOfSpaceLinkMessage(message, isTo);
                break;
            }
            case 204: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEncryptedAudio;
                } else {
                    itemType = MsgDisplayType.FromEncryptedAudio;
                }
                break;
            }
            case 203: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEncryptedImage;
                } else {
                    itemType = MsgDisplayType.FromEncryptedImage;
                }
                break;
            }
            case 205: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEncryptedVideo;
                } else {
                    itemType = MsgDisplayType.FromEncryptedVideo;
                }
                break;
            }
            case 206: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEncryptedCommonVideo;
                } else {
                    itemType = MsgDisplayType.FromEncryptedCommonVideo;
                }
                break;
            }
            case 600: {
                if (isTo) {
                    itemType = MsgDisplayType.ToNamecard;
                } else {
                    itemType = MsgDisplayType.FromNamecard;
                }
                break;
            }
            case 700: {
                if (isTo) {
                    itemType = MsgDisplayType.ToAnnounce;
                } else {
                    itemType = MsgDisplayType.FromAnnounce;
                }
                break;
            }
            case 800: {
                if (isTo) {
                    itemType = MsgDisplayType.ToCRMLink;
                } else {
                    itemType = MsgDisplayType.FromCRMLink;
                }
                break;
            }
            case 900: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEnterpriseRedPackets;
                } else {
                    itemType = MsgDisplayType.FromEnterpriseRedPackets;
                }
                break;
            }
            case 908: {
                if (isTo) {
                    itemType = MsgDisplayType.ToEnterpriseRedPacketsB2C;
                } else {
                    itemType = MsgDisplayType.FromEnterpriseRedPacketsB2C;
                }
                break;
            }
            case 901: {
                if (isTo) {
                    itemType = MsgDisplayType.ToRandomRedPackets;
                } else {
                    itemType = MsgDisplayType.FromRandomRedPackets;
                }
                break;
            }
            case 902: {
                if (isTo) {
                    itemType = MsgDisplayType.ToNormalRedPackets;
                } else {
                    itemType = MsgDisplayType.FromNormalRedPackets;
                }
                break;
            }
            case 904: {
                if (isTo) {
                    itemType = MsgDisplayType.ToAlipayRedPackets;
                } else {
                    itemType = MsgDisplayType.FromAlipayRedPackets;
                }
                break;
            }
            case 906: {
                if (isTo) {
                    itemType = ToLuckyTimeRedPacketsPlan;
                } else {
                    itemType = FromLuckyTimeRedPacketsPlan;
                }
                break;
            }
            case 907: {
                if (isTo) {
                    itemType = ToLuckyTimeRedPacketsRemind;
                } else {
                    itemType = FromLuckyTimeRedPacketsRemind;
                }
                break;
            }
            case 905: {
                if (isTo) {
                    itemType = ToFestivalRedPackets;
                } else {
                    itemType = FromFestivalRedPackets;
                }
                break;
            }
            case 1101: {
                if (isTo) {
                    itemType = ToConfResult;
                } else {
                    itemType = FromConfResult;
                }
                break;
            }
            case 1300: {
                if (IMInterface.getInterfaceImpl().isMsgMustShowAvatar()) {
                    if (isTo) {
                        itemType = ToMultiLink;
                    } else {
                        itemType = FromMultiLink;
                    }
                } else {
                    itemType = MultipleLink;
                }
                break;
            }
            case 1301: {
                if (isTo) {
                    itemType = ToNoMenuLink;
                } else {
                    itemType = FromNoMenuLink;
                }
                break;
            }

            case 1500: {
                if (isTo) {
                    itemType = ToForwardCombine;
                } else {
                    itemType = FromForwardCombine;
                }
                break;
            }
            case 1600: {
                if (content instanceof MessageContent.DingCardContent ){
                    // A parsed card version above 1 makes the method return null. The markdown
                    // mapping has no 1600 case, so the message ends as an unknown type. Versions 0
                    // and 1 go on to the style choice.
                    int version = ConvertUtils
                            .parseIntOrZero(((MessageContent.DingCardContent) content).cardVersion());
                    if (version > 1) {
                        return null;
                    }
                }
                // V2 is used only when the V2 gate is on, senderIdentity is non-empty and bizType
                // parses to 0. Failing any of these gives the classic ToDingCard or FromDingCard.
                if( !DingMsgStyleGate.isDingCardV2Enabled() || TextUtils.isEmpty(message.privateExtension("senderIdentity")) || NumberParser.parseInt( ((MessageContent.DingCardContent)content).bizType() ) != 0 ){
                    if (isTo) {
                        itemType = ToDingCard;
                    } else {
                        itemType = FromDingCard;
                    }
                }else{
                    if (isTo) {
                        itemType = ToDingCardV2;
                    } else {
                        itemType = FromDingCardV2;
                    }
                }
                break;
            }
            //精美卡片
            case 2700:
            case 2702:{
                // Both elegant-card families depend on the same im/message_fine_card switch. When
                // it is off, these codes end as unknown types.
                if (ContactInterface.getInterfaceImpl().getConfigSwitch("im", "message_fine_card")) {
                    itemType = ElegantCard;
                }
                break;
            }
            case 2701:
            case 2703: {
                if (ContactInterface.getInterfaceImpl().getConfigSwitch("im", "message_fine_card")) {
                    if (isTo) {
                        itemType = ToForwardElegantCard;
                    } else {
                        itemType = FromForwardElegantCard;
                    }
                }
                break;
            }
            //交互卡片
            case 2900: {
                if (IMInterface.getInterfaceImpl().isInteractiveCardEnabled()
                        && !IMInterface.getInterfaceImpl().isInteractiveCardInBlackList(message)) {
                    if (isTo) {
                        itemType = ToInteractiveCard;
                    } else {
                        itemType = FromInteractiveCard;
                    }
                }
                break;
            }
            case 1800: {
                if (isTo) {
                    itemType = ToGmicNameCard;
                } else {
                    itemType = FromGmicNameCard;
                }
                break;
            }
            //组织身份名片
            case 1801: {
                if (isTo) {
                    itemType = MsgDisplayType.ToBizNameCardStyle;
                } else {
                    itemType = MsgDisplayType.FromBizNameCardStyle;
                }
                break;
            }
            case 2000: {
                if (isTo) {
                    itemType = ToTaoCard;
                } else {
                    itemType = FromTaoCard;
                }
                break;
            }
            case 2001: {
                if (isTo) {
                    itemType = ToTaoCouponCard;
                } else {
                    itemType = FromTaoCouponCard;
                }
                break;
            }
            case 2002: {
                if (isTo) {
                    itemType = ToTaoRedPackage;
                } else {
                    itemType = FromTaoRedPackage;
                }
                break;
            }
            case 2003: {
                if (isTo) {
                    itemType = ToTaoResCard;
                } else {
                    itemType = FromTaoResCard;
                }
                break;
            }
            case 2500: {
                if (isTo) {
                    itemType = ToJobCard;
                } else {
                    itemType = FromJobCard;
                }
                break;
            }
            case 2501: {
                if (isTo) {
                    itemType = ToResumeCard;
                } else {
                    itemType = FromResumeCard;
                }
                break;
            }
            case 2502: {
                if (isTo) {
                    itemType = ToResumeAuthCard;
                } else {
                    itemType = FromResumeAuthCard;
                }
                break;
            }
            case 2600: {
                itemType = CombinedPraises;
                break;
            }
            case 3100: {
                // With rich text disabled the method returns null, and since the markdown mapping
                // has no 3100 case, the message becomes an unknown type.
                if (!IMInterface.getInterfaceImpl().isRichTextEnabled()) {
                    return null;
                }
                // View type 3 selects the long style and 1 the text-only style. Every other value
                // selects the image-and-text style.
                switch (RichTextUtils.getViewType(message)) {
                    case 3:
                        if(isTo)
                            itemType = ToRichTextLong;
                        else
                            itemType = FromRichTextLong;
                        break;
                    case 1:
                        if(isTo)
                            itemType = ToRichTextOnlyText;
                        else
                            itemType = FromRichTextOnlyText;
                        break;
                    default:
                        if(isTo)
                            itemType = ToRichTextImageText;
                        else
                            itemType = FromRichTextImageText;
                        break;
                }
                break;
            }

            // 日程消息
            case 1602: {
                // Each guard returns null. The feature must be on, the content must be multi-part
                // with a custom first part, and that part's extension must contain cardVersion.
                if (!FeatureSwitch2.getInstance().isFeatureEnabled("f_im_new_calendar_card")) {
                    return null;
                }
                if (!(content instanceof MessageContent.MultiMessageContent)) {
                    return null;
                }
                MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent)content;
                if (multiMessageContent.contents() == null || multiMessageContent.contents().isEmpty() ||
                        !(multiMessageContent.contents().get(0) instanceof MessageContent.CustomMessageContent)) {
                    return null;
                }
                MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent)multiMessageContent.contents().get(0);
                if (customMessageContent.extension() == null || !customMessageContent.extension().containsKey("cardVersion")) {
                    return null;
                }
                // Only versions 0 and 1 are accepted, with 0 passed as the parser's default. For
                // example, cardVersion "2" returns null, as does any value that parses negative.
                int version = NumberParser.parseIntOrDefault(customMessageContent.extension().get("cardVersion"), 0);
                if (version < 0 || version > 1) {
                    return null;
                }
                if (isTo) {
                    itemType = ToCalendarCard;
                } else {
                    itemType = FromCalendarCard;
                }
                break;
            }

            // Any content type 1205 gets a reply type here, whatever the wrapped content is.
            case 1205: {
                if (isTo) {
                    itemType = ToReplyMessage;
                } else {
                    itemType = FromReplyMessage;
                }
                break;
            }
            //自定义文件
            case 6000:
                if (isTo) {
                    itemType = ToCustomFile;
                } else {
                    itemType = FromCustomFile;
                }
                break;
        }
        return itemType;
    }

    /**
     * The last resort for anything no rule recognised. The direction only chooses between the two
     * plain unknown types.
     */
    private static MsgDisplayType getUnknownType(boolean isTo) {
        if(isTo){
            return ToUnknown;
        }else{
            return FromUnknown;
        }
    }

    /**
     * An ordinal with no cached type, such as -1 or sCount, yields FromUnknown rather than null,
     * so callers always get an instance.
     */
    public static MsgDisplayType getTypeByOrdinal(int ordinal) {
        return sOrdinalCache.indexOfKey(ordinal) >= 0 ? sOrdinalCache.get(ordinal) : FromUnknown;
    }

    /**
     * Tells whether the message maps to a type through getMarkdownMsgTypeFromMsg alone; shield,
     * recall, plugins and the content-type switch are not consulted. It is therefore also true for
     * codes that mapping covers without markdown, such as 1900 or 2400.
     */
    public static boolean isSupportedMarkdown(Message message) {
        if (message == null || message.messageType() == null) {
            return false;
        }

        MsgDisplayType itemType = null;
        // The direction is worked out here rather than passed in: true when the current user id
        // equals the sender id.
        boolean isTo = DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId();
        // Encrypted messages count only once decrypted. Other message types match no case and
        // return false.
        switch (message.messageType()) {
            case COMMON:
            case SILENT:
                itemType = getMarkdownMsgTypeFromMsg(getThirdPartyDo(message), message, isTo);
                break;
            case ENCRYPT:
                if (message.isDecrypted()) {
                    itemType = getMarkdownMsgTypeFromMsg(getThirdPartyDo(message), message, isTo);
                }
                break;
        }
        return itemType != null;
    }

    /**
     * 空间文件消息: 可预览的视频显示为空间视频, 可预览的图片显示为空间图片, 其余为空间文件
     */
    private static MsgDisplayType getMsgDisplayTypeOfSpaceMessage(Message message, boolean isTo) {
        MsgDisplayType msgDisplayType = null;
        SpaceDo spaceDo = null;
        // The space object comes from the message's extra object. Anything that is not a SpaceDo
        // is ignored, which leads to the plain space type.
        Object spaceDoContent = getThirdPartyDo(message);
        if (spaceDoContent != null && spaceDoContent instanceof SpaceDo) {
            spaceDo = (SpaceDo)spaceDoContent;
        }
        if (spaceDo != null) {
            // Preview styles need both a non-empty fileType and a non-empty picAuthUrl. The video
            // check runs first, so a file type that both matchers accept shows as a space video.
            if (!TextUtils.isEmpty(spaceDo.fileType) && !TextUtils.isEmpty(spaceDo.picAuthUrl)) {
                if(MediaTypeMatcher.isVideoPreviewable(spaceDo.fileType)){
                    msgDisplayType = isTo ? ToSpaceVideo : FromSpaceVideo;
                } else if (MediaTypeMatcher.isImagePreviewable(spaceDo.fileType)) {
                    msgDisplayType = isTo ? ToSpacePicture : FromSpacePicture;
                }
            }
        }

        // Never null: anything without a preview style falls back to ToSpace or FromSpace.
        return (msgDisplayType != null) ? msgDisplayType : (isTo ? ToSpace : FromSpace);
    }


    private static MsgDisplayType getMsgDisplayTypeOfSpaceLinkMessage(Message message, boolean isTo) {
        MsgDisplayType msgDisplayType = null;
        // A space link type is returned only when the file link bubble feature is on, the extra
        // object is a SpaceLinkDo and its version is at most 1. Otherwise the result is null;
        // version 2, for example, ends as an unknown type because the markdown mapping has no 504
        // case.
        if(FeatureSwitch2.getInstance().isFeatureEnabled(
                "f_cspace_file_link_bubble_enable")) {
            SpaceLinkDo spaceDo = null;
            Object spaceDoContent = getThirdPartyDo(message);
            if (spaceDoContent != null && spaceDoContent instanceof SpaceLinkDo) {
                spaceDo = (SpaceLinkDo) spaceDoContent;
            }
            if (spaceDo != null) {
                if (spaceDo.version <= 1) {
                    msgDisplayType = isTo ? ToSpaceLink : FromSpaceLink;
                }
            }
        }
        return msgDisplayType;
    }

    private static boolean msgToDingShowNewStyle(Message message) {
        if (message == null) {
            return false;
        }
        // True only when the new-style gate is on, the ding_draw_text_msg_card private extension
        // is non-empty, canMessageDing accepts the message and the content is text (1) or voice (3
        // or 252). Picture content therefore always uses the per-type mapping.
        if ( !DingMsgStyleGate.isMsgToDingNewStyle() || TextUtils.isEmpty(message.privateExtension("ding_draw_text_msg_card"))
            || !IMInterface.getInterfaceImpl().canMessageDing(message)) {
            return false;
        }
        MessageContent content = message.messageContent();
        if (content == null) {
            return false;
        }
        int type = content.type();
        return (type == 1 || type == 3 || type == 252);
    }


    /**
     * 治理未知消息 提供了 自定义标题和点击url时，直接返回true
     */
    private static boolean isUnknownMessageHasExtraInfo(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        Map<String, String> mapExt = message.extension();

        // Only the presence of a key is checked, so a key with an empty value still counts. A
        // message without content returns false even if its extension holds these keys.
        if (mapExt != null && (mapExt.containsKey("biz_custom_title") || mapExt.containsKey("biz_custom_action_url"))) {
            return true;
        }
        return false;

    }
}
