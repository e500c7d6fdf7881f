/*
 * Stacks a RecyclerView and a sticky header wrapper in one FrameLayout and links them through a
 * SectionHeaderDecoration that is handed the wrapper. attachAdapter bridges a StickyAdapter into a
 * SectionAdapter, installs the decoration and sets the adapter on the list. Each layout pass then
 * moves the wrapper down to the decoration's header offset. A layout listener on the wrapper
 * tracks its height and runs any queued task once that height becomes positive.
 */
package com.alibaba.taurus.widget.stickyview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.SectionHeaderDecoration;
import unnamed.SectionHeaderDecoration.SectionAdapter;
import unnamed.StickyAdapter;
import unnamed.StickyAdapter.StickyHost;
import unnamed.StickyAdapter.StickyViewHolder;

/**
 * It wrap a {@link RecyclerView} and a {@link FrameLayout} for sticky view.
 *
 */
public class StickySectionLayout extends FrameLayout implements  StickyHost {

    private RecyclerView recyclerView;

    private FrameLayout stickyWrapView;

    private SectionHeaderDecoration stickyDecoration;

    /**
     * Holds -1 until the wrapper is first laid out, and afterwards the wrapper's last laid-out
     * height in pixels.
     */
    private int stickyHeight = -1;

    /**
     * Runs at most once, on the first wrapper layout with a positive height after it is set, and
     * is then cleared.
     */
    private Runnable pendingTask = null;

    public StickySectionLayout(Context context) {
        this(context, null);
    }

    public StickySectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickySectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stickyWrapView = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        // The wrapper is added second so FrameLayout draws it above the list; it sits at the top
        // with the height of its content.
        this.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(stickyWrapView, new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
        stickyWrapView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                stickyHeight = bottom - top;
                if (stickyHeight > 0 && pendingTask != null) {
                    pendingTask.run();
                    pendingTask = null;
                }
            }
        });
    }

    public FrameLayout getStickySectionWrapView() {
        return stickyWrapView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns null while the wrapper is hidden or empty, and otherwise only its first child.
     */
    @Nullable public View getStickySectionView() {
       return  (stickyWrapView.getVisibility() == VISIBLE && stickyWrapView.getChildCount() != 0) ? stickyWrapView.getChildAt(0) : null;
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <H extends Comparable<H>, T extends Comparable<T>, VH extends StickyViewHolder> void setAdapter(final StickyAdapter<H, T, VH> adapter) {
        attachAdapter(adapter, true);
    }

    /**
     * With stick false no decoration is built or replaced, so one from an earlier call stays
     * attached; the adapter still gets this host and is set on the list.
     */
    public <H extends Comparable<H>, T extends Comparable<T>, VH extends StickyViewHolder> void attachAdapter(final StickyAdapter<H, T, VH> adapter, boolean stick) {
        if (stick) {
            final SectionAdapter<VH> sectionAdapter = new SectionAdapter<VH>() {
                @Override public int getHeaderPosition(int position) { return adapter.getStickyPosition(position); }
                // View type 0 marks a header, while getHeaderType passes any type through
                // unchanged.
                @Override public boolean isHeader(int position) { return adapter.getItemViewType(position) == 0; }
                @Override public VH createViewHolder(ViewGroup parent, int viewType) { return adapter.createViewHolder(parent, viewType); }
                @Override public void bindViewHolder(VH holder, int position) { adapter.bindViewHolder(holder, position); }
                @Override public int getHeaderType(int position) { return adapter.getItemViewType(position); }
                @Override public void setHeaderVisible(boolean isVisible) {}
                @Override public void registerObserver(final RecyclerView.AdapterDataObserver observer) { adapter.registerAdapterDataObserver(observer); }
            };
            // Removing the earlier decoration stops a second attach from leaving two decorations
            // drawing into the same wrapper.
            if (stickyDecoration != null) {
                recyclerView.removeItemDecoration(stickyDecoration);
            }
            stickyDecoration = new SectionHeaderDecoration(stickyWrapView, sectionAdapter);
            recyclerView.addItemDecoration(stickyDecoration);
        }
        adapter.attachHost(this);
        recyclerView.setAdapter(adapter);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (stickyDecoration != null) {
            // Keeps the wrapper's left, right and height from the normal pass but sets its top to
            // the header offset; an offset of 30 with height 60 places it from 30 to 90.
            stickyWrapView.layout(stickyWrapView.getLeft(), stickyDecoration.getHeaderOffset(), stickyWrapView.getRight(), stickyDecoration.getHeaderOffset() + stickyWrapView.getHeight());
        }
    }

}
