/*
 * Keeps a sticky section header above a RecyclerView without drawing anything on the canvas. On
 * each onDrawOver it asks the SectionAdapter which header owns the first visible item, creates or
 * rebinds a header view holder, and puts that holder's view into a separate container. The
 * container is held weakly and shown or hidden together with the adapter's visibility flag. When
 * the next header reaches the container's bottom edge, the container is shifted up so the incoming
 * header pushes the old one out. An adapter observer rebinds the shown header when its row changes
 * and hides it when that row is removed.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 悬浮Section Header的ItemDecoration
 *
 */
public class SectionHeaderDecoration<VH extends SectionRecyclerAdapter.SectionViewHolder> extends RecyclerView.ItemDecoration {

    /**
     * 数据源定义，由持有方实现
     */
    public interface SectionAdapter<ViewHolder extends SectionRecyclerAdapter.SectionViewHolder> {
        /**
         * 是否Header
         * @param position 位置
         * @return 是否Header
         */
        boolean isHeader(int position);

        /**
         * 创建Header
         * @param parent RecyclerView
         * @param headerType Header类型
         * @return ViewHolder
         */
        ViewHolder createViewHolder(ViewGroup parent, int headerType);

        /**
         * 绑定Header数据
         * @param viewHolder ViewHolder, 由createViewHolder创建
         * @param headerPosition Header的position
         */
        void bindViewHolder(ViewHolder viewHolder, int headerPosition);

        /**
         * 设置Header是否可见
         * @param isVisible 可见Flag
         */
        void setHeaderVisible(boolean isVisible);

        /**
         * 根据参考position选择对应的Header position
         * @param itemPosition 参考position
         * @return headerPosition Header position
         */
        int getHeaderPosition(int itemPosition);

        /**
         * 根据position选择对应的Header type
         *
         * @param position 参考position
         * @return Header type
         */
        int getHeaderType(int position);

        /**
         * Called once from the decoration's constructor, so header rebinding and hiding follow
         * adapter changes.
         */
        void registerObserver(RecyclerView.AdapterDataObserver observer);
    }

    /** 数据源 */
    private SectionAdapter<VH> callback;

    /** Header容器 */
    private WeakReference<ViewGroup> containerRef;

    /** Header view holder */
    private VH currentHeader;

    /** 当前Header的数据position */
    private int headerPosition = RecyclerView.NO_POSITION;

    /** 当前Header的Y轴偏移量 */
    private int headerOffset = 0;

