/*
 * Recognises sticky blackboard messages and builds ad models from them. hasBlackboard requires a
 * message in a conversation of type 2, with content type 300 or 301 and a non-empty blackboardId
 * extension. isNotSticky adds the isBlackboardStick flag on top of that. parseModel and
 * extractSummary then search a multi-part content for the first custom part whose blackboard
 * extension is valid JSON. parseModel fills title, summary, image URL and link from that JSON, and
 * returns null at any failed step.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrpChatAdModelImpl implements GrpChatAdModel {
    private String title;
    private String summary;
    private MediaInfo image;
    private String linkUrl;
    /**
     * Copied from the message's createdAt; the presenter stores it so that older messages are
     * skipped.
     */
    private long createdAt;
    private boolean available;
    private String blackboardId;
    private String blackboardCid;

    /**
     * Returns false for a null message, null content, a conversation other than type 2, any other
     * content type, or a missing or empty blackboardId.
     */
    public static boolean hasBlackboard(@Nullable Message message) {
        if (message == null) {
            return false;
        }

        MessageContent content = message.messageContent();
        if (content == null) {
            return false;
        }

        Conversation conversation = message.conversation();
        if (conversation == null || conversation.type() != 2) {
            return false;
        }

        int type = content.type();
        if (type == 300 || type == 301) {
            Map<String, String> msgExtension = message.extension();
            return msgExtension != null && !TextUtils.isEmpty(msgExtension.get("blackboardId"));
        }
        return false;
    }

    /**
     * Returns the summary field of the first parsable blackboard JSON, or null; unlike parseModel,
     * it does not check the conversation type, the content type or the sticky flag.
     */
    public static String extractSummary(@Nullable Message message) {
        if (message == null) {
            return null;
        }

        Map<String, String> msgExtension = message.extension();
        if (msgExtension == null) {
            return null;
        }
        String blackboardId = msgExtension.get("blackboardId");
        if (TextUtils.isEmpty(blackboardId)) {
            return null;
        }

        MessageContent messageContent = message.messageContent();
        if (!(messageContent instanceof MessageContent.MultiMessageContent)) {
            TraceLogger2.log("im", null, "[getGrpChatAdModel] messageContent is not MultiMessageContent");
            return null;
        }

        MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) messageContent;

        List<MessageContent> messageContentLists = multiContent.contents();
        if (messageContentLists == null){
            TraceLogger2.log("im", null, "[getGrpChatAdModel] messageContentLists is null");
            return null;
        }

        if (messageContentLists.isEmpty()) {
            TraceLogger2.log("im", null, "[getGrpChatAdModel] messageContentLists is empty");
            return null;
        }

        // Null parts, non-custom parts, parts without an extension and parts with an empty
        // blackboard value are passed over.
        for (MessageContent msgContent : messageContentLists) {
            if (msgContent == null) {
                continue;
            }

            if (!(msgContent instanceof MessageContent.CustomMessageContent)) {
                continue;
            }

            MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) msgContent;

            Map<String, String> content = customContent.extension();
            if (content == null) {
                continue;
            }

            String blackboard = content.get("blackboard");
            if (TextUtils.isEmpty(blackboard)) {
                continue;
            }

            try {
                JSONObject layout = new JSONObject(blackboard);
                // optString yields an empty string when summary is missing, so valid JSON without
                // that key returns "" rather than null.
                String summary = layout.optString("summary");
                return summary;
            }catch (JSONException e) {
                TraceLogger2.log("im", null, TextHelper.concat("[getGrpChatAdModel] jsonError: ", e.getMessage()));
                continue;
            }
        }

        TraceLogger2.log("im", null, "[getGrpChatAdModel] has no real content.");
        return null;
    }

    /**
     * Sticky only when hasBlackboard holds and isBlackboardStick parses to 1, with 0 passed as the
     * default; for example, "1" gives false and "0" gives true.
     */
    public static boolean isNotSticky(@Nullable Message message) {
        if (hasBlackboard(message)) {
            // extension() is non-null here because hasBlackboard has already checked it.
            String isStickyStr = message.extension().get("isBlackboardStick");
            int isSticky = NumberUtils.parseInt(isStickyStr, 0);
            return isSticky == 1 ? false : true;
        }
        return true;
    }

    public static GrpChatAdModel parseModel(@Nullable Message message) {
        // This check also rejects a null message, since hasBlackboard returns false for null, so
        // message and its extension are non-null below.
        if (isNotSticky(message)) {
            return null;
        }
        Map<String, String> msgExtension = message.extension();
        String blackboardId = msgExtension.get("blackboardId");

        // The extension fields and createdAt are set before the content checks; if those checks
        // fail, the model is dropped and null is returned.
        GrpChatAdModelImpl model = new GrpChatAdModelImpl();
        model.blackboardId = blackboardId;
        model.createdAt = message.createdAt();
        model.blackboardCid = msgExtension.get("blackboardCid");
        model.available = true;

        MessageContent messageContent = message.messageContent();
        if (!(messageContent instanceof MessageContent.MultiMessageContent)) {
            TraceLogger2.log("im", null, "[getGrpChatAdModel] messageContent is not MultiMessageContent");
            return null;
        }

        MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) messageContent;
        List<MessageContent> messageContentLists = multiContent.contents();
        if (messageContentLists.isEmpty()) {
            TraceLogger2.log("im", null, "[getGrpChatAdModel] messageContentLists is empty");
            return null;
        }

        // The first custom part with parsable blackboard JSON wins, and later parts are not read.
        for (MessageContent msgContent : messageContentLists) {
            if (msgContent == null) {
                continue;
            }

            if (!(msgContent instanceof MessageContent.CustomMessageContent)) {
                continue;
            }

            MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) msgContent;

            Map<String, String> content = customContent.extension();
            if (content == null) {
                continue;
            }

            String blackboard = content.get("blackboard");
            if (TextUtils.isEmpty(blackboard)) {
                continue;
            }

            try {
                JSONObject layout = new JSONObject(blackboard);
                String title = layout.optString("title");
                String summary = layout.optString("summary");
                // imgUrl becomes the MediaInfo media id, with headers and params null; missing
                // keys give empty strings.
                String image = layout.optString("imgUrl");
                String linkUrl = layout.optString("linkUrl");

                model.title = title;
                model.summary = summary;
                model.image = new MediaInfoImpl(image, null, null);
                model.linkUrl = linkUrl;
                return model;
            }catch (JSONException e) {
                TraceLogger2.log("im", null, TextHelper.concat("[getGrpChatAdModel] jsonError: ", e.getMessage()));
                continue;
            }
        }

        TraceLogger2.log("im", null, "[getGrpChatAdModel] has no real content.");
        return null;
    }

    /**
     * A plain holder; parseModel passes the image URL as mediaId and null for both maps.
     */
    static class MediaInfoImpl implements MediaInfo {
        private final String mediaId;
        private final Map<String, String> headers;
        private final Map<String, String> params;

        MediaInfoImpl(String mediaId, Map<String, String> headers, Map<String, String> params) {
            this.mediaId = mediaId;
            this.headers = headers;
            this.params = params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public String getMediaId() {
            return mediaId;
        }
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public MediaInfo getImage() {
        return image;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
