/*
 * Contract for writing card data locally: createCards takes full card objects and updateCards
 * takes update objects; CardRepository and CardSyncAdapter implement it, and both sync handlers
 * call it.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;

import java.util.Collection;

interface CardLocalSource {
    /**
     * 更新卡片列表
     *
     * @param list 卡片更新列表
     */
    void updateCards(Collection<InteractiveCardUpdateObject> list);

    /**
     * 插入卡片数据
     *
     * @param list 生成的卡片列表
     */
    void createCards(Collection<InteractiveCardObject> list);
}