    /**
     * 构造函数
     * @param sectionContainer Header容器
     * @param callback 数据源
     */
    public SectionHeaderDecoration(ViewGroup sectionContainer, @NonNull SectionAdapter<VH> callback) {
        super();

        this.callback = callback;

        // 保存容器
        this.containerRef =  new WeakReference<>(sectionContainer);
        // 监听数据变化
        this.callback.registerObserver(new RecyclerView.AdapterDataObserver() {
            // 更新当前显示的Header
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);

                // Only a range [positionStart, positionStart + itemCount) that covers the shown
                // header matters; e.g. start 5 and count 3 cover positions 5 to 7, so a header at
                // 8 is left alone.
                if (! (headerPosition >= positionStart && headerPosition < positionStart + itemCount)) {
                    return;
                }
                // Rebinding needs a holder already created by onDrawOver and a container that has
                // not been collected.
                if (currentHeader != null && containerRef.get() != null) {
                    bindHeader(containerRef.get(), currentHeader, headerPosition);
                }
            }

            // 数据删除，隐藏当前的Header
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                if (! (headerPosition >= positionStart && headerPosition < positionStart + itemCount)) {
                    return;
                }
                // Resetting the position makes the next onDrawOver bind again instead of reusing
                // the removed row's data.
                headerPosition = RecyclerView.NO_POSITION;
                setHeaderVisible(false);
            }
        });

    }

    /**
     * 设置当前Header是否隐藏
     * @param visibility Y/N flag
     */
    private void setHeaderVisible(boolean visibility) {
        ViewGroup sectionContainer = containerRef.get();
        // If the container has been collected, neither the container nor the adapter flag changes.
        if (sectionContainer == null) {
            return ;
        }
        sectionContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        callback.setHeaderVisible(visibility);
    }

    /**
     * Section重绘
     * @param canvas 画布
     * @param parent 父View
     * @param state RecyclerView状态
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        ViewGroup sectionContainer = containerRef.get();
        // With no container or no children there is nothing to pin, and the current header state
        // is left as it is.
        if (sectionContainer == null || parent.getChildCount() == 0) {
            return ;
        }

        // Adapter
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // 取得当前Header的position
        // 暂时只支持linearmanager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            setHeaderVisible(false);
            return ;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // 第一个View的position
        int itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Each failed lookup from here on hides the header rather than leaving a stale one on
        // screen.
        if (itemPosition == RecyclerView.NO_POSITION) {
            setHeaderVisible(false);
            return;
        }

        // 取得Header的position
        int headerPos = callback.getHeaderPosition(itemPosition);
        if (headerPos == RecyclerView.NO_POSITION) {
            setHeaderVisible(false);
            return ;
        }

        // 加载Header的ViewHodler
        // 取得Header type
        int type = callback.getHeaderType(headerPos);
        // The header type is compared with NO_POSITION (-1), so an adapter reports "no header
        // type" by returning -1.
        if (type == RecyclerView.NO_POSITION) {
            setHeaderVisible(false);
            return ;
        }

        // 没有Viewholder或Viewholder类型变化，重新创建ViewHolder
        if (currentHeader == null || currentHeader.getItemViewType() != type) {
            // A new holder is made on first use or when the header type differs; headerPosition is
            // reset so the block below always binds the new holder.
            currentHeader = createHeader(parent, headerPos, type);
            headerPosition = RecyclerView.NO_POSITION;
        }

        // Header的position变化，重新绑定数据
        if (headerPosition != headerPos) {
            // Binding runs only when the owning header changes, so scrolling inside one section
            // reuses the view that is already bound.
            headerPosition = headerPos;
            bindHeader(sectionContainer, currentHeader, headerPos);
        }

        // 显示header
        setHeaderVisible(true);

        // 检测当前的Header区域是否被其他的header顶起
        // 检测header下方的位置
        int contactPoint = sectionContainer.getHeight() - 1;
        // Probes the list child under the container's last pixel row, at the list's horizontal
        // centre, using the container height as the header height.
        View childInContact = parent.findChildViewUnder(parent.getWidth() / 2, contactPoint);
        if (childInContact == null) {
            // header下方没有header，恢复原来的位置
            headerOffset = parent.getTop();
            // offsetTopAndBottom takes a delta, so the current top is subtracted to move the
            // container back to the list's top.
            ViewCompat.offsetTopAndBottom(sectionContainer, headerOffset - sectionContainer.getTop());
            return ;
        }
        if (callback.isHeader(parent.getChildAdapterPosition(childInContact))) {
            // 找到了header，需要移动对应的距离， 将现有的header顶出去
            headerOffset = childInContact.getTop() + parent.getTop() - sectionContainer.getHeight();
            // The target top is the incoming header's top plus the list top minus the container
            // height; e.g. list top 0, incoming header at 30 and a container 50 tall give -20, so
            // the old header slides 20 pixels up.
            ViewCompat.offsetTopAndBottom(sectionContainer, headerOffset - sectionContainer.getTop());
            return ;
        }
        // header下方不是header，恢复原来的位置
        headerOffset = parent.getTop();
        // A regular item below the container means nothing is pushing, so it returns to the list's
        // top.
        ViewCompat.offsetTopAndBottom(sectionContainer, headerOffset - sectionContainer.getTop());

    }

    /**
     * 返回Section area的偏移量
     */
    public int getHeaderOffset() {
        // The last value computed in onDrawOver; 0 until a draw has placed the header.
        return headerOffset;
    }

    /**
     * 创建Header
     * @param recyclerView 父View
     * @param position header position
     * @return header viewholder
     */
    private VH createHeader(RecyclerView recyclerView, int position, int type) {
        // The holder is created with the RecyclerView as parent, but bindHeader puts its view into
        // the container.
        VH header = callback.createViewHolder(recyclerView, type);
        // 标记为悬浮Header
        header.isStickyHeader = true;
        return header;
    }

    /**
     * 绑定Header数据
     * @param sectionContainer Header容器
     * @param viewHolder Header项
     * @param position Header position
     */
    private void bindHeader(ViewGroup sectionContainer, VH viewHolder, int position) {
        // 绑定viewHolder
        callback.bindViewHolder(viewHolder, position);

        // Clearing first keeps a single header in the container and detaches the holder's view
        // before it is re-added, since addView rejects a view that already has a parent.
        sectionContainer.removeAllViews();
        // 加入header view
        sectionContainer.addView(viewHolder.itemView);
    }
}
