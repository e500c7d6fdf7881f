/*
 * Helpers that read rich text message content and extras and build the DataModel a rich text card
 * renders from. buildDataModel gathers the payload, group level, the current and sender ids, size
 * limits in dp, language, the view-more title, the estimated height and the read status of each
 * at-mention. getCardHeight reads a stored height from the message's local extras, choosing the
 * expanded or collapsed key from the card's state in RichTextCardManager. The remaining getters
 * delegate to RichTextUtils and log when the value they find is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.richtext.AtMsgStatus;
import com.alibaba.android.dingtalkim.richtext.DataModel;
import com.alibaba.doraemon.androidutils.DisplayUtils;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichTextUtils2 {

    /**
     * card 最大高度
     */
    public static int maxCardHeight = DisplayUtils.getScreenHeight(DingtalkBase.getInstance().getApplication()) - DisplayUtils.dp2px(DingtalkBase.getInstance().getApplication(), 150.0F);

    public static DataModel buildDataModel(Message message, boolean expanded) {


        DataModel model = new DataModel();
        model.payload = getPayload(message);
        // message must be non-null; groupLevel is 1 when its conversation is a top-level group and
        // 0 otherwise.
        model.groupLevel = ConversationUtils.isTopLevelGroup(message.conversation()) ? 1 : 0;
        model.myOpenId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        model.senderOpenId = message.senderId();
        // The chat item max width resource is read in pixels and converted to dp, as is maxHeight
        // below.
        model.maxWidth = DisplayUtils.px2dip(DingtalkBase.getInstance().getApplication(), DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_max_width));
        model.maxHeight = DisplayUtils.px2dip(DingtalkBase.getInstance().getApplication(),maxCardHeight);
        model.isExpanded = expanded;
        model.language = ToastUtils5.getLanguage();
        model.viewMoreTitle = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_rich_card_more);
        // The card id is the message id as text, the same id RichTextCardManager uses as its map
        // key.
        model.cardId = String.valueOf(message.messageId());
        model.estimateHeight = getEstimateHeight(message);

        List<AtMeStatusObject> atMeStatusObjectList = message.atStatusObjects();
        List<AtMsgStatus> atMsgStatusList = null;
        // The list stays null when the message has no at-status objects; null entries are skipped,
        // and each open id is converted to a string.
        if (!ListUtils.isNullOrEmpty(atMeStatusObjectList)) {
            atMsgStatusList = new ArrayList<>();
            for (AtMeStatusObject atMeStatusObject : atMeStatusObjectList) {
                if (atMeStatusObject != null) {
                    AtMsgStatus atMsgStatus = new AtMsgStatus();
                    atMsgStatus.openId = String.valueOf(atMeStatusObject.openId);
                    atMsgStatus.status = atMeStatusObject.readStatus;
                    atMsgStatusList.add(atMsgStatus);
                }
            }
        }
        model.atMsgStatusList = atMsgStatusList;

        return model;
    }

    /**
     * get desc from message
     */
    public static String getDesc(Message message) {
        String result = null;
        // Returns null when the message carries no rich text content; getPayload behaves the same
        // way.
        MessageContent.RichTextMessageContent content = getRichTextContent(message);
        if (content != null) {
            result = content.getDesc();
        }
        return result;
    }

    /**
     * get data from message
     */
    public static String getPayload(Message message) {
        String result = null;
        MessageContent.RichTextMessageContent content = getRichTextContent(message);
        if (content != null) {
            result = content.getPayload();
        }
        return result;
    }


    public static float getCardHeight(Message message) {
        float cardHeight = 0f;
        // Without local extras the height stays 0.
        Map<String, String> extra = message.localExtras();
        if (extra != null) {
            // The expanded state comes from the card registered in RichTextCardManager; when no
            // card exists, the collapsed height key is read.
            RichTextCardInfo info = RichTextCardManager.getInstance().findCardById(message.messageId());
            String cardHeightStr;
            if (info != null && info.expanded) {
                cardHeightStr = extra.get("rich_text_expand_card_height");
            } else {
                cardHeightStr = extra.get("rich_text_not_expand_card_height");
            }

            // A missing, empty or unparseable value leaves the height at 0, and parse failures are
            // logged; for example, "abc" yields 0.
            if (!TextUtils.isEmpty(cardHeightStr)) {
                try {
                    cardHeight = Float.parseFloat(cardHeightStr);
                } catch (Exception e) {
                    ImLogger.logWithTag("RichTextUtils",
                            TextHelper.concat("RichTextCardViewHolder displayUserMsgItemView Exception = ", e.getMessage()));
                }
            }
        }
        return cardHeight;
    }

    /**
     * get widgetName from message
     */
    public static String getWidgetName(Message message) {
        String widgetName = null;
        Map<String, String> extra = getExtra(message);
        if (extra != null) {
            widgetName = extra.get("widgetName");
        }

        // An empty or missing widget name is logged but still returned; getMiniAppId handles its
        // value the same way.
        if (TextUtils.isEmpty(widgetName)) {
            ImLogger.logWithTag("RichTextUtils", "getRichTextMsgwidgetName from message empty");
        }

        return widgetName;
    }

    /**
     * get miniAppId from message
     */
    public static String getMiniAppId(Message message) {
        String miniAppId = null;
        Map<String, String> extra = getExtra(message);
        if (extra != null) {
            miniAppId = extra.get("miniAppId");
        }

        if (TextUtils.isEmpty(miniAppId)) {
            ImLogger.logWithTag("RichTextUtils", "getRichTextMsgMiniAppId from message empty");
        }

        return miniAppId;
    }

    /**
     * return estimate height from message
     */
    public static int getEstimateHeight(Message message) {
        return RichTextUtils.estimateHeight(message);
    }

    /**
     * get message extra
     */
    public static Map<String, String> getExtra(Message message) {
        Map<String, String> extra = RichTextUtils.getExtra(message);
        // A null or empty map is only logged and is returned unchanged, so callers must handle
        // both cases.
        if (extra == null || extra.size() == 0) {
            ImLogger.logWithTag("RichTextUtils", "getRichTextMsgExtra empty");
        }
        return extra;
    }

    /**
     * get RichTextMessageContent
     */
    public static MessageContent.RichTextMessageContent getRichTextContent(Message message) {
        return RichTextUtils.getRichTextContent(message);
    }
}
