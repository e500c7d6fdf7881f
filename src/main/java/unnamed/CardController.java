/*
 * Keeps one controller per bizType in a static map. Each controller builds CardWidgets from a
 * CardDataSource (CardDataCenter by default) and records the card ids it has handed out. It
 * subscribes to that source so that change events reach every widget showing the changed card.
 * init() must run before the first getInstance, because the constructor registers a listener on
 * CardDataCenter, and that call throws IllegalStateException until CardDataCenter.init5 has
 * completed. destroy and disposeAll release widgets and drop card ids, but the controller stays in
 * the map, so a later getInstance with the same bizType returns the same object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 交互卡片控制器，管理交互卡片的数据加载，维护交互卡片的生命周期
 *
 */
public class CardController {
    
    /**
     * Passed into each CardWidget; its ClickHandler calls onTrigger when the card view is clicked,
     * and a null listener is simply skipped.
     */
    public interface CardEventListener {
        public void onTrigger();//点击事件
    }

    /**
     * Registry keyed by bizType. Entries are added by getInstance and are never removed here.
     */
    private static final ConcurrentHashMap<String, CardController> controllers = new ConcurrentHashMap<String, CardController>();

    /**
     * Copied into each new widget's deferUpdates, so changing it affects only widgets created
     * afterwards.
     */
    private boolean mEnabled = true;
    /**
     * Ids this controller has shown. The change listener checks this set first, so events for
     * other controllers' cards are dropped before the widget scan.
     */
    private final Set<Long> cardIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final Set<CardWidget> cardWidgets = Collections.newSetFromMap(new ConcurrentHashMap<CardWidget, Boolean>());

    /**
     * Written on every recordCard; a repeated uniqueId keeps only the latest card id.
     */
    final Map<String, Long> uniqueIdToCardId = new ConcurrentHashMap<String, Long>();

    /**
     * Widgets reach this field directly to re-query a card after a loading timeout.
     */
    CardDataSource dataSource = null;

    /**
     * Idempotent, because init5 returns early once initialized, so repeated calls are harmless.
     */
    public static void init() {
        CardDataCenter.getInstance().init5();
    }

    /**
     * bizType不可为Null或者空字符串
     */
    public static CardController getInstance(String bizType) {
        // An empty key would let unrelated callers share one controller, so both null and "" are
        // rejected.
        if (TextUtils.isEmpty(bizType)) {
            throw new IllegalArgumentException("bizType is null or empty");
        }
        CardController controller = controllers.get(bizType);
        if (controller == null) {
            CardLogger.log("CardController", "create CardController. bizType=", bizType);
            controller = new CardController();
            // If two threads both saw no controller, putIfAbsent keeps the first one stored and
            // the loser adopts it. Every caller for a bizType therefore ends up with the same
            // instance, and the extra controller is discarded.
            CardController previous = controllers.putIfAbsent(bizType, controller);
            if (previous != null) {
                controller = previous;
            }
        }
        return controller;
    }

