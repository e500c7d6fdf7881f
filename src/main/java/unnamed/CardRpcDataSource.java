/*
 * Turns the three remote-source calls into requests on CardRpcService and relays each listener
 * outcome to the given Callback2, logging start, success and failure. Arguments are checked first:
 * a null callback or null request ends the call with only a log line, and a non-positive card id
 * is answered with onError before any request is made. Progress notifications are ignored in every
 * listener.
 */
package unnamed;

import android.support.annotation.MainThread;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.List;

public class CardRpcDataSource implements CardRemoteSource {
    @Override
    public void getCard2(final long cardId, final Callback2<InteractiveCardObject> callback) {
        // Without a callback there is nowhere to report a result, so no request is sent.
        if (callback == null) {
            CardLogger.log("RpcDataSourceImpl", "getCard(), callback is null.");
            return;
        }
        // Ids must be positive; e.g. 0 or -5 yields onError with code "400" and no RPC.
        if (cardId <= 0L) {
            CardLogger.log("RpcDataSourceImpl", "getCard(), card id is illegal, id:", String.valueOf(cardId));
            callback.onError("400", "card id is illegal.");
        } else {
            CardLogger.log("RpcDataSourceImpl", "get rpc card start:", String.valueOf(cardId));
            CardRpcService.getCard(cardId, new DataListener2<InteractiveCardObject>() {
                @MainThread
                @Override
                public void onDataReceived(InteractiveCardObject card) {
                    // The card is forwarded unchanged, without a null check; CardRepository
                    // handles a null card.
                    callback.onSuccess(card);
                    CardLogger.log("RpcDataSourceImpl", "get rpc card success:", String.valueOf(cardId));
                }

                @Override
                public void onProgress(Object progress, int progressCode) {
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onError(code, reason);
                    CardLogger.log("RpcDataSourceImpl", "get rpc card fail:", String.valueOf(cardId),
                            ", code:", code, ", reason:", reason);
                }
            });
        }
    }

    @Override
    public void getCardV22(final CardRequestObject requestObject, final Callback2<InteractiveCardObject> callback) {
        // A null request is treated like a missing callback: it is logged and dropped, and no
        // callback is invoked.
        if (callback == null || requestObject == null) {
            CardLogger.log("RpcDataSourceImpl", "getCardV2(), callback or object is null.");
            return;
        }
        // Same positivity rule as getCard2, applied to the request's cardInstanceId.
        if (requestObject.cardInstanceId <= 0L) {
            CardLogger.log("RpcDataSourceImpl", "getCardV2(), card id is illegal, id:", requestObject.toString());
            callback.onError("400", "card id is illegal.");
        } else {
            CardLogger.log("RpcDataSourceImpl", "get rpc card v2 start:", requestObject.toString());
            // The batch RPC takes a list, so the single request is wrapped in a one-element list.
            final List<CardRequestObject> list = new ArrayList<>();
            list.add(requestObject);
            // If CardRpcService.getCards cannot convert the list to request models it sends
            // nothing, and then neither this listener nor the callback is ever called.
            CardRpcService.getCards(list, new DataListener2<List<InteractiveCardObject>>() {
                @MainThread
                @Override
                public void onDataReceived(List<InteractiveCardObject> cards) {
                    // Only a result of exactly one card is passed on; any other result is reported as null.
                    if (cards != null && cards.size() == 1) {
                        callback.onSuccess(cards.get(0));
                    } else {
                        CardLogger.log("RpcDataSourceImpl", "get rpc card v2 success but error, result is null or size not equals 1");
                        callback.onSuccess(null);
                    }
                    // Logged in both branches, so a "success" line here does not mean a card was
                    // delivered.
                    CardLogger.log("RpcDataSourceImpl", "get rpc card v2 success:",
                            String.valueOf(requestObject.cardInstanceId));
                }

                @Override
                public void onProgress(Object progress, int progressCode) {
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onError(code, reason);
                    CardLogger.log("RpcDataSourceImpl", "get rpc card v2 fail:",
                            String.valueOf(requestObject.cardInstanceId), ", code:", code, ", reason:", reason);
                }
            });
        }
    }

    @Override
    public void listCards(long lastVersion, final Callback2<InteractiveCardListObject> callback) {
        if (callback == null) {
            CardLogger.log("RpcDataSourceImpl", "listMyInteractiveCards(), callback is null.");
            return;
        }
        CardRpcService.listCards(lastVersion, new DataListener2<InteractiveCardListObject>() {
            @MainThread
            @Override
            public void onDataReceived(InteractiveCardListObject result) {
                // The size is logged only when a list is present; the result itself, even null, is
                // always forwarded to onSuccess.
                if (result != null && result.cardList != null) {
                    CardLogger.log("RpcDataSourceImpl", "onDataReceived:", String.valueOf(result.cardList.size()));
                }
                callback.onSuccess(result);
            }

            @Override
            public void onProgress(Object progress, int progressCode) {
            }

            @Override
            public void onException(String code, String reason) {
                // Unlike the single-card methods, failures are not logged at this layer;
                // CardRepository logs them.
                callback.onError(code, reason);
            }
        });
    }
}
