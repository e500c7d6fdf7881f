/*
 * Builds the long-press menu entries for one chat message from a fixed set of shared MenuItem2
 * constants held in the nested ChatMenuItem class. getChatMenuItems calls buildChatMenuItems and
 * then removes repeated entries. buildChatMenuItems walks a chain of checks on the message, its
 * content type, its status and the conversation tag. Nearly every entry goes through a small add
 * helper that reads the chatMenu section of the IM config model, so an entry whose switch is off
 * simply does not appear. A message carrying menu tags takes a separate path through
 * addMenuItemsByTags, and sortChatMenuItems reorders the tag-path list and the main general list
 * by comparing item priority.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.android.note.base.interfaces.NoteInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, and each call rebuilds its list from the message, the conversation and
 * the current config, so nothing carries over between calls.
 */
public class ChatMenuBuilder {

    /**
     * NoteInterface is asked on every call instead of caching the answer. In the general path, PEG
     * needs this to be false and NOTE needs it to be true.
     */
    private static boolean isNoteEnabled() {
        return NoteInterface.getInterfaceImpl().isNoteEnable();
    }

    /**
     * Never returns null, because every path through buildChatMenuItems ends by returning a list,
     * which may be empty. ctx may be any Activity; only a ChatMsgBaseActivity adds voice-translate
     * state and the reply check. chatMsgMenuContext may be null, but conversation must be non-null
     * once the message gets past the recall, shield and encryption gates.
     */
    @NonNull
    public static List<MenuItem2> getChatMenuItems(Activity ctx, Conversation conversation, boolean isToMessage, Message message, MenuPopupConfig chatMsgMenuContext) {
        List<MenuItem2> chatMenuItems = buildChatMenuItems(ctx, conversation, isToMessage, message, chatMsgMenuContext);
        // Some branches add the same entry twice, for example the translate entry from both the
        // text-like check and the robot-title check. The LinkedHashSet drops later repeats by
        // MenuItem2 equality and keeps the first-seen order. A list with zero or one entries
        // cannot hold a repeat, so it is returned as is.
        if (chatMenuItems != null && chatMenuItems.size() > 1) {
            LinkedHashSet h = new LinkedHashSet(chatMenuItems);
            chatMenuItems = new ArrayList(h);
        }

        return chatMenuItems;
    }

