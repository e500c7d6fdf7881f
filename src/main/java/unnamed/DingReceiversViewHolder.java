package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.taurus.im.ding.components.dinglist.DingListViewAdapter;
import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;
import com.alibaba.taurus.im.ding.components.dinglist.widget.DingReceiversLayout;

/**
 * A ding the user sent: the base row plus its receivers.
 */
public class DingReceiversViewHolder extends DingListItemViewHolder {
    private DingReceiversLayout receiversLayout;

    public DingReceiversViewHolder(RecyclerView.Adapter adapter, @NonNull View itemView, @DingListViewAdapter.DingItemType int itemType) {
        super(adapter, itemView, itemType);
        receiversLayout = itemView.findViewById(R.id.ding_receivers_layout);
    }

    @Override
    public void bind(final DingListItemVO dingListItemVO, int position) {
        super.bind(dingListItemVO, position);
        receiversLayout.setDingReceivers(dingListItemVO.receivers);
    }
}
