/*
 * Static bridge to the InteractiveCardIService RPC interface. Each method wraps the caller's
 * DataListener2 in a MappedListenerCallback whose transform converts the service's IDL model into
 * the program's object type, then issues the call. The service is looked up through
 * ServiceLocator3 on every call, and no state is kept between calls.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardListModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.service.InteractiveCardIService;

import java.util.List;

class CardRpcService {
    private static InteractiveCardIService getService() {
        return ServiceLocator3.locate(InteractiveCardIService.class);
    }

    /**
     * 从服务器拉取卡片数据，并包装后传出
     *
     * @param cardId   卡片ID
     * @param listener 监听器
     */
    static void getCard(long cardId, DataListener2<InteractiveCardObject> listener) {
        MappedListenerCallback<InteractiveCardModel, InteractiveCardObject> callback =
                new MappedListenerCallback<InteractiveCardModel, InteractiveCardObject>(listener) {
                    @Override
                    public InteractiveCardObject transform(InteractiveCardModel data) {
                        // fromIdl maps a single IDL card model to a card object; the batch method
                        // below uses the list overload.
                        return InteractiveCardObject.fromIdl(data);
                    }
                };
        getService().getInteractiveCard(cardId, callback);
    }

    /**
     * 拉取所有可见卡片（增量）
     *
     * @param lastVersion 最后一次的版本号
     * @param listener    监听器
     */
    static void listCards(long lastVersion, DataListener2<InteractiveCardListObject> listener) {
        MappedListenerCallback<InteractiveCardListModel, InteractiveCardListObject> callback =
                new MappedListenerCallback<InteractiveCardListModel, InteractiveCardListObject>(listener) {
                    @Override
                    public InteractiveCardListObject transform(InteractiveCardListModel data) {
                        // The list object carries cardList, hasMore and nextCursor, which the
                        // too-long-two listener uses for paging.
                        return InteractiveCardListObject.fromIdl(data);
                    }
                };
        getService().listMyInteractiveCards(lastVersion, callback);
    }

    static void getCards(List<CardRequestObject> list, DataListener2<List<InteractiveCardObject>> listener) {
        // Request objects are converted to IDL request models first; a null conversion ends the
        // method with no RPC and no listener call.
        List<InteractiveCardDetailReqModel> requestModels = CardRequestObject.toIdls(list);
        if (requestModels != null) {
            MappedListenerCallback<List<InteractiveCardModel>, List<InteractiveCardObject>> callback =
                    new MappedListenerCallback<List<InteractiveCardModel>, List<InteractiveCardObject>>(listener) {
                        @Override
                        public List<InteractiveCardObject> transform(List<InteractiveCardModel> data) {
                            return InteractiveCardObject.fromIdl(data);
                        }
                    };
            // CardRpcDataSource.getCardV22 expects exactly one card back for its single request.
            getService().getInteractiveCards(requestModels, callback);
        }
    }
}
