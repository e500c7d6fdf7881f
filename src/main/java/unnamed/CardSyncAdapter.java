/*
 * Links the sync handlers to CardRepository: its constructor builds the create and update handlers
 * with itself as their CardLocalSource, and both methods forward batches to the repository
 * unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;

import java.util.Collection;

/**
 * 注册卡片创建和更新的sync处理器，并把收到的数据转交给仓库
 */
public class CardSyncAdapter implements CardLocalSource {
    private final CardRepository repository;

    CardSyncAdapter(CardRepository dataSourceRepository) {
        this.repository = dataSourceRepository;
        new CardCreateSyncHandler(this);
        new CardUpdateSyncHandler(this);
    }

    @Override
    public void createCards(Collection<InteractiveCardObject> list) {
        // A null repository turns both methods into no-ops that drop the batch.
        if (repository == null) {
            return;
        }
        repository.createCards(list);
    }

    @Override
    public void updateCards(Collection<InteractiveCardUpdateObject> list) {
        if (repository == null) {
            return;
        }
        repository.updateCards(list);
    }
}
