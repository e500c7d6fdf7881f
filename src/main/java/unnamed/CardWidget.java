/*
 * UI wrapper around an ActionCardView created by CardController. Data arrives through bindCard or
 * updateCard and is applied either immediately or, when deferUpdates is set, coalesced through a
 * main-looper Handler 100 ms later. With no data the widget clears its view and arms a 10 s
 * timeout; when that fires it reports an alarm, asks the controller's data source to re-query the
 * card and resets the button. pendingUpdate is the only state shared between the caller thread and
 * the handler, and it is guarded by synchronized(this).
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 交互卡片的UI组件
 *
 */
public class CardWidget {

    private final CardController controller;
    private final ActionCardView miniWidget;
    private final ClickHandler clickHandler;

    /**
     * Volatile because it is written by whichever thread binds or updates the card and read on the
     * main thread in the timeout handler.
     */
    protected volatile long cardId;
    protected volatile CardWidgetParam widgetParam;
    /**
     * Set by CardController from its mEnabled flag right after construction.
     */
    protected boolean deferUpdates = true;
    /**
     * Holds only the newest unapplied update; each scheduleUpdate overwrites it.
     */
    private volatile PendingUpdate pendingUpdate = null;
    public String platformBizId;
    public int platform;

    /**
     * Package-private: only CardController creates widgets, and it supplies a non-null view.
     */
    CardWidget(ActionCardView miniWidget, CardController cardController, CardController.CardEventListener listener) {
        this.controller = cardController;

        this.miniWidget = miniWidget;
        this.clickHandler = new ClickHandler(listener);
        this.miniWidget.setListener(clickHandler);
    }

    /**
     * 绑定一个新的卡片
     */
    public void bindCard(long cardId, CardWidgetParam param) {
        // Rebinding also changes widgetParam, which later updateCard calls reuse.
        if (param == null || param.uniqueId == null) {
            throw new NullPointerException("param is null or uniqueId is null");
        }
        widgetParam = param;
        applyCard(cardId, param, null);
    }

    /**
     * 更新数据
     */
    public void updateCard(long cardId, CardInfo cardInfo) {
        // A null CardInfo is a programming error here; use bindCard to trigger a lookup instead.
        if (cardInfo == null) {
            throw new NullPointerException("cardInfo is null");
        }
        CardWidgetParam param = widgetParam;
        // widgetParam is copied into a local first, so a concurrent rebind cannot swap it
        // mid-call.
        if (param == null) {
            CardLogger.log("CardWidget", "[updateCard]cardId=", String.valueOf(cardId),
                    " mWidgetParam=null"
            );
            // Debug builds throw so that the missing param is noticed; release builds only log and
            // skip the update.
            if (CardLogger.isDebugMode()) {
                throw new RuntimeException("mWidgetParam is null");
            }
            return;
        }
        applyCard(cardId, param, cardInfo);
    }

    /**
     * 更新数据
     */
    private void applyCard(long cardId, CardWidgetParam param, CardInfo cardInfo) {
        if (CardLogger.isDebugMode()) {
            CardLogger.log("CardWidget", "[updateCard]cardId=", String.valueOf(cardId),
                    " param.uniqueId=", param.uniqueId,
                    " param.appId=", param.appId);
        }
        // The id is stored before any lookup, so the timeout handler reports and re-queries the
        // card being bound.
        this.cardId = cardId;
        // Registering with the controller lets change events for this id reach the widget later.
        controller.recordCard(param.uniqueId, cardId);

        if (cardInfo == null) {
            // Goes through the controller's data source, which may also start a local or remote
            // load.
            cardInfo = controller.getCardInfo(cardId);
        }
        if (cardInfo != null) {
            CardLogger.log("CardWidget", "[update.cardInfo]cardId=", String.valueOf(cardInfo.getCardId()),
                    " info.appId=", cardInfo.getAppId(),
                    " info.widgetName", cardInfo.getWidgetName());
            // Real data has arrived, so the pending loading timeout is cancelled.
            timeoutHandler.removeMessages(CARD_WAITING_TIMEOUT);
            scheduleUpdate(CardInfoConverter.buildWidgetInfo(cardInfo, param), CardInfoConverter.toJson(cardInfo));
        } else {
            CardLogger.log("CardWidget", "[update.cardInfo]cardInfo=null cardId=", String.valueOf(cardId));
            // A placeholder is shown with null JSON while loading restarts.
            scheduleUpdate(CardInfoConverter.buildWidgetInfo(null, param), null);
            startLoading();
        }
    }