    /**
     * Returns early with a short list for special cases and otherwise falls through to the long
     * general branch. The order of checks sets precedence: menu tags first, then the no-menu link
     * rules, then the recall, shield and encryption gates, then conversation tag and content type.
     * Example: an encrypted message not yet decrypted gets an empty list, so no menu at all.
     */
    private static List<MenuItem2> buildChatMenuItems(Activity ctx, Conversation conversation, boolean isToMessage, Message message, MenuPopupConfig chatMsgMenuContext) {
        ArrayList items = new ArrayList();
        // A null message or null content yields the empty list. Every later check calls
        // messageContent() without its own null test because of this guard.
        if (message != null && message.messageContent() != null) {
            // When the message may show a configured menu and has at least one tag, only the
            // tagged entries plus a possible recall are built. None of the rules below apply in
            // that case.
            if (ChatUtil.canShowMenuCfg(message)) {
                Set menuTags = ChatUtil.getMenuItems(message);
                if (!ListUtils.isNullOrEmpty(menuTags)) {
                    return addMenuItemsByTags(message, items, menuTags);
                }
            }

            // The feature switch passes true as its fallback, so the rule applies when the switch
            // value is not known. With it open, messages of the two no-menu link display types get
            // a delete-only menu.
            if (message instanceof DingtalkMessage && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_no_menu_link_msg", true)) {
                DingtalkMessage dingtalkMsg = (DingtalkMessage)message;
                if (dingtalkMsg.msgDisplayType != null && (dingtalkMsg.msgDisplayType == MsgDisplayType.FromNoMenuLink || dingtalkMsg.msgDisplayType == MsgDisplayType.ToNoMenuLink)) {
                    items.clear();
                    addDeleteItem(items);
                    return items;
                }

                // FromLink messages whose linked URL is marked menu-disabled also get a
                // delete-only menu. Content that is not LinkedContent falls through to normal
                // building.
                if (dingtalkMsg.msgDisplayType != null && dingtalkMsg.msgDisplayType == MsgDisplayType.FromLink) {
                    MessageContent funcLink = message.messageContent();
                    if (funcLink instanceof MessageContent.LinkedContent) {
                        String url = ((MessageContent.LinkedContent)funcLink).url();
                        if (MessageUtils.isMsgMenuDisabled(url)) {
                            items.clear();
                            addDeleteItem(items);
                            return items;
                        }
                    }
                }
            }

            // isDecrypted becomes true for an ENCRYPT message that has not been decrypted yet.
            // That case, like a recall or shield status of 1, adds nothing and leaves the list
            // empty.
            boolean isDecrypted = false;
            boolean hasRecallMenu = false;
            if (message.recallStatus() != 1 && message.shieldStatus() != 1) {
                if (!isDecrypted && message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted()) {
                    isDecrypted = true;
                }

                // Content type 2600 also ends with an empty list. The branches below are
                // exclusive: the first condition that matches decides the whole menu.
                if (!isDecrypted && message.messageContent().type() != 2600) {
                    // Conversations with tag 8 get only a delete entry, and only once the message
                    // status is SENT. A message that is still sending or is offline gets no menu
                    // here.
                    if (conversation.tag() == 8L) {
                        if (message.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                            addDeleteItem(items);
                        }
                    } else if (message.messageContent().type() != 906 && message.messageContent().type() != 907) {
                        // Messages for which shouldHideAvatar is true get only delete. Content
                        // type 1101 gets delete only after its status reaches SENT.
                        if (MessageUtils.shouldHideAvatar(message)) {
                            addDeleteItem(items);
                        } else if (message.messageContent().type() == 1101) {
                            if (message.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                                addDeleteItem(items);
                            }
                        } else if (conversation.tag() == 4L) {
                            if (message.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                                addDeleteItem(items);
                            }

                            if (message.canRecall() && MessageUtils.canCopy(message) && message.unReadCount() > 0) {
                                addRecallItem(items);
                            }

                            // The translate state comes from the activity's VoiceTranslateManager.
                            // Outside a ChatMsgBaseActivity, ext stays null and is passed as null
                            // to both MessageUtils checks.
                            VoiceTranslateManager.TranslateExt ext = null;
                            if (ctx instanceof ChatMsgBaseActivity) {
                                ext = ((ChatMsgBaseActivity)ctx).getVoiceTranslateManager().getExt(message);
                            }

                            if (MessageUtils.canVoiceTranslate(message, ext)) {
                                addVoiceToTextShowItem(items);
                            }

                            if (MessageUtils.canCancelVoiceTranslate(message, ext)) {
                                addVoiceToTextHideItem(items);
                            }
                        } else if (MessageUtils.isDingCardV2(message)) {
                            addMultiSelectItem(items);
                        } else {
                            int contentType = message.messageContent().type();
                            // && binds tighter than ||, so content type 1600 qualifies without the
                            // draw-card check.
                            if (1 == contentType && MessageUtils.isDingDrawTextCard(message) || contentType == 1600) {
                                addMultiSelectItem(items);
                            } else {
                                // The general branch starts here. Entries are added in this
                                // sequence and, for most messages, sorted at the end.
                                if (MessageUtils.isTextLikeType(contentType)) {
                                    addCopyItem(items);
                                    MenuItem2 msgTranslate;
                                    // With the receive auto-translate gray feature on, the manual
                                    // translate entry is offered only when receive auto-translate
                                    // is off for the chat conversation. That conversation is
                                    // looked up from ctx, not taken from the conversation
                                    // parameter. With the feature off, the entry is always
                                    // attempted.
                                    if (ImGrayFeatures.isChatReceiveMsgAutoTranslateEnabled()) {
                                        if (!AutoTranslateUtil.isReceiveOpen(ConversationUtils.getChatConversation(ctx))) {
                                            msgTranslate = getTranslateItem(message);
                                            if (msgTranslate != null) {
                                                items.add(msgTranslate);
                                            }
                                        }
                                    } else {
                                        msgTranslate = getTranslateItem(message);
                                        if (msgTranslate != null) {
                                            items.add(msgTranslate);
                                        }
                                    }
                                } else if (contentType == 3100) {
                                    // Content type 3100, a non-empty reply title, or non-empty
                                    // normal markdown text from the menu context each give a copy
                                    // entry when the message is not text-like.
                                    addCopyItem(items);
                                } else if (!TextUtils.isEmpty(ReplyMarkdownUtils.getReplyTitle(message))) {
                                    addCopyItem(items);
                                } else if (chatMsgMenuContext != null && !TextUtils.isEmpty(chatMsgMenuContext.getNormalMarkdownText())) {
                                    addCopyItem(items);
                                }

                                // Robot replies with a non-empty title with @ also get a translate
                                // entry. If the text-like check already added one, the dedupe in
                                // getChatMenuItems removes the repeat.
                                String replyMsgPlainText1 = ReplyMarkdownUtils.getRobotTitleWithAt(message);
                                if (!TextUtils.isEmpty(replyMsgPlainText1)) {
                                    MenuItem2 msgTranslate = getTranslateItem(message);
                                    if (msgTranslate != null) {
                                        items.add(msgTranslate);
                                    }
                                }

                                // Content type 102 adds a copy-link entry next to any copy entry.
                                if (102 == contentType) {
                                    addCopyLinkItem(items);
                                }

                                // isReadOnyPermit gates save-to-space, file share, favorite,
                                // project, print and the general multi-select. When it is false,
                                // the non-locked branch adds delete instead.
                                boolean isReadOnyPermit = MessageUtils.canOperateFile(conversation, message);
                                // Forward is offered here only when the message has a translation.
                                // addForwardItem then filters further by message kind and config.
                                if (MessageUtils.hasTranslation(message)) {
                                    addForwardItem(message, items);
                                }

                                // Inside a ChatMsgBaseActivity, the activity's isAutoPlayEnabled
                                // result decides whether this quote entry is added; other
                                // activities qualify directly. Conversations for which
                                // isLockedConversation is true are excluded.
                                if (ReplyMarkdownUtils.canDisplayAsReply(message, null) && !isLockedConversation(conversation)) {
                                    boolean isSupportReply = true;
                                    if (ctx instanceof ChatMsgBaseActivity) {
                                        isSupportReply = ((ChatMsgBaseActivity)ctx).isAutoPlayEnabled();
                                    }

                                    if (isSupportReply) {
                                        addQuoteItem(message, items);
                                    }
                                }

                                addQuoteItem(message, items);
                                // hasRecallMenu records that the recall conditions held, even if
                                // the recall config switch then kept the entry out. It later
                                // suppresses the shield-tip entry.
                                if (message.canRecall() && MessageUtils.canCopy(message) && !isLockedConversation(conversation)) {
                                    addRecallItem(items);
                                    hasRecallMenu = true;
                                }

                                VoiceTranslateManager.TranslateExt ext1 = null;
                                if (ctx instanceof ChatMsgBaseActivity) {
                                    ext1 = ((ChatMsgBaseActivity)ctx).getVoiceTranslateManager().getExt(message);
                                }

                                if (MessageUtils.canVoiceTranslate(message, ext1)) {
                                    addVoiceToTextShowItem(items);
                                }

                                // Once a voice message's text is shown, the menu offers copying
                                // that text together with the entry that hides it.
                                if (MessageUtils.canCancelVoiceTranslate(message, ext1)) {
                                    addCopyTextItem(items);
                                    addVoiceToTextHideItem(items);
                                }

                                // A locked conversation gets a delete entry and stops there. Every
                                // entry below is built only for other conversations.
                                if (isLockedConversation(conversation)) {
                                    addDeleteItem(items);
                                } else {
                                    // Delete is added for tag 7 conversations, content types 201
                                    // and 101, or when file operation is not permitted. Other
                                    // messages may still get delete from the interactive-card or
                                    // multi-select rules below.
                                    if (conversation.tag() == 7L || conversation.tag() == 7L || message.messageContent().type() == 201 || message.messageContent().type() == 101 || !isReadOnyPermit) {
                                        addDeleteItem(items);
                                    }

                                    // contains looks for the shared DELETE constant, so an
                                    // interactive card gets delete only when the rule above did
                                    // not already add it.
                                    if (!items.contains(ChatMenuBuilder.ChatMenuItem.DELETE) && MessageUtils.isInteractiveCard(message)) {
                                        addDeleteItem(items);
                                    }

                                    // Offline messages get resend, the only entry added without a
                                    // config switch.
                                    if (Message.MessageStatus.OFFLINE == message.status()) {
                                        addResendItem(items);
                                    }

                                    // Peg requires notes to be off, a message that is notifiable
                                    // as normal, and either the shortcut module off or the
                                    // peg-removal gray feature off.
                                    if (!isNoteEnabled() && MessageUtils.isNotifiableAsNormal(message) && (!ShortcutModuleImpl.getInstance().isFeatureEnabled() || !ImGrayFeatures.isDingPegRemoveEnabled())) {
                                        addPegItem(items);
                                    }

                                    // Messages already carrying the schedule-remind private tag
                                    // read their stored remind time. A missing time, or one at or
                                    // before now, gives REMIND again; a future time gives
                                    // UPDATE_REMIND. Example: a stored time one hour ahead gives
                                    // UPDATE_REMIND, and no stored value leaves the timestamp at
                                    // 0, which gives REMIND.
                                    if (MessageUtils.canRemindAsCalendar(message)) {
                                        if (message.privateTag() != DingtalkBaseConsts.SCHEDULE_REMIND_PRIVATE_TAG.longValue()) {
                                            addRemindItem(items);
                                        } else {
                                            long remindTimestamp = 0L;
                                            if (message.privateExtension("schedule_remind_time") != null) {
                                                remindTimestamp = NumberUtils.parseLong(message.privateExtension("schedule_remind_time"));
                                            }

                                            if (remindTimestamp <= ThreadHelper.currentTimeMillis()) {
                                                addRemindItem(items);
                                            } else {
                                                addUpdateRemindItem(items);
                                            }
                                        }
                                    }

                                    // A group task needs a content type 1 message in an enterprise
                                    // group whose organization has the group-task gray feature on.
                                    if (message.messageContent().type() == 1 && ConversationUtils.isEnterpriseGroup(conversation) && ImGrayFeatures.isGroupTaskEnabled(ConversationUtils.getOrgIdOfConversation(conversation))) {
                                        addGroupTaskItem(items);
                                    }

                                    // With per-conversation ding menus on and schedule creation
                                    // enabled, DING_ACTION needs isAddFriendAllowed, and task plus
                                    // calendar need isAddFriendNotForbidden. With schedule
                                    // creation off, plain DING needs isAddFriendAllowed. With
                                    // per-conversation menus off, the conversation is not checked
                                    // at all. In this branch, calendar is skipped for audio or
                                    // combined-forward messages.
                                    if (MessageUtils.canMessageDing(message)) {
                                        if (ImGrayFeatures.isDingMenuByConversationEnabled()) {
                                            if (DingInterface.getInterfaceImpl().isEScheduleCreateEnable()) {
                                                if (ConversationUtils.isAddFriendAllowed(message.conversation())) {
                                                    addDingActionItem(items);
                                                }

                                                if (ConversationUtils.isAddFriendNotForbidden(message.conversation())) {
                                                    addTaskItem(items);
                                                    if (!MessageUtils.isAudioMessage(message) && !MessageUtils.isForwardCombine(message)) {
                                                        addCalendarItem(items);
                                                    }
                                                }
                                            } else if (ConversationUtils.isAddFriendAllowed(message.conversation())) {
                                                addDingItem(items);
                                            }
                                        } else if (DingInterface.getInterfaceImpl().isEScheduleCreateEnable()) {
                                            addDingActionItem(items);
                                            addTaskItem(items);
                                            if (!MessageUtils.isAudioMessage(message) && !MessageUtils.isForwardCombine(message)) {
                                                addCalendarItem(items);
                                            }
                                        } else {
                                            addDingItem(items);
                                        }
                                    }

                                    // The note entry needs notes enabled and a visible message.
                                    // The later-ding entry needs the shortcut module and a
                                    // read-reportable message.
                                    if (isNoteEnabled() && MessageUtils.isVisibleMessage(message)) {
                                        addNoteItem(items);
                                    }

                                    if (ShortcutModuleImpl.getInstance().isFeatureEnabled() && MessageUtils.isReadReportable(message)) {
                                        addLaterDingItem(items);
                                    }

                                    // Combined-forward messages end with just the multi-select
                                    // entry and are not sorted. The remaining entries and the sort
                                    // apply to all other messages reaching this point.
                                    if (MessageUtils.isForwardCombine(message)) {
                                        addMultiSelectItem(items);
                                    } else {
                                        if (MessageUtils.canSaveToSpace(message) && isReadOnyPermit) {
                                            addSaveSpaceItem(items);
                                        }

                                        if (MessageUtils.canEdit(message)) {
                                            addEditItem(items);
                                        }

                                        // Realm users may share files only when the realm
                                        // config (ChatConfig) enables file sharing. Other users need only the checks
                                        // before it.
                                        if (MessageUtils.canShareFile(message) && isReadOnyPermit && (!ContactInterface.getInterfaceImpl().isRealmUser() || ChatConfig.getInstance().canShareFile())) {
                                            addFileShareItem(items);
                                        }

                                        // Emotion favorite is offered only for emotions that can
                                        // be favorited and are not already favorites.
                                        if (MessageUtils.canFavoriteEmotion(message) && !MessageUtils.isFavoriteEmotion(message)) {
                                            addEmotionFavoriteItem(items);
                                        }

                                        if (MessageUtils.canShowEmotionAlbum(message.messageContent())) {
                                            addEmotionAlbumItem(items);
                                        }

                                        if (MessageUtils.canShowMoreEmotion(message)) {
                                            addMoreEmotionItem(items);
                                        }

                                        if (MessageUtils.canFavorite(message) && isReadOnyPermit) {
                                            addFavoriteItem(items);
                                        }

                                        if (MessageUtils.canAddToProject(message) && isReadOnyPermit) {
                                            addBubbleProjectItem(items);
                                        }

                                        // The shield tip is left out whenever the recall
                                        // conditions held above.
                                        if (MessageUtils.canShield(message) && !hasRecallMenu) {
                                            addShieldTipItem(items);
                                        }

                                        // Delete is added here for messages that are neither
                                        // offline nor sending, but only while the multi-select
                                        // config switch is off. With that switch on, delete in
                                        // this branch comes only from the earlier rules.
                                        if (message.status() != Message.MessageStatus.OFFLINE && message.status() != Message.MessageStatus.SENDING && !IMInterface.getInterfaceImpl().getConfigModel().chatMenu.multiSelectEnabled) {
                                            addDeleteItem(items);
                                        }

                                        if (MessageUtils.canPrint(message) && isReadOnyPermit) {
                                            addPrintItem(items);
                                        }

                                        // Debug theme needs the contact_theme_enabled switch,
                                        // which defaults to false, and a zip file message. It then
                                        // passes through its own chatMenu switch.
                                        if (ContactInterface.getInterfaceImpl().getConfigSwitch("contact_theme_enabled", false) && isZipFileMessage(message)) {
                                            addDebugThemeItem(items);
                                        }

                                        // The general multi-select rule below excludes tag 7, so
                                        // content types 300 and 301 are the only way a tag 7
                                        // message gets multi-select.
                                        if (conversation.tag() == 7L && (message.messageContent().type() == 301 || message.messageContent().type() == 300)) {
                                            addMultiSelectItem(items);
                                        }

                                        // General multi-select excludes conversation tags 4, 7 and
                                        // 10, content types 201, 101, 2700 and 2702, hidden-avatar
                                        // messages, messages failing the file-operation check, and
                                        // interactive cards.
                                        if (conversation.tag() != 4L && conversation.tag() != 7L && conversation.tag() != 10L && message.messageContent().type() != 201 && message.messageContent().type() != 101 && message.messageContent().type() != 2700 && message.messageContent().type() != 2702 && !MessageUtils.shouldHideAvatar(message) && isReadOnyPermit && !MessageUtils.isInteractiveCard(message)) {
                                            addMultiSelectItem(items);
                                        }

                                        // Apart from the tag path, only this list is sorted. Every
                                        // other branch returns entries in the order they were
                                        // added.
                                        sortChatMenuItems(items);
                                    }
                                }
                            }
                        }
                    } else {
                        addDeleteItem(items);
                    }
                }
            }
        }

        // Reached with an empty list for null content, recalled, shielded, undecrypted or type
        // 2600 messages, and with the entries built above otherwise.
        return items;
    }

