/*
 * Shared logic for interactive card chat rows on both sides. It points the card factory at the
 * "im" controller, and it reads the card id, app id and widget name out of an interactive card
 * message. It also reads the card height from the message's extensions. Subclasses supply the
 * layouts and the side-specific binding. A card id of zero or less is logged and raised as an
 * alarm, and an unreadable height is logged.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class InteractiveCardItemBase extends CardMessageItem {
    public InteractiveCardItemBase(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void initCardView() {
        cardFactory = CardController.getInstance("im");
    }

    @Override
    protected long getCardIdFromMessage(Message message) {
        // The id stays 0 when the message is null or isn't interactive card content.
        long cardId = 0L;
        if (null != message && message.messageContent() instanceof MessageContent.InteractiveCardContent) {
            cardId = ((MessageContent.InteractiveCardContent) message.messageContent()).getCardId();
            // A non-positive id is logged along with the message id and content and committed as
            // an alarm, but it is still returned unchanged.
            if (cardId <= 0) {
                String msgContent = message.messageContent().toString();
                String log = TextHelper.concat("[getCardIdFromMessage]cardId is invalid. id=", String.valueOf(cardId), " mid=", String.valueOf(message.messageId()), " msg=", msgContent);
                TraceLogger2.logError("im", "", log);
                RequestInfo wkAlarm = new RequestInfo();
                wkAlarm.url = "interactivecard";
                wkAlarm.version = 2201;
                wkAlarm.token = log;
                AnalyticsServiceManager.getInstance().commitAlarm(wkAlarm);
            }
        }
        return cardId;
    }

    @Override
    protected void fillCardParams(CardWidgetParam params, Message message) {
        // If the message isn't interactive card content, params is left as it was.
        if (null != params && null != message && message.messageContent() instanceof MessageContent.InteractiveCardContent) {
            MessageContent.InteractiveCardContent content = (MessageContent.InteractiveCardContent) message.messageContent();
            params.appId = content.getAppId();
            params.widgetName = content.getWidgetName();
        }
    }

    @Override
    protected float bindSender(Activity activity, Message message) {
        if (null != message) {
            // The private extension wins, and the public extension is read only when the private
            // one is null or empty.
            String height = message.privateExtension("mobileCardHeight");
            if (TextUtils.isEmpty(height)) {
                height = message.extension("mobileCardHeight");
            }

            try {
                // Null or non-numeric text, for example "abc", throws and falls through to 0f,
                // while "250.5" returns 250.5f.
                return Float.parseFloat(height);
            } catch (Exception e) {
                String log = "[getHeightFromMessage]height invalid. " + height;
                TraceLogger2.logError("im", "", log);
            }
        }
        return 0f;
    }

    @Override
    protected float getDefaultHeight() {
        return 300f;
    }
}
