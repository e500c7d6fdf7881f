/*
 * Base chat item that hosts an interactive card widget inside a container view. bindViews finds
 * the shared views, applies the card corner radius, reads the maximum item width and calls the
 * subclass hooks bindSubViews and initCardView. cardFactory is not assigned here, so a subclass
 * must supply it before the first bindContent. bindContent lets the subclass bind first and works
 * out a card height. It resizes the container only when the card id changes, then either creates
 * the widget once or rebinds the existing one. onTrigger rebinds the widget when the card
 * controller reports an event.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.wukong.im.Message;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class CardMessageItem extends ChatMessageItem implements CardController.CardEventListener {
    protected LinearLayout cardContainer = null;

    private Drawable originalBackground;
    private GifImageView remindImage;
    // card
    private DtCardView cardView;
    protected CardController cardFactory;
    protected CardWidget cardWidget;
    /**
     * Card id the container was last sized for. With -1 meaning none yet, the first bind sets the
     * layout unless the message's card id is also -1.
     */
    protected long cardId = -1;
    /**
     * Maximum chat item width, read as a raw float in the resource's own unit (complexToFloat does
     * no pixel conversion) and passed as the card width.
     */
    private float maxWidth;

    public CardMessageItem(boolean isToMessage) {
        super(isToMessage);
    }

    @Override
    protected void bindViews(Activity context, View anchor) {
        cardContainer = (LinearLayout) anchor
                .findViewById(AppResources11.ViewIds.card_view_container);
        originalBackground = contentView.getBackground();
        remindImage = (GifImageView) anchor
                .findViewById(AppResources11.ViewIds.iv_remind);
        cardView = (DtCardView) anchor.findViewById(AppResources11.ViewIds.chatting_card_view);
        MakeupCardHelper.applyCardRadius(cardView, AppContext2.getDimensionOffset(AppResources11.DimenRes.im_chat_card_bg_radius));

        getAnchorView();

        bindSubViews(anchor);
        initCardView();

        TypedValue value = new TypedValue();
        context.getResources().getValue(AppResources11.DimenRes.chat_item_max_width, value, true);
        maxWidth = TypedValue.complexToFloat(value.data);
    }

    /**
     * By default this installs EMPTY_LONG_CLICK_LISTENER on the card container; subclasses may
     * override the hook.
     */
    protected void getAnchorView() {
        cardContainer.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
    }

    @Override
    protected void bindContent(final Activity context, Message message,
                               int position) {

        bindContent3(context, message, position);

        final float height = bindRobotTag(context, message);
        // The height from bindRobotTag is treated as dp. It is converted to pixels only for the
        // container, while the widget params keep the unconverted value.
        float cardHeight = ToastUtils5.dipToPixel(context, height);
        long cardId = getCardIdFromMessage(message);
        // This compares the field with the local of the same name. The container is resized only
        // when a different card arrives, e.g. a recycled item going from card 7 to card 8.
        if (this.cardId != cardId) {
            this.cardId = cardId;
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) cardHeight);
            cardContainer.setLayoutParams(frameParams);
        }
        // The widget is created once per item and reused. Later binds, including binds of other
        // messages after recycling, only call bindCard.
        if (cardWidget == null) {
            // The gray-feature switch picks the createCard overload: the newer one takes a request
            // built from card id and message id, the older one takes the card id alone.
            if (ImGrayFeatures.isImInteractiveCardV2Enabled()) {
                CardRequestObject requestObject = CardRequestObject.createIMObject(cardId, message.messageId());
                cardWidget = cardFactory.createCard(context, requestObject, buildCardParams(message, height), this);
            } else {
                cardWidget = cardFactory.createCard(context, cardId, buildCardParams(message, height), this);
            }
            // createCard may return null. Then nothing is added and cardWidget stays null, so the
            // next bind tries creation again.
            if (cardWidget != null) {
                ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cardContainer.addView(cardWidget.getView(), frameParams);
            }
        } else {
            cardWidget.bindCard(cardId, buildCardParams(message, height));
        }
    }

    // 触发回调
    @Override
    public void onTrigger() {
        // Recomputes the height and params from the base item's activity and message2 fields, then
        // rebinds the widget with the same card id.
        float height = bindRobotTag(activity, message2);
        cardWidget.bindCard(cardId, buildCardParams(message2, height));
    }

    @Override
    public String getTalkbackText() {
        return "";
    }

    @Override
    public String getSummaryText() {
        return "";
    }

    protected abstract void bindContent3(Activity context, Message entity, int position);

    /**
     * uniqueId is left unset for a null message. Subclasses add their own fields through
     * fillCardParams after the common ones.
     */
    protected CardWidgetParam buildCardParams(Message message, float height) {
        CardWidgetParam param = new CardWidgetParam();
        param.height = height;
        param.width = maxWidth;
        if (message != null) {
            param.uniqueId = String.valueOf(message.messageId());
        }

        fillCardParams(param, message);
        return param;
    }

    /**
     * The height comes from three sources in turn: the card_height local extra, then the
     * subclass's bindSender value, then getDefaultHeight. E.g. an extra of "120.5" is used
     * directly, while "abc" fails to parse, yields 0 and falls through to bindSender.
     */
    protected float bindRobotTag(Activity context, Message message) {
        float renderHeight = 0.0f;

        Map<String, String> extend = message.localExtras();
        if (extend != null && extend.get("card_height") != null) {
            String card_height = extend.get("card_height");
            try {
                renderHeight = Float.parseFloat(card_height);
            } catch (Exception e) {
                renderHeight = 0.0f;
            }
        }

        // Zero is the fallback signal, so a parsed or computed height of exactly 0 moves on to the
        // next source.
        if (Float.compare(renderHeight, 0.0f) == 0) {
            renderHeight = bindSender(context, message);
        }

        if (Float.compare(renderHeight, 0.0f) == 0) {
            renderHeight = getDefaultHeight();
        }

        return renderHeight;
    }

    protected abstract void initCardView();

    protected abstract void bindSubViews(View anchor);

    protected abstract float getDefaultHeight();

    protected abstract void fillCardParams(CardWidgetParam param, Message message);

    protected abstract float bindSender(Activity context, Message entity);

    protected abstract long getCardIdFromMessage(Message message);
}
