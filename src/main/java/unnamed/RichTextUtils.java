/*
 * Estimates the height of rich-text chat messages from an area list stored in their extension, so
 * callers can pick a layout. The static dimensions are read from application resources when the
 * class loads. estimateHeight adds up text lines and image heights and caps the total at
 * maxHeight. getViewType combines that estimate with whether the content has images to choose one
 * of three view types.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class RichTextUtils {

    /**
     * Screen height minus 150dp. Estimates are capped at this value, and reaching it selects view
     * type 3.
     */
    public static int maxHeight = ToastUtils5.getScreenHeight(DingtalkBase.getInstance().getApplication())
            - ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 150.0F);
    public static int maxWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(
            R.dimen.chat_item_max_width);
    public static int lineHeight = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(
            R.dimen.chatting_item_rich_text_line_height);
    public static int padding = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(
            R.dimen.chatting_item_rich_text_padding);

    /**
     * Height is checked first, so a tall message with images still gets 3; otherwise the result is
     * 1 with images and 2 without.
     */
    public static int getViewType(Message message) {
        if (exceedsMaxHeight(message)) {
            return 3;
        }
        return hasImages(message) ? 1 : 2;
    }

    public static boolean hasImages(Message message) {
        if (message != null && message.messageContent() instanceof MessageContent.RichTextMessageContent) {
            MessageContent.RichTextMessageContent content = (MessageContent.RichTextMessageContent)message.messageContent();
            if (content != null) {
                return CollectionUtils4.isNotEmpty(content.getImages());
            }
        }
        return false;
    }

    public static boolean exceedsMaxHeight(Message message) {
        // Because estimateHeight caps its result at maxHeight, this is true only when the uncapped
        // sum reaches maxHeight.
        return estimateHeight(message) >= maxHeight;
    }

    public static int estimateHeight(Message message) {
        int rtnHeight = 0;
        int lineHeightPx = lineHeight;
        int maxWidthPx = maxWidth;
        Map<String, String> extra = getExtra(message);
        if (extra != null) {
            try {
                String sourceData = extra.get("estimateAreas");
                JSONArray areas = JsonUtils.parseArray(sourceData);
                if (CollectionUtils4.isNotEmpty(areas)) {
                    for (int i = 0; i < areas.size(); i++) {
                        JSONObject jsonObject = areas.getJSONObject(i);
                        if (jsonObject != null) {
                            if ("txt".equals(jsonObject.getString("type"))) {
                                float w = jsonObject.getIntValue("width");
                                // Text narrower than the max width counts as one line. Otherwise
                                // it counts width/maxWidth + 1 lines in float, truncated to int
                                // when added. With maxWidth 600, lineHeight 40 and width 900, it
                                // adds (1.5 + 1) × 40 = 100. A width of 0 also takes this branch
                                // and adds 40.
                                if (w > 0 && w < maxWidthPx) {
                                    rtnHeight += lineHeightPx;
                                } else {
                                    rtnHeight += (w / maxWidthPx + 1) * lineHeightPx;
                                }
                            } else if ("img".equals(jsonObject.getString("type"))) {
                                // Images add their declared height; areas of any other type add
                                // nothing.
                                rtnHeight += jsonObject.getIntValue("height");
                            }
                        }
                    }
                    //加上上下两个padding
                    rtnHeight += padding * 2;
                }
            } catch (Exception e) {
                // On a parse error, the height summed so far is kept and is still capped below.
                TraceLogger2.logError("im", "RichTextUtils",
                        TextHelper.concat("MessageUtils getRichTextMsgEstimateHeight error = ", e.getMessage()));
            }
        }
        if (rtnHeight > maxHeight) {
            rtnHeight = maxHeight;
        }
        return rtnHeight;
    }

    public static Map<String, String> getExtra(Message message) {
        MessageContent.RichTextMessageContent content = getRichTextContent(message);
        // Returns null for a missing message or for content that isn't rich text, and
        // estimateHeight then returns 0.
        return content != null ? content.extension() : null;
    }

    public static MessageContent.RichTextMessageContent getRichTextContent(Message message) {
        if (message != null && message.messageContent() instanceof MessageContent.RichTextMessageContent) {
            MessageContent.RichTextMessageContent content = (MessageContent.RichTextMessageContent)message.messageContent();
            return content;
        } else {
            return null;
        }
    }
}
