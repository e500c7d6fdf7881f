package com.alibaba.taurus.user.kit.widget.stickyview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.SectionAdapter;
import unnamed.SectionHeaderDecoration;

/**
 * A list of sections whose current section header can stay pinned above the list: a
 * {@link RecyclerView} and, over it, a {@link FrameLayout} that holds the pinned header.
 */
public class StickySectionLayout extends FrameLayout {

    private final RecyclerView recyclerView;

    private final FrameLayout stickyWrapView;

    private SectionHeaderDecoration stickyDecoration;

    public StickySectionLayout(Context context) {
        this(context, null);
    }

    public StickySectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickySectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        stickyWrapView = new FrameLayout(context);
        // The list first, so that the pinned header is drawn above it.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickyWrapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the sections of the adapter; with sticky, the header of the section at the top stays
     * pinned above the list.
     */
    public <H, T, VH extends SectionAdapter.SectionHolder> void setAdapter(final SectionAdapter<H, T, VH> adapter, boolean sticky) {
        if (sticky) {
            if (stickyDecoration != null) {
                recyclerView.removeItemDecoration(stickyDecoration);
            }
            stickyDecoration = new SectionHeaderDecoration<VH>(stickyWrapView, new SectionHeaderDecoration.SectionAdapter<VH>() {
                @Override public boolean isHeader(int position) { return adapter.getItemViewType(position) == SectionAdapter.TYPE_HEADER; }
                @Override public VH createViewHolder(ViewGroup parent, int headerType) { return adapter.createViewHolder(parent, headerType); }
                @Override public void bindViewHolder(VH viewHolder, int headerPosition) { adapter.bindViewHolder(viewHolder, headerPosition); }
                @Override public void setHeaderVisible(boolean isVisible) {}
                @Override public int getHeaderPosition(int itemPosition) { return adapter.getHeaderPosition(itemPosition); }
                @Override public int getHeaderType(int position) { return adapter.getItemViewType(position); }
                @Override public void registerObserver(RecyclerView.AdapterDataObserver observer) { adapter.registerAdapterDataObserver(observer); }
            });
            recyclerView.addItemDecoration(stickyDecoration);
        }
        recyclerView.setAdapter(adapter);
    }
}
