/*
 * Forwards a chat message from its menu item, choosing the path from the message's status, content
 * type and attached object. Type 1 text is forwarded as plain text. Space-file types go to the
 * space module with a SpaceDo. Type 700 announcements forward their text. Everything else opens
 * the forward page with the message attached. forwardText is shared by the text and announcement
 * paths. It caches the message in SelectedMessagesCache and passes the returned stamp to the
 * forward page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发
 */
public class MenuForwardHandler implements ChatMenuHandler {

    /**
     * The click is tracked with the message id before any status check, so refused forwards are
     * counted too.
     */
    @Override
    public void handle(Context ctx, Conversation conv, final Message msg, long menuSeed,
                                    MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if(msg == null){
            return ;
        }

        Map<String,String> params = new HashMap<String, String>();
        params.put("msgId", String.valueOf(msg.messageId()));
        ChatTrackingUtils.trackClickWithProps(conv, "more_transmit_click", params);

        // A message is refused only when it is both not SENT and not read. Either condition alone
        // lets it through.
        if (msg.status() != Message.MessageStatus.SENT && !msg.iHaveRead()) {
            // 未发送
            ToastUtils5.showToast(ResourceIds.StringIds.chat_menu_forward_forbidden);
            return;
        }
        // Type 1 always returns here. TextContent is forwarded as text, and any other content of
        // type 1 does nothing.
        if (msg.messageContent() != null && msg.messageContent().type() == 1) {
            if (msg.messageContent() instanceof MessageContent.TextContent) {
                // A non-empty "msg_trans_original" extension is forwarded in place of the
                // message's own text.
                String msgstr = msg.extension("msg_trans_original");
                if(TextUtils.isEmpty(msgstr)){
                    msgstr = ((MessageContent.TextContent)msg.messageContent()).text();
                }
                // The text is passed through replaceAtUids with the message's atOpenIds before it
                // is forwarded.
                msgstr = TextHelper.replaceAtUids(msgstr, msg.atOpenIds());
                forwardText(ctx, menuSeed, msgstr, msg);
            }
            return;
        }
        // This block only records a statistic for sent OA messages of type 300 or 301 with bizType
        // "space_collect_file". Control then continues to the forwarding branches below.
        if(msg.status() == Message.MessageStatus.SENT && msg.messageContent() != null && (msg.messageContent().type() == 301 || msg.messageContent().type() == 300)) {
            if (msg instanceof DingtalkMessage) {
                DingtalkMessage dingtalkMessage = (DingtalkMessage) msg;
                if(dingtalkMessage.mThirdPartyDo != null && dingtalkMessage.mThirdPartyDo instanceof OADo) {
                    OADo oaDo = (OADo) dingtalkMessage.mThirdPartyDo;
                    if (TextUtils.equals(oaDo.bizType, "space_collect_file")){
                        ArtifactLocator.getStatistics().ctrlClicked("space_collect_file_message_forward_click");
                    }
                }
            }
        }
        // ++文件转发
        if(msg.messageContent() != null && msg instanceof DingtalkMessage &&
                msg.status() == Message.MessageStatus.SENT && (msg.messageContent().type() == 501
                || msg.messageContent().type() == 500 || msg.messageContent().type() == 503
                || MessageUtils.isSpaceExtType(msg))) {
            // A read-only blocked message in an enterprise group is refused. Which tip is shown
            // depends on whether group-space optimization is enabled.
            if (MessageUtils.isReadonlyBlocked(msg) && ConversationUtils.isEnterpriseGroup(msg.conversation())) {
                // 群空间只读时提示
                ToastUtils5.showToast(SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() ? ResourceIds.StringIds.dt_cspace_no_action_tips_in_readonly_group :
                        ResourceIds.StringIds.dt_cspace_no_forward_action_tip_in_read_only_group);
                return;
            }
            try {
                SpaceDo spaceDo = null;
                Object thirdPartyDo = ((DingtalkMessage)msg).mThirdPartyDo;
                // The SpaceDo attached to the message is preferred. Otherwise one is built from
                // EncryptContent. With neither, spaceDo stays null and nothing is forwarded.
                if (thirdPartyDo != null && thirdPartyDo instanceof SpaceDo) {
                    spaceDo = (SpaceDo) thirdPartyDo;
                } else {
                    if (msg.messageContent() instanceof MessageContent.EncryptContent) {
                        MessageContent.EncryptContent encryptContent = (MessageContent.EncryptContent) msg.messageContent();
                        spaceDo = MessageUtils.toSpaceDo(encryptContent);
                    }
                }
                // For conversation type 1 the orgId is cleared before forwarding.
                if (spaceDo != null && msg.conversation().type() == 1) {
                    spaceDo.orgId = null;
                }
                if (spaceDo != null) {
                    SpaceInterface spaceInterface = InterfaceFactory.getInstance().createInstance(SpaceInterface.class);

                    Bundle args = new Bundle();
                    // The args carry the conversation type name as the transfer source, the
                    // statistic key and the message itself for the space module.
                    String convType = ConversationTypeNames.getTypeName(conv);
                    args.putString("space_statistic_key", "space_im_trans_success_click");
                    args.putString("space_transfer_src", convType);
                    args.putSerializable("message", msg);
                    args.putString("im_navigator_from", "msg");
                    if (MessageUtils.isSpaceExtType(msg)) {
                        args.putSerializable("message", msg);
                    }

                    spaceInterface.forwordSpaceMessage(ctx, spaceDo, args);
                }
            } catch (Exception e) {
                // Any exception in the space path is printed and swallowed, so a failed file
                // forward ends with no feedback to the user.
                e.printStackTrace();
            }
            // --文件转发
        } else if (msg.messageContent() != null && msg instanceof DingtalkMessage && msg.status()
                == Message.MessageStatus.SENT && msg.messageContent().type() == 700) {
            // 公告转发
            Object mThirdPartyDo = ((DingtalkMessage) msg).mThirdPartyDo;
            // An announcement is forwarded only when it has an AnnounceMessageDo with non-empty
            // text. Otherwise nothing happens.
            if (mThirdPartyDo != null && mThirdPartyDo instanceof AnnounceMessageDo) {
                AnnounceMessageDo announceMessageDo = (AnnounceMessageDo) mThirdPartyDo;
                if (!TextUtils.isEmpty(announceMessageDo.text)) {
                    forwardText(ctx, menuSeed, announceMessageDo.text, msg);
                }
            }
            // ---公告转发
        } else{
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(ctx).to("https://app.example/im/forward.html", new IntentRewriter() {
                        // Fallback for all other messages: the forward page receives the message,
                        // its id, the menu seed and forward mode 2.
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("message_id", String.valueOf(msg.messageId()));
                            intent.putExtra("intent_key_menu_seed", menuSeed);
                            intent.putExtra("im_navigator_from", "msg");
                            intent.putExtra("message", msg);
                            intent.putExtra("intent_key_im_forward_mode", 2);
                            // setFlags replaces any flags already on the intent with NEW_TASK.
                            // Android requires that flag when the start context is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            return intent;
                        }
                    });
        }
    }

    /**
     * Opens the forward page as an ACTION_SEND of plain text, with the same extras as the fallback
     * path plus "from_share" false. It is used by both the text and announcement branches.
     */
    private void forwardText(final Context ctx, long menuSeed, final String content, final Message msg) {

        // A null context or empty text ends the forward silently before anything is cached.
        if (ctx == null || TextUtils.isEmpty(content)) {
            return;
        }

        final long timeStamp;
        if (msg != null) {
            List<Message> listMsg = new ArrayList<>();
            listMsg.add(msg);

            // The message is stored as a one-item list. The returned value becomes the time-stamp
            // extra below.
            timeStamp = SelectedMessagesCache.getInstance().storeMessages(listMsg);
        } else {
            // With no message the stamp is 0, which the rewriter treats as absent.
            timeStamp = 0;
        }

        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ctx).to("https://app.example/im/forward.html",
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        intent.putExtra("message_id", String.valueOf(msg.messageId()));
                        intent.putExtra("message", msg);
                        intent.putExtra("intent_key_menu_seed", menuSeed);
                        intent.putExtra("im_navigator_from", "msg");
                        intent.putExtra("intent_key_im_forward_mode", 2);
                        intent.putExtra("from_share", false);
                        // Only a positive stamp is added, so a 0 from the no-message case leaves
                        // the extra out.
                        if (timeStamp > 0) {
                            intent.putExtra("intent_key_time_stamp", timeStamp);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return intent;
                    }
                });
    }
}