    /**
     * Like the other add helpers, this one asks IMInterface for the config model on each call
     * instead of holding it, so the switch value at build time decides.
     */
    private static void addDebugThemeItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.debugThemeEnabled) {
            items.add(ChatMenuItem.DEBUG_THEME);
        }

    }

    /**
     * Print is added only when the general path has already confirmed canPrint and file
     * permission. This helper adds just the config check.
     */
    private static void addPrintItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.printEnabled) {
            items.add(ChatMenuItem.PRINT);
        }

    }

    /**
     * Reached only when recall conditions did not hold, so the shield-tip and recall entries are
     * not built together in the general path.
     */
    private static void addShieldTipItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.shieldTipEnabled) {
            items.add(ChatMenuItem.SHIELD_TIP);
        }

    }

    private static void addBubbleProjectItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.bubbleProjectEnabled) {
            items.add(ChatMenuItem.BUBBLE_PROJECT);
        }

    }

    private static void addFavoriteItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.favoriteEnabled) {
            items.add(ChatMenuItem.FAVORITE);
        }

    }

    private static void addMoreEmotionItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.moreEmotionEnabled) {
            items.add(ChatMenuItem.MORE_EMOTION);
        }

    }

    private static void addEmotionAlbumItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.emotionAlbumEnabled) {
            items.add(ChatMenuItem.EMOTION_ALBUM);
        }

    }

    private static void addEmotionFavoriteItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.emotionFavoriteEnabled) {
            items.add(ChatMenuItem.EMOTION_FAVORITE);
        }

    }

    private static void addFileShareItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.fileShareEnabled) {
            items.add(ChatMenuItem.FILE_SHARE);
        }

    }

    private static void addEditItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.editEnabled) {
            items.add(ChatMenuItem.EDIT);
        }

    }

    /**
     * Save-to-space also depends on isReadOnyPermit at the call site. A message restricted from
     * file operations never reaches this switch.
     */
    private static void addSaveSpaceItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.saveSpaceEnabled) {
            items.add(ChatMenuItem.SAVE_SPACE);
        }

    }

    private static void addLaterDingItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.laterDingEnabled) {
            items.add(ChatMenuItem.DING_LATER);
        }

    }

    private static void addNoteItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.noteEnabled) {
            items.add(ChatMenuItem.NOTE);
        }

    }

    /**
     * Called from the ding block and from the calendar tag. Only the ding block checks for audio
     * and combined-forward messages first.
     */
    private static void addCalendarItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.calendarEnabled) {
            items.add(ChatMenuItem.NEW_CALENDAR);
        }

    }

    private static void addTaskItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.taskEnabled) {
            items.add(ChatMenuItem.DEADLINE_TASK);
        }

    }

    /**
     * DING and DING_ACTION are gated by the same dingEnabled switch, so turning that switch off
     * removes both.
     */
    private static void addDingItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.dingEnabled) {
            items.add(ChatMenuItem.DING);
        }

    }

    private static void addDingActionItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.dingEnabled) {
            items.add(ChatMenuItem.DING_ACTION);
        }

    }

    private static void addGroupTaskItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.groupTaskEnabled) {
            items.add(ChatMenuItem.GROUP_TASK);
        }

    }

    private static void addUpdateRemindItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.updateRemindEnabled) {
            items.add(ChatMenuItem.UPDATE_REMIND);
        }

    }

    private static void addRemindItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.remindEnabled) {
            items.add(ChatMenuItem.REMIND);
        }

    }

    private static void addPegItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.pegEnabled) {
            items.add(ChatMenuItem.PEG);
        }

    }

    /**
     * There is no config switch here: whenever this is called, RESEND is added.
     */
    private static void addResendItem(ArrayList<MenuItem2> items) {
        items.add(ChatMenuItem.RESEND);
    }

    private static void addCopyTextItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.copyTextEnabled) {
            items.add(ChatMenuItem.COPY_TEXT);
        }

    }

    /**
     * Quote needs the general quote switch, a text message and the text-quote switch all at once.
     * A non-text message never gets QUOTE, even from the reply tag.
     */
    private static void addQuoteItem(Message message, ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.quoteEnabled && MessageUtils.isTextMessage(message) && IMInterface.getInterfaceImpl().getConfigModel().chatMenu.textQuoteEnabled) {
            items.add(ChatMenuItem.QUOTE);
        }

    }

    /**
     * Forward needs forwardEnabled plus one matching pair of a kind switch and a message kind.
     * Example: an image message with forwardImageEnabled true and forwardTextEnabled false gets
     * FORWARD; a custom message instead needs forwardFileEnabled.
     */
    private static void addForwardItem(Message message, ArrayList<MenuItem2> items) {
        DrawerSettings modelClass = IMInterface.getInterfaceImpl().getConfigModel().chatMenu;
        if (modelClass.forwardEnabled && (modelClass.forwardTextEnabled && MessageUtils.isPlainTextMessage(message) || modelClass.forwardImageEnabled && MessageUtils.isImageMessage(message) || modelClass.forwardVideoEnabled && MessageUtils.isVideoMessage(message) || modelClass.forwardFileEnabled && MessageUtils.isCustomMessage(message))) {
            items.add(ChatMenuItem.FORWARD);
        }

    }

    private static void addCopyLinkItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.copyLinkEnabled) {
            items.add(ChatMenuItem.COPY_LINK);
        }

    }

    private static void addCopyItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.copyEnabled) {
            items.add(ChatMenuItem.COPY);
        }

    }

    /**
     * Shared by the ding-card, draw-card, combined-forward, tag 7 and tag paths. When
     * multiSelectEnabled is off, these paths produce no multi-select entry, and the general path
     * adds delete instead.
     */
    private static void addMultiSelectItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.multiSelectEnabled) {
            items.add(ChatMenuItem.MULTI_SELECT);
        }

    }

    private static void addVoiceToTextHideItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.voiceToTextHideEnabled) {
            items.add(ChatMenuItem.VOICE_TO_TEXT_HIDE);
        }

    }

    private static void addVoiceToTextShowItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.voiceToTextShowEnabled) {
            items.add(ChatMenuItem.VOICE_TO_TEXT_SHOW);
        }

    }

    private static void addRecallItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.recallEnabled) {
            items.add(ChatMenuItem.RECALL);
        }

    }

    /**
     * Delete is the only entry of several restricted branches. If deleteEnabled is off, those
     * branches produce an empty menu.
     */
    private static void addDeleteItem(ArrayList<MenuItem2> items) {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatMenu.deleteEnabled) {
            items.add(ChatMenuItem.DELETE);
        }

    }

    /**
     * Each tag maps to one entry through the same config-gated helpers, and unknown tags are
     * ignored. Entries follow the set's iteration order until the final sort.
     */
    private static List<MenuItem2> addMenuItemsByTags(Message message, ArrayList<MenuItem2> items, Set<String> menuTags) {
        if (!ListUtils.isNullOrEmpty(menuTags)) {
            for (String tag : menuTags) {
                switch (tag) {
                    case "ding":
                        addDingItem(items);
                        break;
                    case "forward":
                        addForwardItem(message, items);
                        break;
                    case "reply":
                        addQuoteItem(message, items);
                        break;
                    case "favorite":
                        addFavoriteItem(items);
                        break;
                    case "task":
                        addTaskItem(items);
                        break;
                    case "calendar":
                        addCalendarItem(items);
                        break;
                    case "select":
                        addMultiSelectItem(items);
                        break;
                    default:
                        break;
                }
            }
        }

        // Recall is the only entry added beyond the tags. In tag 4 conversations it skips the lock
        // check; elsewhere a locked conversation blocks it. A message without a conversation gets
        // no recall.
        if (message.conversation() != null) {
            Conversation conversation = message.conversation();
            if (conversation.tag() == 4L) {
                if (message.canRecall() && MessageUtils.canCopy(message)) {
                    addRecallItem(items);
                }
            } else if (message.canRecall() && MessageUtils.canCopy(message) && !isLockedConversation(conversation)) {
                addRecallItem(items);
            }
        }

        sortChatMenuItems(items);
        return items;
    }

    /**
     * Public, so callers outside the builder can reorder a list of MenuItem2 the same way. The
     * list is sorted in place.
     */
    public static void sortChatMenuItems(List<MenuItem2> items) {
        Collections.sort(items, new Comparator<MenuItem2>() {
            @Override
            public int compare(MenuItem2 lhs, MenuItem2 rhs) {
                // Returns -1 only when the left priority is lower, and 0 in every other case.
                // Collections.sort is stable, so pairs it reports as 0 keep their relative order.
                if (lhs.priority < rhs.priority) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Returns null, so the caller adds nothing, for a null message, an own message that was
     * already auto-translated, the translate switch being off, or an emotion-only message under
     * the legacy gray feature.
     */
    private static MenuItem2 getTranslateItem(Message message) {
        MenuItem2 item = null;
        if (message != null && !AutoTranslateUtil.isTranslatedOwnMessage(message) && IMInterface.getInterfaceImpl().getConfigModel().chatMenu.translateEnabled) {
            if (ImGrayFeatures.isUnconditionallyEnabledLegacy() && EmotionTabHelper.isEmotionOnlyMessage(message)) {
                return null;
            }

            // Local extras choose between the two translate states, and both values are read as
            // Strings. Example: translate_status "1" with translate "Hola" gives TRANSLATE_HIDE.
            // Status "1" with an empty translation, any other status, or no extras at all gives
            // TRANSLATE_SHOW.
            Map extras = message.localExtras();
            String translateStatus;
            String extStatus;
            String extContent;
            if (extras != null && !extras.isEmpty()) {
                translateStatus = "translate_status";
                extStatus = "translate";
                extContent = (String)extras.get(translateStatus);
                String translateContent = (String)extras.get(extStatus);
                if ("1".equals(extContent) && !TextUtils.isEmpty(translateContent)) {
                    item = ChatMenuItem.TRANSLATE_HIDE;
                } else {
                    item = ChatMenuItem.TRANSLATE_SHOW;
                }
            } else {
                item = ChatMenuItem.TRANSLATE_SHOW;
            }
        }

        return item;
    }

    /**
     * A null conversation counts as not locked; only tag 16 counts as locked.
     */
    private static boolean isLockedConversation(Conversation conversation) {
        return conversation != null && conversation.tag() == 16L;
    }

    /**
     * True only for a DingtalkMessage whose content is multi-content of type 500, 501 or 502 with
     * non-null contents, and whose SpaceDo reports the file type "zip" by exact, case-sensitive
     * match.
     */
    private static boolean isZipFileMessage(Message message) {
        boolean result = false;
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dm = (DingtalkMessage)message;
            if (dm.messageContent() != null && dm.messageContent() instanceof MessageContent.MultiMessageContent) {
                MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent)dm.messageContent();
                if (multiContent.contents() != null && (multiContent.type() == 500 || multiContent.type() == 501 || multiContent.type() == 502)) {
                    SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
                    if (spaceDo != null && "zip".equals(spaceDo.fileType)) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Holds the shared entry constants. Every builder adds these same instances, so an entry
     * matches itself in contains and in the dedupe of getChatMenuItems.
     */
    public static final class ChatMenuItem {
        /**
         * Must stay declared above the static block. Static initializers run in textual order, so
         * the counter is 1 when the first constant is built, and the constants receive 1 to 36 in
         * declaration order. Moving a constant changes the number it and later constants receive.
         */
        private static int nextOrdinal = 1;
        public static final MenuItem2 DING_ACTION;
        public static final MenuItem2 DING;
        public static final MenuItem2 COPY;
        public static final MenuItem2 COPY_LINK;
        public static final MenuItem2 TRANSLATE_SHOW;
        public static final MenuItem2 TRANSLATE_HIDE;
        public static final MenuItem2 FORWARD;
        public static final MenuItem2 QUOTE;
        public static final MenuItem2 RECALL;
        public static final MenuItem2 VOICE_TO_TEXT_SHOW;
        public static final MenuItem2 COPY_TEXT;
        public static final MenuItem2 VOICE_TO_TEXT_HIDE;
        public static final MenuItem2 DELETE;
        public static final MenuItem2 RESEND;
        public static final MenuItem2 DING_LATER;
        public static final MenuItem2 PEG;
        public static final MenuItem2 REMIND;
        public static final MenuItem2 UPDATE_REMIND;
        public static final MenuItem2 GROUP_TASK;
        public static final MenuItem2 DEADLINE_TASK;
        public static final MenuItem2 NEW_CALENDAR;
        public static final MenuItem2 NOTE;
        public static final MenuItem2 SAVE_SPACE;
        public static final MenuItem2 EDIT;
        public static final MenuItem2 FILE_SHARE;
        public static final MenuItem2 EMOTION_ALBUM;
        public static final MenuItem2 EMOTION_FAVORITE;
        public static final MenuItem2 MORE_EMOTION;
        public static final MenuItem2 FAVORITE;
        public static final MenuItem2 SHIELD_TIP;
        public static final MenuItem2 PRINT;
        public static final MenuItem2 DEBUG_THEME;
        public static final MenuItem2 MULTI_SELECT;
        public static final MenuItem2 BUBBLE_PROJECT;
        public static final MenuItem2 SCROLL_DOWN;
        public static final MenuItem2 SCROLL_UP;

        static {
            // Some icons are shared: copy, copy link and copy text use the copy icon, and PEG,
            // REMIND and UPDATE_REMIND use the remind icon. TRANSLATE_SHOW and TRANSLATE_HIDE
            // share their first argument, 11.
            DING_ACTION = new MenuItem2(28, R.string.dt_im_message_action_ding, null, new MenuIconModel(R.string.icon_ding), false, nextOrdinal++);
            DING = new MenuItem2(5, R.string.ding_do_a_ding, null, new MenuIconModel(R.string.icon_ding), false, nextOrdinal++);
            COPY = new MenuItem2(1, R.string.chat_menu_copy, null, new MenuIconModel(R.string.icon_copy), false, nextOrdinal++);
            COPY_LINK = new MenuItem2(22, R.string.dt_im_copy_link, null, new MenuIconModel(R.string.icon_copy), false, nextOrdinal++);
            TRANSLATE_SHOW = new MenuItem2(11, R.string.chat_menu_translate_show, null, new MenuIconModel(R.string.icon_translate), false, nextOrdinal++);
            TRANSLATE_HIDE = new MenuItem2(11, R.string.chat_menu_translate_hidden, null, new MenuIconModel(R.string.icon_original), false, nextOrdinal++);
            FORWARD = new MenuItem2(3, R.string.chat_menu_forward, null, new MenuIconModel(R.string.icon_transpond), false, nextOrdinal++);
            QUOTE = new MenuItem2(17, R.string.dt_im_message_quote, null, new MenuIconModel(R.string.icon_replymessage), false, nextOrdinal++);
            RECALL = new MenuItem2(8, R.string.chat_menu_recall, null, new MenuIconModel(R.string.icon_recover), false, nextOrdinal++);
            VOICE_TO_TEXT_SHOW = new MenuItem2(12, R.string.message_more_voice_translate_show, null, new MenuIconModel(R.string.icon_voice_to_text), false, nextOrdinal++);
            COPY_TEXT = new MenuItem2(21, R.string.dt_im_menu_copy_text, null, new MenuIconModel(R.string.icon_copy), false, nextOrdinal++);
            VOICE_TO_TEXT_HIDE = new MenuItem2(13, R.string.message_more_voice_translate_hide, null, new MenuIconModel(R.string.icon_packup_text), false, nextOrdinal++);
            DELETE = new MenuItem2(2, R.string.chat_menu_delete, null, new MenuIconModel(R.string.icon_delete), false, nextOrdinal++);
            RESEND = new MenuItem2(4, R.string.chat_menu_resend, null, new MenuIconModel(R.string.icon_send), false, nextOrdinal++);
            DING_LATER = new MenuItem2(34, R.string.dt_ding_noticeview_later, null, new MenuIconModel(R.string.icon_fill_Later), false, nextOrdinal++);
            PEG = new MenuItem2(14, R.string.dt_ding_peg, null, new MenuIconModel(R.string.icon_remind), false, nextOrdinal++);
            REMIND = new MenuItem2(18, R.string.dt_im_menu_remind_item_title, null, new MenuIconModel(R.string.icon_remind), false, nextOrdinal++);
            UPDATE_REMIND = new MenuItem2(19, R.string.dt_im_message_update_remind, null, new MenuIconModel(R.string.icon_remind), false, nextOrdinal++);
            GROUP_TASK = new MenuItem2(38, R.string.dt_msg_to_grouptask_menu_text, null, new MenuIconModel(R.string.icon_grouptask), false, nextOrdinal++);
            DEADLINE_TASK = new MenuItem2(29, R.string.ding_filter_deadline, null, new MenuIconModel(R.string.icon_task), false, nextOrdinal++);
            NEW_CALENDAR = new MenuItem2(30, R.string.dt_ding_filter_new_calendar, null, new MenuIconModel(R.string.icon_calendar), false, nextOrdinal++);
            NOTE = new MenuItem2(31, R.string.dt_ding_note_title, null, new MenuIconModel(R.string.icon_savememo), false, nextOrdinal++);
            SAVE_SPACE = new MenuItem2(7, R.string.space_save, null, new MenuIconModel(R.string.icon_addcspace), false, nextOrdinal++);
            EDIT = new MenuItem2(24, R.string.dt_common_edit, null, new MenuIconModel(R.string.icon_edit), false, nextOrdinal++);
            FILE_SHARE = new MenuItem2(15, R.string.dt_cspace_fileshare_title, null, new MenuIconModel(R.string.icon_sharelink), false, nextOrdinal++);
            EMOTION_ALBUM = new MenuItem2(32, R.string.dt_see_emotion_album, null, new MenuIconModel(R.string.icon_gif), false, nextOrdinal++);
            EMOTION_FAVORITE = new MenuItem2(10, R.string.dt_im_emotion_favorite, null, new MenuIconModel(R.string.icon_change_emoji), false, nextOrdinal++);
            MORE_EMOTION = new MenuItem2(27, R.string.dt_im_more_emotion, null, new MenuIconModel(R.string.icon_gif), false, nextOrdinal++);
            FAVORITE = new MenuItem2(9, R.string.chat_menu_favorite, null, new MenuIconModel(R.string.icon_collect), false, nextOrdinal++);
            SHIELD_TIP = new MenuItem2(16, R.string.dt_message_shield_tip, null, new MenuIconModel(R.string.icon_recover), false, nextOrdinal++);
            PRINT = new MenuItem2(20, R.string.dt_cspace_action_print, null, new MenuIconModel(R.string.icon_print), false, nextOrdinal++);
            DEBUG_THEME = new MenuItem2(25, R.string.dt_im_debug_set_theme, null, new MenuIconModel(R.string.icon_setting), false, nextOrdinal++);
            MULTI_SELECT = new MenuItem2(6, R.string.message_multiple_choice, null, new MenuIconModel(R.string.icon_multiset), false, nextOrdinal++);
            BUBBLE_PROJECT = new MenuItem2(33, R.string.dt_im_message_bubble_project, null, new MenuIconModel(R.string.icon_project), false, nextOrdinal++);
            // The two scroll entries pass 0 where every other constant passes a title string
            // resource.
            SCROLL_DOWN = new MenuItem2(35, 0, null, new MenuIconModel(R.string.icon_down), false, nextOrdinal++);
            SCROLL_UP = new MenuItem2(36, 0, null, new MenuIconModel(R.string.icon_up), false, nextOrdinal++);
        }
    }
}