    public View getView() {
        return miniWidget.getView();
    }

    /**
     * Serves both as the View click listener and as the view's own ClickListener, so both routes
     * end in onTrigger.
     */
    class ClickHandler implements View.OnClickListener, ActionCardView.ClickListener {
        final CardController.CardEventListener listener;

        ClickHandler(CardController.CardEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTrigger();
            }
        }
    }

    /**
     * The two message codes share one Handler: 0 flushes the pending update, 1 is the loading
     * timeout.
     */
    private static final int CARD_DATA_UPDATE = 0;
    private static final int CARD_WAITING_TIMEOUT = 1;
    /**
     * Bound to the main looper, so view updates and timeout handling run on the UI thread whatever
     * thread scheduled them.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CARD_DATA_UPDATE) {
                flushUpdate();
            } else if (msg.what == CARD_WAITING_TIMEOUT) {
                CardLogger.log("CardWidget", TextHelper.concat(new String[]{"[CardWidget.loadingTimeout]currentCardId=", String.valueOf(cardId)}));

                // 上报超时的cardid
                final RequestInfo alarm = new RequestInfo();
                Map<String, String> map = new HashMap<String, String>(8);
                map.put("code", "404");
                map.put("msg", "loading time out");
                map.put("id", String.valueOf(cardId));
                alarm.headers = map;
                alarm.url = "interactivecard";
                alarm.version = 2202;
                alarm.token = "卡片loading超时";
                AnalyticsServiceManager.getInstance().commitAlarm(alarm);
                // 重新请求卡片数据
                if (!TextUtils.isEmpty(platformBizId)) {
                    // With a platformBizId the re-query uses a request carrying the platform
                    // fields; otherwise it falls back to the id-only query.
                    CardRequestObject cardRequestObject = new CardRequestObject();
                    cardRequestObject.cardInstanceId = cardId;
                    cardRequestObject.platformBizId = platformBizId;
                    cardRequestObject.platform = platform;
                    controller.dataSource.queryCard(cardRequestObject);
                } else {
                    controller.dataSource.queryCard(cardId);
                }

                // Resets the view's button with the widget's click handler after the re-query is
                // sent.
                miniWidget.setButton(null, true, clickHandler);
            }
        }
    };

    /**
     * 开始Loading卡片，打一个10S的超时监控点
     */
    void startLoading() {
        // Cancelling first keeps at most one timeout pending, so repeated loading restarts the 10
        // s window rather than stacking alarms.
        timeoutHandler.removeMessages(CARD_WAITING_TIMEOUT);
        // 暂无卡片数据
        miniWidget.clear();
        // 10 * 1000 ms gives the 10 s window.
        timeoutHandler.sendEmptyMessageDelayed(CARD_WAITING_TIMEOUT, 10 * 1000);
    }

    private void scheduleUpdate(WidgetInfo widgetInfo, JSONObject data) {
        // Deferred updates coalesce. Example: three updates within 100 ms each overwrite
        // pendingUpdate and post a message; the first message shows the third update's data, and
        // the other two find null and do nothing.
        if (deferUpdates) {
            synchronized (this) {
                pendingUpdate = new PendingUpdate(widgetInfo, data);
            }
            timeoutHandler.sendEmptyMessageDelayed(CARD_DATA_UPDATE, 100);
        } else {
            // Without deferral, updateData runs on the calling thread.
            miniWidget.updateData(widgetInfo, data);
        }
    }

    private void flushUpdate() {
        PendingUpdate updateParam;
        // Taking and clearing under the same lock as scheduleUpdate means each pending update is
        // applied once, and none written during the swap is lost.
        synchronized (this) {
            updateParam = pendingUpdate;
            pendingUpdate = null;
        }
        if (updateParam != null) {
            miniWidget.updateData(updateParam.widgetInfo, updateParam.data);
        }
    }

    static class PendingUpdate {
        public final WidgetInfo widgetInfo;
        public final JSONObject data;

        public PendingUpdate(WidgetInfo widgetInfo, JSONObject data) {
            this.widgetInfo = widgetInfo;
            this.data = data;
        }
    }

    /**
     * Cancels only the loading timeout before resetting the view.
     */
    protected void release() {
        timeoutHandler.removeMessages(CARD_WAITING_TIMEOUT);
        if (miniWidget != null) {
            miniWidget.reset();
        }
    }
}
