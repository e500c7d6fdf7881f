/*
 * Picks the chat-row view holder class for a message's display type and builds it. The one static
 * method tests the type against MsgDisplayType constants in a single if/else chain and stops at
 * the first match. A few branches also read a bubble-style setting or a named feature switch at
 * call time, so the holder class for a type can change between calls. Types with no branch go to a
 * plugin registry lookup. If that finds nothing, they get the same text holder used for the
 * unknown types, and the class keeps no state between calls.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;

/**
 * Maps each MsgDisplayType to a newly constructed ChatItemViewHolder. Holders are never cached, so each
 * call returns its own instance.
 */
public class MessageViewHolderFactory {

    /**
     * Comparison is written as MsgDisplayType.X.equals(type), so a null type matches no branch and
     * reaches the final else, where type.typeValue() throws NullPointerException. Constructor
     * booleans follow message direction: true for To types and false for From types. For example,
     * ToFile gives ToFileHolder(true) and FromFile gives FromFileHolder(false).
     */
    public static ChatItemViewHolder createViewHolder(MsgDisplayType type) {
        // Left unassigned so that Java's definite-assignment check forces every branch below to
        // set it exactly once; a new branch that forgets to assign will not compile.
        ChatItemViewHolder item;

        if (MsgDisplayType.ToUnknownEncrypt.equals(type)) {
            // Both encrypted unknown types get their own holders. The plain unknown types below
            // fall to EncryptAwareTextItem, the same class used at the end of the chain when
            // nothing else matches.
            item = new EncryptToChatItem(true);
        } else if (MsgDisplayType.FromUnknownEncrypt.equals(type)) {
            item = new EncryptFromChatItem(false);
        } else if (MsgDisplayType.ToUnknown.equals(type)) {
            item = new EncryptAwareTextItem(true);
        } else if (MsgDisplayType.FromUnknown.equals(type)) {
            item = new EncryptAwareTextItem(false);
        } else if (MsgDisplayType.System.equals(type)) {
            item = new SystemMessageItem();
        } else if (MsgDisplayType.ReCall.equals(type)) {
            item = new RecallMessageItem();
        } else if (MsgDisplayType.FromText.equals(type)) {
            // Text messages use separate reply-item classes per side whose constructors take no
            // direction argument, so the direction comes from the class alone.
            item = new ChatFromReplyItem();
        } else if (MsgDisplayType.ToText.equals(type)) {
            item = new ChatToReplyItem();
        } else if (MsgDisplayType.FromPicture.equals(type)) {
            item = new ImageFromChatItem();
        } else if (MsgDisplayType.ToPicture.equals(type)) {
            item = new ImageToChatItem();
        } else if (MsgDisplayType.FromVoice.equals(type)) {
            item = new BaseAudioFromItem();
        } else if (MsgDisplayType.ToVoice.equals(type)) {
            item = new BaseAudioToItem();
        } else if (MsgDisplayType.FromFile.equals(type)) {
            item = new FromFileHolder(false);
        } else if (MsgDisplayType.ToFile.equals(type)) {
            item = new ToFileHolder(true);
        } else if (MsgDisplayType.ToDingText.equals(type)) {
            // The Ding text, voice and picture types wrap a content view holder in
            // ChatImageDelegate, and the second argument carries the direction. It is true for
            // these three To branches and false for the three From branches below.
            item = new ChatImageDelegate(new DingToTextViewHolder(), true);

        } else if (MsgDisplayType.ToDingVoice.equals(type)) {
            item = new ChatImageDelegate(new DingVoiceToViewHolder(), true);

        } else if (MsgDisplayType.ToDingPicture.equals(type)) {
            item = new ChatImageDelegate(new SendImageMessageViewHolder(), true);

        } else if (MsgDisplayType.FromDingText.equals(type)) {
            item = new ChatImageDelegate(new DingFromTextViewHolder(), false);
        } else if (MsgDisplayType.FromDingVoice.equals(type)) {
            item = new ChatImageDelegate(new DingVoiceFromViewHolder(), false);
        } else if (MsgDisplayType.FromDingPicture.equals(type)) {
            item = new ChatImageDelegate(new DingPictureFromViewHolder(), false);
        } else if (MsgDisplayType.FromLink.equals(type)) {
            // FromLink and ToLink use unrelated classes, FromLinkHolder(false) and
            // LinkCardChatItem(true), and the no-menu link pair below is split the same way, so
            // link rendering lives in a different class per side.
            item = new FromLinkHolder(false);
        } else if (MsgDisplayType.ToLink.equals(type)) {
            item = new LinkCardChatItem(true);
        } else if (MsgDisplayType.FromNoMenuLink.equals(type)) {
            item = new FromLinkExtHolder(false);
        } else if (MsgDisplayType.ToNoMenuLink.equals(type)) {
            item = new ReceivedLinkCardChatItem(true);
        } else if (MsgDisplayType.Card.equals(type)) {
            // Card has no From/To split, and its holder takes no direction argument, like System
            // and ReCall above.
            item = new LinkCardItem();
        } else if (MsgDisplayType.FromOA.equals(type)) {
            item = new OAFromChatItem(false);
        } else if (MsgDisplayType.ToOA.equals(type)) {
            item = new OAToChatItem(true);
        } else if (MsgDisplayType.FromCMail.equals(type)) {
            item = new MailFromViewHolder(false);
        } else if (MsgDisplayType.ToCMail.equals(type)) {
            item = new MailToViewHolder(true);
        } else if (MsgDisplayType.FromSpace.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                // isNewBubbleStyleEnabled is read on every call and not cached here, so holders
                // made before and after a change of that setting can differ for the same type.
                // ChatFromFileV2Item is also what the incoming encrypted file, video and
                // common-video branches pick when the style is on.
                item = new ChatFromFileV2Item();
            } else {
                item = new ChatFromFileItem();
            }
        } else if (MsgDisplayType.ToSpace.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatToFileV2UploadItem();
            } else {
                item = new ChatToFileUploadItem();
            }
        } else if (MsgDisplayType.FromSpacePicture.equals(type)) {
            // Unlike space files and space links, space pictures and space videos ignore the
            // bubble-style setting and always get the same holder.
            item = new ChatFromSpacePictureItem();
        } else if (MsgDisplayType.ToSpacePicture.equals(type)) {
            item = new ChatToSpacePictureItem();
        } else if (MsgDisplayType.FromSpaceVideo.equals(type)) {
            item = new ChatFromSpaceVideoItem();
        } else if (MsgDisplayType.ToSpaceVideo.equals(type)) {
            item = new ChatToSpaceVideoItem();
        } else if (MsgDisplayType.FromSpaceLink.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                // With the new style, incoming space links use ChatFromFileV2Item2, a different
                // class from the ChatFromFileV2Item used for FromSpace.
                item = new ChatFromFileV2Item2();
            } else {
                item = new ChatFromFileLinkItem();
            }
        } else if (MsgDisplayType.ToSpaceLink.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatToFileLinkItem();
            } else {
                item = new ChatToFileLinkItem();
            }
        } else if (MsgDisplayType.FromNamecard.equals(type)) {
            item = new FromNameCardHolder(false);
        } else if (MsgDisplayType.ToNamecard.equals(type)) {
            item = new ToNameCardHolder(true);
        } else if (MsgDisplayType.FromAnnounce.equals(type)) {
            item = new AnnounceFromViewHolder();
        } else if (MsgDisplayType.ToAnnounce.equals(type)) {
            item = new AnnounceToViewHolder();
        } else if (MsgDisplayType.FromAnnounceDingCard.equals(type)) {
            item = new ReceivedDingHolder();
        } else if (MsgDisplayType.ToAnnounceDingCard.equals(type)) {
            item = new SentDingHolder();
        } else if (MsgDisplayType.FromCRMLink.equals(type)) {
            item = new CrmLinkFromViewHolder(false);
        } else if (MsgDisplayType.ToCRMLink.equals(type)) {
            item = new CrmLinkToViewHolder(true);
        } else if (MsgDisplayType.FromEnterpriseRedPackets.equals(type)) {
            item = new EnterpriseRedPacketFromViewHolder(false);
        } else if (MsgDisplayType.ToEnterpriseRedPackets.equals(type)) {
            item = new EnterpriseRedPacketToViewHolder(true);
        } else if (MsgDisplayType.FromNormalRedPackets.equals(type)) {
            // Normal and random red packets share holders. FromNormalRedPackets and
            // FromRandomRedPackets both build RedPacketItemFrom(false), and the two To types both
            // build RedPacketItemTo(true), so a change to either class shows in both kinds.
            item = new RedPacketItemFrom(false);
        } else if (MsgDisplayType.ToNormalRedPackets.equals(type)) {
            item = new RedPacketItemTo(true);
        } else if (MsgDisplayType.FromRandomRedPackets.equals(type)) {
            item = new RedPacketItemFrom(false);
        } else if (MsgDisplayType.ToRandomRedPackets.equals(type)) {
            item = new RedPacketItemTo(true);
        } else if (MsgDisplayType.FromAlipayRedPackets.equals(type)) {
            item = new FromRedPacketItem(false);
        } else if (MsgDisplayType.ToAlipayRedPackets.equals(type)) {
            item = new ToRedPacketItem(true);
        } else if (MsgDisplayType.FromFestivalRedPackets.equals(type)) {
            item = new FestivalRedPacketFrom(false);
        } else if (MsgDisplayType.ToFestivalRedPackets.equals(type)) {
            item = new FestivalRedPacketTo(true);
        } else if (MsgDisplayType.FromVideo.equals(type)) {
            item = new ChatFromVideoItem();
        } else if (MsgDisplayType.ToVideo.equals(type)) {
            item = new ChatToVideoItem();
        } else if (MsgDisplayType.RemindStyle.equals(type)) {
            item = new BirthdayRemindCard();
        } else if (MsgDisplayType.FromGIS.equals(type)) {
            item = new GisFromItem(false);
        } else if (MsgDisplayType.ToGIS.equals(type)) {
            item = new GisToItem(true);
        } else if (MsgDisplayType.FromConfResult.equals(type)) {
            // The two conference-result directions use different classes, ConfStateHolder and
            // CallMessageToItem, each given its direction flag.
            item = new ConfStateHolder(false);
        } else if (MsgDisplayType.ToConfResult.equals(type)) {
            item = new CallMessageToItem(true);
        } else if (MsgDisplayType.FromCommonVideo.equals(type)) {
            item = new CommonVideoFromViewHolder();
        } else if (MsgDisplayType.ToCommonVideo.equals(type)) {
            item = new CommonVideoToViewHolder();
        } else if (MsgDisplayType.FromEncryptedFile.equals(type)) {
            // When the new bubble style is on, an incoming encrypted file gets the same V2 file
            // bubble as a space file. When it is off, it reuses FromFileHolder(false), the plain
            // FromFile holder.
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatFromFileV2Item();
            } else {
                item = new FromFileHolder(false);
            }
        } else if (MsgDisplayType.ToEncryptedFile.equals(type)) {
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatToFileV2Item();
            } else {
                item = new ToFileHolder(true);
            }
        } else if (MsgDisplayType.FromEncryptedImage.equals(type)) {
            item = new FromEncryptPictureItem();
        } else if (MsgDisplayType.ToEncryptedImage.equals(type)) {
            item = new ToEncryptPictureItem();
        } else if (MsgDisplayType.FromEncryptedAudio.equals(type)) {
            item = new ReceivedEncryptVoiceHolder();
        } else if (MsgDisplayType.ToEncryptedAudio.equals(type)) {
            item = new ToEncryptVoiceItem();
        } else if (MsgDisplayType.FromEncryptedVideo.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                // Encrypted videos follow the same pattern. With the new style they render as V2
                // file bubbles (ChatFromFileV2Item incoming, ChatToFileV2Item outgoing); otherwise
                // they use the ordinary holders of FromVideo and ToVideo.
                item = new ChatFromFileV2Item();
            } else {
                item = new ChatFromVideoItem();
            }
        } else if (MsgDisplayType.ToEncryptedVideo.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatToFileV2Item();
            } else {
                item = new ChatToVideoItem();
            }
        } else if (MsgDisplayType.FromEncryptedCommonVideo.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatFromFileV2Item();
            } else {
                // Without the new style, incoming encrypted common video reuses
                // CommonVideoFromViewHolder. Outgoing encrypted common video instead uses
                // ToEncryptVideoSentItem(true), not CommonVideoToViewHolder.
                item = new CommonVideoFromViewHolder();
            }
        } else if (MsgDisplayType.ToEncryptedCommonVideo.equals(type)) {
            // judge if we enable the new space file bubble style
            if (SpaceFileBubbleHelper.isNewBubbleStyleEnabled()) {
                item = new ChatToFileV2Item();
            } else {
                item = new ToEncryptVideoSentItem(true);
            }
        } else if (MsgDisplayType.ToRobotMarkdownText.equals(type)) {
            item = new ToMarkdownViewHolder();
        } else if (MsgDisplayType.FromRobotMarkdownText.equals(type)) {
            item = new MarkdownReplyViewHolder();
        } else if (MsgDisplayType.FromLuckyTimeRedPacketsPlan.equals(type)) {
            item = new FromLuckyTimePlanHolder(false);
        } else if (MsgDisplayType.ToLuckyTimeRedPacketsPlan.equals(type)) {
            item = new ToLuckyTimePlanHolder(true);
        } else if (MsgDisplayType.ToLuckyTimeRedPacketsRemind.equals(type)) {
            item = new ToLuckyTimeRemindHolder(true);
        } else if (MsgDisplayType.FromLuckyTimeRedPacketsRemind.equals(type)) {
            item = new FromLuckyTimeRemindHolder(false);
        } else if (MsgDisplayType.ToRobotMarkdownExText.equals(type)) {
            item = new MarkdownExTextToHolder();
        } else if (MsgDisplayType.FromRobotMarkdownExText.equals(type)) {
            item = new MarkdownExTextFromHolder();
        } else if (MsgDisplayType.RobotMarkdownNoAvatarExText.equals(type)) {
            item = new FromMarkdownNoAvatarViewHolder();
        } else if (MsgDisplayType.MultipleLink.equals(type)) {
            item = new MultipleLinkNoTipsView();
        } else if (MsgDisplayType.FromMultiLink.equals(type)) {
            item = new MultipleLinkFromView();
        } else if (MsgDisplayType.ToMultiLink.equals(type)) {
            item = new MultipleLinkToView();
        } else if (MsgDisplayType.FromComment.equals(type)) {
            // Comments reuse the robot markdown holders. FromComment gets MarkdownReplyViewHolder
            // like FromRobotMarkdownText, and ToComment gets ToMarkdownViewHolder like
            // ToRobotMarkdownText.
            item = new MarkdownReplyViewHolder();
        } else if (MsgDisplayType.ToComment.equals(type)) {
            item = new ToMarkdownViewHolder();
        } else if (MsgDisplayType.Shield.equals(type)) {
            item = new ShieldedMessageItem();
        } else if (MsgDisplayType.ToForwardCombine.equals(type)) {
            item = new ForwardCombineTo();
        } else if (MsgDisplayType.FromForwardCombine.equals(type)) {
            item = new ForwardCombineFrom();
        } else if (MsgDisplayType.ToDingCard.equals(type)) {
            item = new DingCardItemTo();
        } else if (MsgDisplayType.FromDingCard.equals(type)) {
            item = new NewDingCardFromView();
        } else if (MsgDisplayType.ToDingCardV2.equals(type)) {
            item = new DingCardV2ItemTo();
        } else if (MsgDisplayType.FromDingCardV2.equals(type)) {
            item = new NewDingCardV2FromView();
        } else if (MsgDisplayType.ToCalendarCard.equals(type)) {
            item = new ToCalendarCardItem();
        } else if (MsgDisplayType.FromCalendarCard.equals(type)) {
            item = new FromCalendarCardItem();
        } else if (MsgDisplayType.FromEnterpriseRedPacketsB2C.equals(type)) {
            // The key "f_red_packets_enterprise_b2c" is checked through
            // FeatureSwitchInterface.getInterfaceImpl() on each call. When it is open, both B2C
            // directions share RedPacketMsgViewHolder, told apart only by its boolean.
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_red_packets_enterprise_b2c")) {
                item = new RedPacketMsgViewHolder(false);
            } else {
                // With the switch closed, the B2C message is shown through the same text holder
                // used for unknown types. Its direction is taken from type.isTo() rather than a
                // literal.
                item = new EncryptAwareTextItem(type.isTo());
            }
        } else if (MsgDisplayType.ToEnterpriseRedPacketsB2C.equals(type)) {
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_red_packets_enterprise_b2c")) {
                item = new RedPacketMsgViewHolder(true);
            } else {
                item = new EncryptAwareTextItem(type.isTo());
            }
        } else if (MsgDisplayType.ToTaoCard.equals(type)) {
            item = new TaoCardToHolder(true);
        } else if (MsgDisplayType.FromTaoCard.equals(type)) {
            item = new TaoCardFromItem(false);
        } else if (MsgDisplayType.ToTaoRedPackage.equals(type)) {
            item = new TaoRedPackageToHolder(true);
        } else if (MsgDisplayType.FromTaoRedPackage.equals(type)) {
            item = new TaoRedPackageFromHolder(false);
        } else if (MsgDisplayType.ToTaoCouponCard.equals(type)) {
            item = new TaoCouponCardToHolder(true);
        } else if (MsgDisplayType.FromTaoCouponCard.equals(type)) {
            item = new TaoCouponCardFromHolder(false);
        } else if (MsgDisplayType.ToTaoResCard.equals(type)) {
            // The ToTaoResCard and FromTaoResCard branches build the same classes and flags as
            // ToTaoCard and FromTaoCard, so both card kinds render alike.
            item = new TaoCardToHolder(true);
        } else if (MsgDisplayType.FromTaoResCard.equals(type)) {
            item = new TaoCardFromItem(false);

        } else if (MsgDisplayType.ToJobCard.equals(type)) {
            item = new JobCardSecondaryItem(true);
        } else if (MsgDisplayType.FromJobCard.equals(type)) {
            item = new JobCardItem(false);
        } else if (MsgDisplayType.ToResumeCard.equals(type)) {
            item = new ResumeCardSecondaryItem(true);
        } else if (MsgDisplayType.FromResumeCard.equals(type)) {
            item = new ResumeCardNoAvatarItem(false);
        } else if (MsgDisplayType.ToResumeAuthCard.equals(type)) {
            item = new ResumeAuthToItem(true);
        } else if (MsgDisplayType.FromResumeAuthCard.equals(type)) {
            item = new ResumeAuthNoAvatarItem(false);

        } else if (MsgDisplayType.SystemMarkdown.equals(type)) {
            item = new MarkdownSystemItem();
        } else if (MsgDisplayType.ToMiniApp.equals(type)) {
            item = new ToMarkdownView();
        } else if (MsgDisplayType.FromMiniApp.equals(type)) {
            item = new FromMiniAppMarkdownView();

        } else if (MsgDisplayType.ToGmicNameCard.equals(type)) {
            item = new GmicNameCardToHolder();
        } else if (MsgDisplayType.FromGmicNameCard.equals(type)) {
            item = new GmicNameCardFromItem();
        } else if (MsgDisplayType.SystemMarkdownEx.equals(type)) {
            item = new ExMarkdownSystemItem();
        } else if (MsgDisplayType.FromLiveCardRecord.equals(type)) {
            // LiveRecordCardItem serves both directions with one class; only its boolean differs,
            // false here and true for ToLiveCardRecord.
            item = new LiveRecordCardItem(false);
        } else if (MsgDisplayType.ToLiveCardRecord.equals(type)) {
            item = new LiveRecordCardItem(true);
        } else if (MsgDisplayType.FromGroupBill.equals(type)) {
            item = new GroupBillFromHolder(false);
        } else if (MsgDisplayType.ToGroupBill.equals(type)) {
            item = new GroupBillToHolder(true);
        } else if (MsgDisplayType.CombinedPraises.equals(type)) {
            item = new CombinedPraiseHolder();
        } else if (MsgDisplayType.AdsChatStyle.equals(type)) {
            item = new GreetingViewHolder();
        } else if (MsgDisplayType.GroupActivityCardStyle.equals(type)) {
            item = new GroupActivityCardViewHolder();
        } else if (MsgDisplayType.ElegantCard.equals(type)) {
            // ElegantCard has no direction in its name yet passes false, and
            // FromForwardElegantCard builds the same SimpleCardMessageItem(false). Only the
            // outgoing forwarded card gets its own class, ForwardCardToItem(true).
            item = new SimpleCardMessageItem(false);
        } else if (MsgDisplayType.ToForwardElegantCard.equals(type)) {
            item = new ForwardCardToItem(true);
        } else if (MsgDisplayType.FromForwardElegantCard.equals(type)) {
            item = new SimpleCardMessageItem(false);
        } else if (MsgDisplayType.ToBizNameCardStyle.equals(type)) {
            item = new BizNameCardToViewHolder(true);
        } else if (MsgDisplayType.FromBizNameCardStyle.equals(type)) {
            item = new BizNameCardFromViewHolder(false);
        } else if (MsgDisplayType.ToReplyMessage.equals(type)) {
            item = new MarkdownReplyToHolder();
        } else if (MsgDisplayType.FromReplyMessage.equals(type)) {
            item = new MarkdownReplyFromHolder();
        } else if (MsgDisplayType.ToRichTextOnlyText.equals(type)
                || MsgDisplayType.ToRichTextImageText.equals(type)
                || MsgDisplayType.ToRichTextLong.equals(type)) {
            // The three outgoing rich-text types (only text, image with text, and long) share one
            // RichTextCardToHolder, and the incoming three are grouped the same way below.
            item = new RichTextCardToHolder();
        } else if (MsgDisplayType.FromRichTextOnlyText.equals(type)
                || MsgDisplayType.FromRichTextImageText.equals(type)
                || MsgDisplayType.FromRichTextLong.equals(type)) {
            item = new RichTextCardFromHolder();
        } else if (MsgDisplayType.ToInteractiveCard.equals(type)) {
            item = new InteractiveCardToItem();
        } else if (MsgDisplayType.FromInteractiveCard.equals(type)) {
            item = new InteractiveCardFromItem();
        } else if (MsgDisplayType.FromCustomFile.equals(type)) {
            item = new ReceivedCustomFileHolder();
        } else if (MsgDisplayType.ToCustomFile.equals(type)) {
            item = new SentCustomFileHolder();
        } else if (MsgDisplayType.ToUnknownV2.equals(type) || MsgDisplayType.FromUnknownV2.equals(type)) {
            // The V2 unknown pair shares one class, with the direction read from type.isTo().
            item = new UnknownMsgV2ViewHolder(type.isTo());
        } else {
            // find the plugin and use the render inside
            MessagePlugin plugin = PluginRegistry.getPluginByType(type.typeValue());
            // The registry is keyed by type.typeValue(), so a display type with no branch above
            // can still render if a plugin is registered for its value. A null result drops to the
            // text fallback below.
            if (plugin != null) {
                if (type.isTo()) {
                    // Inside this branch type.isTo() is true, so outgoing messages take the
                    // plugin's fallback renderer with true. Incoming ones take its main renderer
                    // with false, and both are wrapped in the same ChatImageDelegate used by the
                    // Ding branches.
                    item = new ChatImageDelegate(plugin.getFallbackRenderer(), type.isTo());
                } else {
                    item = new ChatImageDelegate(plugin.getRenderer(), type.isTo());
                }
            } else {
                // With no matching branch and no plugin, the message is shown by
                // EncryptAwareTextItem, the class also used for ToUnknown and FromUnknown, so an
                // unrecognized type still gets a row.
                item = new EncryptAwareTextItem(type.isTo());
            }
        }
        // Every path above assigns a newly constructed object, so the returned holder is never
        // null and never shared with an earlier call.
        return item;
    }
}
