package com.alibaba.laiwang.photokit.picker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The album preview's pager: reports the page selected (also to an adapter that listens, so it
 * can reset the page left) and the scroll state; a zoomed picture that can still move takes a
 * drag before the pager turns the page.
 */
public class AlbumPhotoViewPager extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public interface OnPageScrollListener {
        void onScrollStateChanged(int state);
    }

    private OnPageSelectedListener pageSelectedListener;
    private OnPageScrollListener pageScrollListener;

    public AlbumPhotoViewPager(Context context) {
        this(context, null);
    }

    public AlbumPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = getAdapter();
                if (adapter instanceof OnPageSelectedListener) {
                    ((OnPageSelectedListener) adapter).onPageSelected(position);
                }
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageScrollListener != null) {
                    pageScrollListener.onScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    /** A page showing a zoomed picture that can still move in the drag's direction keeps the drag. */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof unnamed.AlbumPhotoView && ((unnamed.AlbumPhotoView) v).canScroll(dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
