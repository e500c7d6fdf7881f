/*
 * Singleton data source of rich text cards, keyed by message id, which also serves as the card id.
 * updateCard creates a RichTextCardInfo the first time it sees a message. After that it only
 * rebuilds the card's JSON data from the message and the stored expanded flag. Lookups by id or by
 * request read the same map. The CardChangeListener hooks, both queryCard methods and removeCards
 * do nothing, and clear empties both the map and the CardUpdateListener list.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextCardManager implements CardDataSource {

    private static RichTextCardManager instance;
    private Map<Long, RichTextCardInfo> cardMap;
    private List<CardUpdateListener> listeners;

    private RichTextCardManager() {
        // A synchronized list, so listeners can be added from several threads.
        listeners = Collections.synchronizedList(new ArrayList<CardUpdateListener>());
        cardMap = new HashMap<>();
    }

    public static RichTextCardManager getInstance() {
        if (instance == null) {
            synchronized (RichTextCardManager.class) {
                if (instance == null) {
                    instance = new RichTextCardManager();
                }
            }
        }
        return instance;
    }

    public void updateCard(Message message) {
        if (message == null) {
            return;
        }
        RichTextCardInfo cardInfo = cardMap.get(message.messageId());
        if (cardInfo == null) {
            cardInfo = buildCardInfo(message);
            // buildCardInfo returns null only for a null message, which was already rejected
            // above.
            if (cardInfo == null) {
                return;
            }
            cardInfo.message = message;
            cardMap.put(message.messageId(), cardInfo);
        } else {
            // Existing entries keep their first message object, app id and widget name; only data
            // is refreshed, using the entry's current expanded state.
            RichTextCardInfo info = cardMap.get(message.messageId());
            info.data = JSON.toJSONString(RichTextUtils2.buildDataModel(message, info.expanded));
        }
    }

    @Override
    public CardInfo getCardInfo(long cardInstanceId) {
        return findCardById(cardInstanceId);
    }

    public RichTextCardInfo findCardById(long cardId) {
        return cardMap.get(cardId);
    }

    @Override
    public void queryCard(long cardInstanceId) {

    }

    @Override
    public CardInfo getCardInfo(CardRequestObject interactiveCardDetailReqObject) {
        // cardInstanceId is converted with Long.valueOf so that it matches the map's Long keys; a
        // null request yields null.
        return interactiveCardDetailReqObject != null ? cardMap.get(Long.valueOf(interactiveCardDetailReqObject.cardInstanceId)) : null;
    }

    @Override
    public void queryCard(CardRequestObject interactiveCardDetailReqObject) {

    }

    private RichTextCardInfo buildCardInfo(Message message) {
        RichTextCardInfo info = null;
        if (message != null) {
            info = new RichTextCardInfo();
            // The card id is the message id, and new cards always start collapsed: data is built
            // with expanded false, matching the field's default.
            info.cardId = message.messageId();
            info.appId = RichTextUtils2.getMiniAppId(message);
            info.widgetName = RichTextUtils2.getWidgetName(message);
            info.data = JSON.toJSONString(RichTextUtils2.buildDataModel(message, false));
        }
        return info;
    }

    /**
     * Overload for CardUpdateListener; the CardDataSource overload taking a CardChangeListener
     * ignores its argument.
     */
    public void addListener(CardUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addListener(CardChangeListener cardChangeListener) {
    }

    @Override
    public void removeListener(CardChangeListener cardChangeListener) {

    }

    @Override
    public void removeCards(List<Long> list) {
    }

    public void clear() {
        listeners.clear();
        cardMap.clear();
    }
}
