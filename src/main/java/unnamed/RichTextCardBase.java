/*
 * Base for chat items that show a rich-text message as an interactive card. initCardView binds a
 * card controller to RichTextCardManager as its data source. bindContent lets the subclass bind
 * its own views through bindContent3, then refreshes the card's state in the manager and sizes the
 * container. It creates the card widget once per holder and rebinds it on later calls. bindSender
 * records the conversation id that the click handler later uses to open the topic page.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * 富文本卡片
 */
public abstract class RichTextCardBase extends CardMessageItem {
    /**
     * Set by bindSender only when the message has a conversation; otherwise it keeps the value
     * from an earlier bind.
     */
    private String conversationId;

    /**
     * 用于更新富文本卡片状态
     */
    private CardUpdateListener richTextListener = new CardUpdateListener() {
    };

    RichTextCardBase(final boolean isToMessage) {
        super(isToMessage);
    }

    /**
     * 设置卡片的长按与点击监听，点击时打开话题页
     */
    @Override
    protected void getAnchorView() {
        // Long-clicks get the shared empty listener, and taps open the topic page.
        cardContainer.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the conversationId from the last bindSender call and the topic id of the
                // current message; message id and sender are added only when a message is bound.
                InteractionParams params = new InteractionParams(conversationId, GroupTopicUtils.getTopicId(message));
                if (message != null) {
                    params.messageId = message.messageId();
                    params.senderId = message.senderId();
                }
                TopicPageOpener.openTopicPage(activity, params);
            }
        });
    }

    @Override
    protected void initCardView() {
        // Each call adds this holder's listener to the manager singleton and leaves the factory
        // disabled.
        cardFactory = CardController.getInstance("im_rich_text");
        RichTextCardManager dataSource = RichTextCardManager.getInstance();
        dataSource.addListener(richTextListener);
        cardFactory.setDataSource(dataSource);
        cardFactory.setEnabled(false);
    }

    @Override
    protected float bindSender(final Activity activity, final Message message) {
        // Returns 0 for a null message or for content that is not rich text.
        if (message == null) {
            return 0F;
        }

        MessageContent messageContent = message.messageContent();
        if (!(messageContent instanceof MessageContent.RichTextMessageContent)) {
            return 0F;
        }
        if (message.conversation() != null) {
            //获取会话id，用于点击打开话题
            this.conversationId = message.conversation().conversationId();
        }
        float cardHeight = RichTextUtils2.getCardHeight(message);
        // Only a stored height of exactly 0 falls back to the estimate; e.g. 0 gives the estimate,
        // and 120 stays 120.
        if (Float.compare(cardHeight, 0F) == 0) {
            cardHeight = RichTextUtils2.getEstimateHeight(message);
        }
        return cardHeight;
    }

    @Override
    protected void bindContent(final Activity activity, final Message message, final int position) {
        bindContent3(activity, message, position);
        // 每次bindContent 需要更新一次card状态数据
        RichTextCardManager.getInstance().updateCard(message);

        // The raw height goes into the card params, while the container uses the screen-fitted
        // value cast to int.
        float height = bindRobotTag(activity, message);
        float estimateHeight = ToastUtils5.fitToScreen(activity, height);
        cardId = getCardIdFromMessage(message);
        cardContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) estimateHeight));

        // The first bind creates the widget, using the request-object or plain-id form depending
        // on the gray flag, and adds its view; later binds reuse it through bindCard. If creation
        // returns null, nothing is added and the next bind tries again.
        if (cardWidget == null) {
            if (ImGrayFeatures.isImInteractiveCardV2Enabled()) {
                CardRequestObject param = CardRequestObject.createIMObject(cardId, message.messageId());
                cardWidget = cardFactory.createCard(activity, param, buildCardParams(message, height), this);
            } else {
                cardWidget = cardFactory.createCard(activity, cardId, buildCardParams(message, height), this);
            }
            if (cardWidget != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cardContainer.addView(cardWidget.getView(), lp);
            }
        } else {
            cardWidget.bindCard(cardId, buildCardParams(message, height));
        }
    }

    @Override
    protected long getCardIdFromMessage(final Message message) {
        // The card id is the message id, or 0 for a null message.
        return message == null ? 0 : message.messageId();
    }

    @Override
    protected void fillCardParams(final CardWidgetParam param, final Message message) {
        if (param != null) {
            param.appId = "YOUR_APP_ID";
            param.widgetName = "richTextMessageBubble";
        }
    }

    @Override
    protected float getDefaultHeight() {
        // Height used when nothing better is known.
        return 51.0f;
    }

    @Override
    protected abstract void bindContent3(final Activity activity, final Message message, final int position);

    @Override
    protected abstract void bindSubViews(final View convertView);

    @Override
    public String getTitleDescription() {
        // Both the title and content descriptions are empty strings.
        return "";
    }

    @Override
    public String getContentDescription() {
        return "";
    }
}
