package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

interface CardRemoteSource {
    /**
     * 从服务器拉取数据
     *
     * @param cardId   卡片instance id
     * @param callback 回调
     */
    void getCard2(long cardId, Callback2<InteractiveCardObject> callback);

    /**
     * Fetches one card described by a request object rather than by instance id alone. The result
     * arrives through the callback.
     */
    void getCardV22(CardRequestObject requestObject, Callback2<InteractiveCardObject> callback);

    /**
     * 拉取新推送的卡片
     *
     * @param lastVersion 上一个版本号
     * @param callback    回调
     */
    void listCards(long lastVersion, Callback2<InteractiveCardListObject> callback);
}
