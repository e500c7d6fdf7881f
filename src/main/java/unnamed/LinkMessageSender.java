/*
 * Sends a link message into a conversation and then fills in its preview. sendLinkMessage reuses
 * the given message or builds a new linked message with a placeholder title, shows it locally with
 * SENDING status, then has resolveLink look the URL up in a per-instance cache or ask the share
 * service to parse it. fillLinkContent then writes the parsed title, text and picture URL, or a
 * fallback title and a temporary failure flag, into the message's LinkedContent and passes the
 * message to ChatMessageSender. The conversation field is read at send time, so setConversation
 * affects only later sends.
 */
package unnamed;

import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinkMessageSender {

    /**
     * Optional. When null, link content is still filled in but the message is never passed on for
     * sending.
     */
    private ChatMessageSender messageSender;
    /**
     * Parse results are keyed by the parse URL for the life of this sender and never removed.
     * Failures are not stored, so a failed URL is requested again next time.
     */
    private Map<String, ShareModel> urlCache = new ConcurrentHashMap<String, ShareModel>();
    private Conversation conversation;

    public LinkMessageSender(ChatMessageSender messageSender, Conversation conversation) {
        this.messageSender = messageSender;
        this.conversation = conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * 解析字符串中的链接
     */
    public String processText(String contentStr) {
        return TextHelper.extractUrlMatch(contentStr, true);
    }

    // send link message
    public void sendLinkMessage(final Message message, final String sourceUrl, final String parseUrl) {
        Message linkMessage = message;
        // With no message supplied, a fresh linked message is built. The ext map records
        // source_from "1" and the original sourceUrl, the link points at parseUrl, and the title
        // shows the recognising-link string until resolution finishes.
        if (linkMessage == null) {
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("source_from", "1");
            ext.put("source_url", sourceUrl);
            linkMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(parseUrl,
                    AppContext2.getString( AppResources.StringIds.dt_im_start_recognise_link), "", "", ext);
        }
        // The message appears locally first. resolveLink finishes it later, or within this call on
        // a cache hit.
        linkMessage.sendToLocal(conversation, true, Message.MessageStatus.SENDING, null);
        resolveLink(linkMessage, parseUrl);
    }

    /**
     * 用获取到的信息填充消息中的链接内容
     */
    private void fillLinkContent(Message message, ShareModel data) {
        // Only messages carrying LinkedContent are filled; anything else returns here and is never
        // sent on.
        if (message == null || !(message.messageContent() instanceof MessageContent.LinkedContent)) {
            return;
        }
        MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
        // Null data means parsing failed. The title falls back to the generic share-link string,
        // and msg_ext_key_link_convert_fail_tip is set to "1", then reset to "0" 2000 ms later on
        // the main handler, so the failure tip shows for about two seconds.
        if (data == null) {
            content.setTitle(AppContext2.getString( AppResources.StringIds.dt_im_share_link));
            final Message sentMessage = message;
            Map<String, String> map = new HashMap<String, String>();
            map.put("msg_ext_key_link_convert_fail_tip", "1");
            sentMessage.updateLocalExtrasByKeys(map, true);
            MainHandler2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("msg_ext_key_link_convert_fail_tip", "0");
                    sentMessage.updateLocalExtrasByKeys(map, true);
                }
            }, 2000);
        } else {
            content.setTitle(data.title);
            content.setText(data.content);
            // toHttpUrl converts a media-id URI, and returns any other value, or one whose
            // conversion throws, unchanged.
            String ret = MediaIdUtils.toHttpUrl(data.mediaId);
            content.setPicUrl(ret);
        }
        // Reached on both success and fallback, using the URL already in the content and whatever
        // picUrl it now holds.
        if (messageSender != null) {
            messageSender.sendLinkedMessage(message, content.url(), content.picUrl(), false);
        }
    }

    /**
     * 解析消息中的链接
     */
    private void resolveLink(final Message message, final String url) {
        DataListener2<ShareModel> listener = new DataListener2<ShareModel>() {
            @Override
            public void onDataReceived(ShareModel data) {
                // Only non-null results are cached. A null result goes through onException so it
                // ends in the same fallback as a service error.
                if (data != null) {
                    if (url != null) {
                        urlCache.put(url, data);
                    }
                    fillLinkContent(message, data);
                } else {
                    // data为空，抛exception
                    onException(null, null);
                }
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                fillLinkContent(message, null);
            }
        };
        // A cache hit feeds the stored model synchronously through the same listener, so the
        // message is filled and sent before sendLinkMessage returns.
        if (urlCache.containsKey(url)) {
            listener.onDataReceived(urlCache.get(url));
        } else {
            ShareReverseInterface.getInterfaceImpl().parseUrlFilter(url, listener);
        }
    }

}