    /**
     * 释放bizType占用的所有资源。 bizType相同的CardController调用该方法都会释放资源。
     */
    public static void destroy(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            throw new IllegalArgumentException("bizType is null or empty");
        }
        // Only an existing controller is disposed; an unknown bizType is a no-op and creates
        // nothing.
        CardController controller = controllers.get(bizType);
        if (controller != null) {
            controller.disposeAll();
        }
    }

    /**
     * Used by CardWidget.applyCard when it has no CardInfo; it goes through whichever data source
     * is currently set.
     */
    @Deprecated
    protected CardInfo getCardInfo(long cardId) {
        return dataSource.getCardInfo(cardId);
    }

    /**
     * Private so that instances come only from getInstance. Listener registration here needs
     * CardDataCenter to be initialized.
     */
    private CardController() {
        dataSource = CardDataCenter.getInstance();
        dataSource.addListener(cardChangeListener);
    }

    /**
     * The listener is moved from the old source to the new one, so the controller never receives
     * events from both. Widgets still get the new source through the dataSource field.
     */
    public void setDataSource(CardDataSource dataSource) {
        this.dataSource.removeListener(cardChangeListener);
        this.dataSource = dataSource;
        this.dataSource.addListener(cardChangeListener);
    }
    /**
     * 设置新建卡片是否延迟合并数据更新
     */
    public void setEnabled(boolean enable) {
        // Controls whether new widgets batch updates through a 100 ms delayed handler message
        // (true) or apply each update immediately (false).
        this.mEnabled = enable;
    }

    /**
     * Called both at creation and whenever a widget is rebound, so an id is known to the change
     * listener before any data for it arrives.
     */
    protected void recordCard(String uniqueId, long cardId) {
        this.cardIds.add(cardId);
        this.uniqueIdToCardId.put(uniqueId, cardId);
    }


    /**
     * Shared by every data source this controller attaches to. Several widgets showing the same
     * cardId are all updated with the same CardInfo.
     */
    private final CardChangeListener cardChangeListener = new CardChangeListener() {
        @Override
        public void onCardChanged(CardInfo cardInfo) {
            if (cardInfo != null) {
                CardLogger.log("CardController", "[onCardChanged.cardInfo]cardId=", String.valueOf(cardInfo.getCardId()),
                                                 " info.appId=", cardInfo.getAppId(),
                                                 " info.widgetName=", cardInfo.getWidgetName());
                long cardId = cardInfo.getCardId();
                if (cardIds.contains(cardId)) {
                    for (CardWidget cardWidget : cardWidgets) {
                        if (cardWidget.cardId == cardId) {
                            cardWidget.updateCard(cardId, cardInfo);
                        }
                    }
                }
            }
        }
    };

    /**
     * @param context     context 当前业务的Activity
     * @param cardId      cardId 卡片id
     * @param cardEventListener  cardEventListener 卡片容器Widget的点击事件监听
     * @return CardWidget
     */
    public CardWidget createCard(Context context, long cardId, CardWidgetParam cardWidgetParam, CardEventListener cardEventListener) {
        // Null context or param fails fast with NullPointerException, before anything is recorded.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (cardWidgetParam == null || cardWidgetParam.uniqueId == null) {
            throw new NullPointerException("param is null or uniqueId is null");
        }
        CardLogger.log("CardController", "[createCard]cardId=", String.valueOf(cardId),
                                         " param.uniqueId=", cardWidgetParam.uniqueId,
                                         " param.appId=", cardWidgetParam.appId,
                                         " param.widgnetName=", cardWidgetParam.widgetName);

        // Recording comes before the lookup, because getCardInfo may start an asynchronous load,
        // and the change event that load produces is only forwarded if the id is already in
        // cardIds.
        recordCard(cardWidgetParam.uniqueId, cardId);
        // May return null or stale data; in either case the data source may start a local or
        // remote load whose result arrives later through cardChangeListener.
        CardInfo cardInfo = dataSource.getCardInfo(cardId);
        return createCardWidget(context, cardInfo, cardWidgetParam, cardEventListener, null);
    }

    /**
     * Same flow as the id-based overload, but the request object carries platform fields. Those
     * fields are copied onto the widget so that a loading timeout can re-query with them.
     */
    public CardWidget createCard(Context context, CardRequestObject cardRequestObject, CardWidgetParam cardWidgetParam, CardEventListener cardEventListener) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (cardWidgetParam == null || cardWidgetParam.uniqueId == null || (cardRequestObject == null)) {
            throw new NullPointerException("param is null or uniqueId is null");
        }
        CardLogger.log("CardController", "[createCard]cardId=", cardRequestObject.toString(),
                                         " param.uniqueId=", cardWidgetParam.uniqueId,
                                         " param.appId=", cardWidgetParam.appId,
                                         " param.widgnetName=", cardWidgetParam.widgetName);
        // The id recorded is cardRequestObject.cardInstanceId.
        recordCard(cardWidgetParam.uniqueId, cardRequestObject.cardInstanceId);
        CardInfo cardInfo = this.dataSource.getCardInfo(cardRequestObject);
        return createCardWidget(context, cardInfo, cardWidgetParam, cardEventListener, cardRequestObject);
    }

    /**
     * Returns null when the runtime provides no ActionCardView; a failure alarm is reported in
     * that case. Otherwise the view is bound immediately, using real data or a placeholder built
     * from param alone.
     */
    private CardWidget createCardWidget(Context context, CardInfo cardInfo, CardWidgetParam param, final CardEventListener cardEventListener, CardRequestObject cardRequestObject) {
        boolean needStartLoading = false;
        ActionCardView miniWidget = LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniWidgetInstance(context);
        // The widget constructor installs its click handler on the view, so the widget is only
        // built when a view exists.
        CardWidget cardWidget = miniWidget != null ? new CardWidget(miniWidget, this, cardEventListener) : null;
        if (cardWidget != null && cardRequestObject != null) {
            cardWidget.platformBizId = cardRequestObject.platformBizId;
            cardWidget.platform = cardRequestObject.platform;
        }

        if (cardInfo != null) {
            CardLogger.log("CardController", "[createCard.cardInfo]cardId=", String.valueOf(cardInfo.getCardId()),
                                             " info.appId=", cardInfo.getAppId(),
                                             " info.widgetName", cardInfo.getWidgetName());
            if (miniWidget != null) {
                miniWidget.bindData(CardInfoConverter.buildWidgetInfo(cardInfo, param), CardInfoConverter.toJson(cardInfo));
            }
        } else {
            CardLogger.log("CardController", "[createCard.cardInfo]cardInfo=null");
            if (miniWidget != null) {
                miniWidget.bindData(CardInfoConverter.buildWidgetInfo(null, param), CardInfoConverter.toJson(null));
            }
            // With no data yet, the widget shows a cleared view and arms its 10 s loading timeout.
            needStartLoading = true;
        }
        // A null view means nothing could be bound; the widget stays null and is not added to
        // cardWidgets.
        if (miniWidget == null) {
            reportCreateFailure(cardInfo != null ? cardInfo.getCardId() : 0, param);
            cardWidget = null;
        } else {
            // When the data is missing the id is set to 0, not the requested id. Example:
            // createCard(ctx, 42, ...) with no cached info yields a widget whose cardId is 0.
            cardWidget.cardId = cardInfo != null ? cardInfo.getCardId() : 0;
            cardWidget.widgetParam = param;
            // Only widgets added to cardWidgets receive change events.
            cardWidget.deferUpdates = mEnabled;
            if (needStartLoading) {
                cardWidget.startLoading();
            }
            cardWidgets.add(cardWidget);
        }
        return cardWidget;
    }

    /**
     * 上报“卡片创建失败”事件.
     */
    private void reportCreateFailure(long cardId, CardWidgetParam param) {
        // Builds an analytics alarm with the card id and the widget's size and uniqueId as
        // headers, then commits it through AnalyticsServiceManager.
        final RequestInfo alarm = new RequestInfo();
        Map<String, String> map = new HashMap<String, String>(8);
        map.put("cardId", String.valueOf(cardId));
        map.put("width", String.valueOf(param.width));
        map.put("height", String.valueOf(param.height));
        map.put("uniqueId", param.uniqueId);
        alarm.headers = map;
        alarm.url = "interactivecard";
        alarm.version = 2201;
        alarm.token = "CardController创建卡片失败";
        AnalyticsServiceManager.getInstance().commitAlarm(alarm);
    }

    /**
     * The data source is told to forget these ids before the local sets are cleared. This order
     * matters, because the id list is built from cardIds, which would be empty afterwards.
     */
    public void disposeAll() {
        CardLogger.log("CardController", "[disposeAllCard]");
        // A snapshot is passed as a List, because removeCards takes a List while cardIds is a
        // concurrent Set.
        dataSource.removeCards(new ArrayList<Long>(cardIds));

        cardIds.clear();
        uniqueIdToCardId.clear();
        // Releasing cancels each widget's loading timeout and resets its view before the set is
        // emptied.
        for (CardWidget widget : cardWidgets) {
            widget.release();
        }
        cardWidgets.clear();
    }

    /**
     * 强刷所有卡片的数据
     */
    public static void refreshAll() {
        // Acts on the shared CardDataCenter, so it affects every bizType, including controllers
        // that use a custom data source.
        CardDataCenter.getInstance().refresh();
    }
}
