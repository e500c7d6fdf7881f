/*
 * Card data contract: remote queries, lookups by id or by request, dropping ids, and
 * change-listener registration used by CardController.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;

import java.util.List;

/**
 * 卡片数据源
 */

public interface CardDataSource {
    void queryCard(long cardId);
    void queryCard(CardRequestObject cardRequestObject);
    CardInfo getCardInfo(long cardId);
    CardInfo getCardInfo(CardRequestObject objectInfo);
    void removeCards(List<Long> cardIds);
    void addListener(CardChangeListener listener);
    void removeListener(CardChangeListener listener);
}
