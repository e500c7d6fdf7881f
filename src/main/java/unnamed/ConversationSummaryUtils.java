/*
 * Builds maps describing a chat record, one for the title and one per message, all keyed by fixed
 * string names, and turns those maps back into localized title and summary text.
 * getConversationTitleInfo and getLastMessagesInfo produce the "type"/"nameList" and
 * "senderName"/"type"/"content" maps that buildTitleText and buildSummaryText read back, so key
 * names and value types must match on both sides. Sender names come first from the caller's
 * uid-to-name map, then from the cached user profile, and otherwise are an empty string. Message
 * type codes become localized placeholder strings, except type 1, whose own content is used.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationSummaryUtils {
    /**
     * 构造标题信息
     * "type": int 0 单聊 1 群聊 2 自聊
     * "nameList": 参与者名字或群名
     */
    public static Map<String, Object> getConversationTitleInfo(Conversation conversation, Map<Long, String> uidNameMap){
        // A null conversation gives a null map rather than an empty one, and buildTitleText turns
        // null into "".
        Map<String, Object> titleInfo = null;
        if (conversation == null){
            return titleInfo;
        }
        titleInfo = new HashMap<String, Object>();
        List<String> nameList = new ArrayList<String>();
        // Self chat is checked before single chat, so a self conversation gets type 2 and a single
        // name, the current user's nick.
        if(ChatUtil.isSelfChat(conversation)){
            // 自聊titleInfo["type"] = 2;
            titleInfo.put("type", 2);
            nameList.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
        }else if (ConversationHelper.isSingleChatConversation(conversation)){
            // 单聊titleInfo["type"] = 0;
            titleInfo.put("type", 0);
            // The peer uid is derived from the conversation id, and its nick may be "" if neither
            // the map nor the profile cache has one.
            long peerUid = ConversationUtils.getUidFromCid(conversation.conversationId());
            String peerNick = getSenderNick(peerUid, uidNameMap);
            // title为对方名+当前用户名，按uid从小到大排列
            if(peerUid < UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                nameList.add(peerNick);
                nameList.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
            } else {
                nameList.add(UserEngineInterface.getInterfaceImpl().getCurrentNick());
                nameList.add(peerNick);
            }
        }else{
            // 群聊titleInfo["type"] = 1;
            titleInfo.put("type", 1);
            // Group chats store the conversation title as the only entry. It may be null, and
            // buildTitleText then produces "".
            nameList.add(conversation.title());
        }
        titleInfo.put("nameList", nameList);
        return titleInfo;
    }

    /**
     * 获取列表中前4条消息的信息，用于拼接摘要文案
     * lastMsgsInfo[0][“senderName”]：发送者名字
     * lastMsgsInfo[0][“type”]：消息类型
     * lastMsgsInfo[0][“content”]：xxxx（文本内容）
     */
    public static List<Map<String, Object>> getLastMessagesInfo(final List<Message> messages, Map<Long, String> uidNameMap){
        // Null or empty input yields a new empty list, never null.
        if (messages == null || messages.isEmpty()){
            return new ArrayList<Map<String, Object>>();
        }
        List<Map<String, Object>> contentInfo = new ArrayList<Map<String, Object>>();
        // Only the first four positions are examined. Null messages and messages without content
        // are skipped but still use up a position, so 5 messages with index 1 null give maps for
        // indexes 0, 2 and 3 only.
        for(int i = 0; i < messages.size() && i < 4; i++){
            Message message = messages.get(i);
            if (message == null || message.messageContent() == null){
                continue;
            }
            Map<String, Object> content = new HashMap<String, Object>();
            // 获取消息的发送者
            content.put("senderName", getSenderNick(message.senderId(), uidNameMap));
            // "type" holds the content type int, which buildSummaryText unboxes and passes to
            // getMessageTypeTip.
            content.put("type", message.messageContent().type());
            // 获取消息中的内容（文本内容）
            if (message.messageContent() instanceof MessageContent.TextContent){
                content.put("content", TextHelper.replaceAtUids(((MessageContent.TextContent) message.messageContent()).text(), message.atOpenIds()));
            }
            contentInfo.add(content);
        }
        return contentInfo;
    }

    /**
     * 获取消息表（最多100条）
     * msgsInfo[0][“senderName”]：发送者名字
     * msgsInfo[0][“msgId”]：1（消息ID）
     * msgsInfo[0][“msgContent”]：对应的ContentModel
     */
    public static List<Map<String, Object>> getMessagesInfo(final List<Message> messages, Map<Long, String> uidNameMap, Map<String, ContentModel> stringContentModelMap){
        if (messages == null || messages.isEmpty()){
            return new ArrayList<Map<String, Object>>();
        }
        List<Map<String, Object>> messageInfo = new ArrayList<Map<String, Object>>();
        // 消息摘要
        for(int i = 0; i < messages.size() && i < 100; i++){
            Message message = messages.get(i);
            if (message == null){
                continue;
            }
            Map<String, Object> msgInfo= new HashMap<String, Object>();
            // 获取消息的发送者
            msgInfo.put("senderName", getSenderNick(message.senderId(), uidNameMap));
            // 消息ID
            msgInfo.put("msgId", message.messageId());
            // 消息扩展字段
            if (stringContentModelMap != null && stringContentModelMap.get(String.valueOf(message.messageId())) != null){
                msgInfo.put("msgContent", stringContentModelMap.get(String.valueOf(message.messageId())));
            }
            messageInfo.add(msgInfo);
        }
        return messageInfo;
    }

    /**
     * 获取uid对应的nick，优先从uidNameMap中获取，其次从缓存中读取
     */
    private static String getSenderNick(long uid, Map<Long, String> uidNameMap){
        // The result is "" rather than null when no name is found, so callers can store or append
        // it directly.
        String nick = "";
        // 优先从uidNameMap中获取
        if (uidNameMap != null && uidNameMap.containsKey(uid) && !TextUtils.isEmpty(uidNameMap.get(uid))){
            nick = uidNameMap.get(uid);
        }else{
            // 从缓存中读取
            UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
            if (profile != null && !TextUtils.isEmpty(profile.nick)){
                nick = profile.nick;
            }
        }
        return nick;
    }

    /**
     * 根据titleInfo构造标题文案
     */
    public static String buildTitleText(Map titleInfo){
        if (titleInfo == null){
            return "";
        }
        String title = "";
        try{
            // A missing "type" fails on unboxing, and a value of the wrong type fails the cast.
            // Both throw RuntimeExceptions, which the catch below turns into "".
            int type = (int)titleInfo.get("type");
            List<String> nameList = (List<String>)titleInfo.get("nameList");
            if (nameList == null){
                return "";
            }
            // Self chat fills the record-list string with the single name. An empty list or a null
            // first name gives "".
            if (type == 2){
                // 自聊
                title = nameList.size() >= 1 && nameList.get(0) != null ? DingtalkBase.getInstance().getApplication().getString(StringIds.dt_im_chat_record_list, nameList.get(0)) : "";
            }else if (type == 0){
                // 合并两个人的名字
                if (nameList.size() >= 2 && nameList.get(0) != null && nameList.get(1) != null){
                    DDStringBuilder nameString = DDStringBuilderProxy.getDDStringBuilder();
                    nameString.append(nameList.get(0));
                    if (ToastUtils5.needsSpaceBetweenWords()){
                        nameString.append(" ");
                    }
                    nameString.append(DingtalkBase.getInstance().getApplication().getString(StringIds.dt_common_and));
                    if (ToastUtils5.needsSpaceBetweenWords()){
                        nameString.append(" ");
                    }
                    nameString.append(nameList.get(1));
                    title = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_im_chat_record_list, nameString.toString());
                }

            }else{
                // 群名
                title = nameList.size() >= 1 && nameList.get(0) != null ? DingtalkBase.getInstance().getApplication().getString(StringIds.dt_im_group_chat_record_list, nameList.get(0)) : "";
            }
        }catch (RuntimeException e){
            // A malformed map is printed to stderr and gives an empty title.
            e.printStackTrace();
            return "";
        }
        return title;
    }

    /**
     * 将contentInfo中的内容转换为文案，进行拼接，形成摘要
     */
    public static String buildSummaryText(List<Map> contentInfo, int length){
        if (contentInfo == null){
            return "";
        }
        DDStringBuilder summaryText = new DDStringBuilder();
        // At most length entries are read, so a length of zero or less gives "". Null entries are
        // skipped but still use up a slot.
        for(int i = 0; i < contentInfo.size() && i < length; i ++){
            Map content = contentInfo.get(i);
            if (content == null){
                continue;
            }
            try{
                String senderName = (String) content.get("senderName");
                // All reads and casts come before anything is appended, so a malformed entry is
                // dropped whole rather than leaving a partial line.
                int type = (int)content.get("type");
                String messageContent = (String)content.get("content");
                // The "name:" prefix is left out when the sender name is empty. Every entry ends
                // with a newline, including the last, so [{senderName:"A", type:1, content:"hi"}]
                // gives "A:hi\n".
                if (!TextUtils.isEmpty(senderName)){
                    summaryText.append(senderName);
                    summaryText.append(":");
                }
                summaryText.append(getMessageTypeTip(type, messageContent));
                summaryText.append("\n");
            }catch (RuntimeException e){
                e.printStackTrace();
                continue;
            }
        }
        return summaryText.toString();
    }

    /**
     * Maps a content type code to the text shown for it. Codes sharing a case get the same
     * localized string, and only code 1 passes the given content through.
     */
    private static String getMessageTypeTip(int msgType, String content){
        switch (msgType){
            // Code 1 keeps the caller's content, with null turned into "" so the summary never
            // shows "null".
            case 1:{
                if(content == null){
                    content = "";
                }
                break;
            }
            case 2:
            case 251:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_pic);
                break;
            }
            case 3:
            case 252:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_voice);
                break;
            }
            case 4:
            case 253:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_video);
                break;
            }
            case 5:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_gis);
                break;
            }
            case 102:
            case 300:
            case 301:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_share);
                break;
            }
            case 203:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_message_merge_encrypt_image_content);
                break;
            }
            case 205:
            case 206:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_message_merge_encrypt_video_content);
                break;
            }
            case 204:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_message_merge_encrypt_audio_content);
                break;
            }
            case 502:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_message_merge_encrypt_file_content);
                break;
            }
            case -2:
            case 500:
            case 501:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_file);
                break;
            }
            case 202:
            case 254:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_im_lst_msg_tip_common_video);
                break;
            }
            case 600:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_namecard);
                break;
            }
            case 400:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_mail);
                break;
            }
            case 700:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_group_announce);
                break;
            }
            case 1200:
            case 1201:{
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_pub);
                break;
            }
            case 1600: {
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_ding);
                break;
            }
            case 1400: {
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_comment_session_title);
                break;
            }
            case 1602: {
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.lst_msg_tip_calendar);
                break;
            }
            // Any code not listed, including negative codes other than -2, gets a fallback string.
            default:
                content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_im_trans_to_multiple_none_info_tip);
                break;
        }
        return content;
    }
}
