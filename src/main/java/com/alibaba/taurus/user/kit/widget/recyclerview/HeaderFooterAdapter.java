/*
 * Lays out a RecyclerView list as an optional header at position 0, then the content items, then
 * an optional footer at the last position. getItemCount adds one slot for each enabled extra to
 * getContentCount. getItemViewType picks header, footer or content from the position, and
 * onCreateViewHolder and onBindViewHolder pass each case to the matching abstract create and bind
 * hook. Content binds receive a zero-based content index rather than the adapter position.
 */
package com.alibaba.taurus.user.kit.widget.recyclerview;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：显示多种Item的Adapter。带Header（可选）和footer（可选）和content布局。
 *
 * @param <VH> 自定义的ViewHolder类型
 */
abstract public class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The number of content rows only, without the header or the footer.
     */
    abstract public int getContentCount();

    protected boolean hasHeader() {
        return true;
    }

    protected boolean hasFooter() {
        return true;
    }

    /**
     * 创造头部。
     */
    abstract public VH createHeader(@NonNull ViewGroup viewGroup);

    abstract public VH createFooter(@NonNull ViewGroup viewGroup);

    /**
     * With the shown getItemViewType, content rows always arrive as TYPE_CONTENT. A subclass that
     * overrides it must keep 0 and 1 for the header and footer, because those values are routed to
     * the header and footer hooks.
     */
    abstract public VH createContent(@NonNull ViewGroup viewGroup, int viewType);

    abstract public void bindHeader(@NonNull VH viewHolder);

    abstract public void bindFooter(@NonNull VH viewHolder);

    abstract public void bindContent(@NonNull VH viewHolder, int contentPosition);

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if (ItemViewType.TYPE_FOOTER == itemViewType) {
            bindFooter(viewHolder);
        } else if (itemViewType == ItemViewType.TYPE_HEADER) {
            bindHeader(viewHolder);
        } else {
            // Example: with a header, a footer and 3 content items, position 2 maps to content
            // index 1.
            int contentPosition = toContentPosition(position);
            bindContent(viewHolder, contentPosition);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (ItemViewType.TYPE_FOOTER == viewType) {
            return createFooter(viewGroup);
        } else if (viewType == ItemViewType.TYPE_HEADER) {
            return createHeader(viewGroup);
        } else {
            return createContent(viewGroup, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a header, a footer and 3 content items give 5 rows, with the header at position
        // 0, the footer at position 4 and content at positions 1 to 3.
        int nType = ItemViewType.TYPE_CONTENT;
        if (hasFooter() || hasHeader()) {
            if (position == 0 && hasHeader()) {
                nType = ItemViewType.TYPE_HEADER;
            } else if (position == getItemCount() - 1 && hasFooter()) {
                nType = ItemViewType.TYPE_FOOTER;
            }
        }
        return nType;
    }

    @Override
    public int getItemCount() {
        // Each extra adds one row on its own, so an empty content list with a footer still shows
        // one row.
        int baseItemCount = getContentCount();
//        同时有头和尾情况下，要加2
        if (hasHeader()) {
            baseItemCount += 1;
        }
        if (hasFooter()) {
            baseItemCount += 1;
        }
        return baseItemCount;
    }

    public int toContentPosition(int position) {
        // Returns -1 for out-of-range positions and for the header or footer slot, so callers must
        // check for -1 before indexing content.
        int contentPosition = -1;
        if (position >= 0 && position < getItemCount()) {
            if (position == 0 && hasHeader()) {
                contentPosition = -1;
            } else if (position == getItemCount() - 1 && hasFooter()) {
                contentPosition = -1;
            } else {
                if (hasHeader()) {
                    // The header occupies position 0, so content positions shift down by one.
                    contentPosition = position - 1;
                } else {
                    contentPosition = position;
                }
            }
        }
        return contentPosition;
    }

    /**
     * 非内容类型。
     */
    @IntDef({
            HeaderFooterAdapter.ItemViewType.TYPE_HEADER,
            HeaderFooterAdapter.ItemViewType.TYPE_FOOTER,
            HeaderFooterAdapter.ItemViewType.TYPE_CONTENT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemViewType {
        /** Header 类型 */
        int TYPE_HEADER = 0;
        /** Footer 类型 */
        int TYPE_FOOTER = 1;
        /** 内容 类型 */
        int TYPE_CONTENT = 2;
    }
}
