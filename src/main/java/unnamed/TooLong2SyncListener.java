/*
 * Handles the sync service's too-long-two event by pulling cards page by page through the remote
 * source, which in this program is CardRepository, so each page is also stored locally. It first
 * gets a Long from CardDataCenter.removeCallback to seed the cursor. pullCards then follows
 * hasMore and nextCursor until the list ends, an error occurs or, with the limit switch on, five
 * pages have been pulled. The SyncAck, if present, is answered once at the end; cursor persists
 * across events, while pullIndex returns to zero on every finish.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.HashMap;
import java.util.Map;

class TooLong2SyncListener implements SyncEventListener {
    private final CardRemoteSource dataSource;
    /**
     * The paging position sent to listCards; it is kept across events, so a failed version lookup
     * resumes from the last cursor reached.
     */
    private long cursor;
    private boolean hasMore = true;
    /**
     * Count of follow-up pages requested in the current run; it is compared against the limit of
     * 5.
     */
    private int pullIndex;

    TooLong2SyncListener(CardRemoteSource repo) {
        this.dataSource = repo;
    }

    @Override
    public void onTooLong2(final SyncAck ack) {
        CardLogger.log("CardTooLong2Listener", "card occur too long two.");
        CardDataCenter.getInstance().removeCallback(new Callback2<Long>() {
            @Override
            public void onSuccess(Long result) {
                cursor = NumberParser.parseLong(result);
                CardLogger.log("CardTooLong2Listener", "local cards max version: ", String.valueOf(cursor));
                pullCards(ack);
            }

            @Override
            public void onError(String code, String reason) {
                CardLogger.log("CardTooLong2Listener", "card occur too long two, get max version fail");
                // Paging still runs when the lookup fails, starting from the cursor left by the
                // previous event, or 0 on first use.
                pullCards(ack);
            }
        });
    }

    /**
     * 从当前游标开始分页拉取卡片
     *
     * @param ack too long two的sync回执，拉取结束后执行
     */
    private synchronized void pullCards(final SyncAck ack) {
        // Trace with the switch on and every page reporting hasMore: requests go out at pullIndex
        // 0 to 4, and the sixth call finds 5 and acks success with more data still left.
        if (FeatureSwitches.isTooLongTwoLimitOn() && pullIndex >= 5) {
            CardLogger.log("CardTooLong2Listener", "pull rpc over max times.");
            DataCenterMonitor.getInstance().countCirclePull(pullIndex);
            if (ack != null) {
                ack.success();
            }
            pullIndex = 0;
            return;
        }

        dataSource.listCards(cursor, new Callback2<InteractiveCardListObject>() {
            @Override
            public void onSuccess(InteractiveCardListObject result) {
                if (result == null) {
                    if (ack != null) {
                        ack.failed("listMyInteractiveCards get list object is null");
                    }
                    CardLogger.log("CardTooLong2Listener", "listMyInteractiveCards result is null!!!");
                    pullIndex = 0;
                    return;
                }
                DataCenterMonitor.getInstance().checkCardInfo2(result.cardList);
                hasMore = result.hasMore;
                cursor = result.nextCursor;
                CardLogger.log("CardTooLong2Listener", "pull, size:", String.valueOf(result.cardList.size()), ", cursor:", String.valueOf(cursor));
                if (hasMore) {
                    pullIndex++;
                    // The next page is requested from inside this callback, so a run is a chain of
                    // nested calls rather than a loop.
                    pullCards(ack);
                } else {
                    DataCenterMonitor.getInstance().countCirclePull(pullIndex);
                    if (ack != null) {
                        CardLogger.log("CardTooLong2Listener", "card too long two success, index:", String.valueOf(pullIndex));
                        ack.success();
                    }
                    pullIndex = 0;
                }
            }

            @Override
            public void onError(String code, String reason) {
                // Reset first so that the next event starts counting from zero even though this
                // one failed.
                pullIndex = 0;
                CardLogger.log("CardTooLong2Listener", "card too long two fail, code:", code, ", msg:", reason);
                if (ack != null) {
                    ack.failed("listMyInteractiveCards fail, code:" + code + ", msg:" + reason);
                }
                RequestInfo info = new RequestInfo();
                // The alarm records the cursor, the error code and message, and whether the
                // network was available when the page failed.
                Map<String, String> headers = new HashMap<>(8);
                headers.put("cursor", String.valueOf(cursor));
                headers.put("code", code);
                headers.put("msg", reason);
                headers.put("network", String.valueOf(ToastUtils5.isNetworkAvailable(DingtalkBase.getInstance().getApplication())));
                info.headers = headers;
                info.url = "interactivecard";
                info.version = 2250;
                info.token = "toolong2\u62c9\u53d6\u6570\u636erpc\u5931\u8d25";
                AnalyticsServiceManager.getInstance().commitAlarm(info);
            }
        });
    }
}
