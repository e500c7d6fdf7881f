/*
 * Keeps removed wheel item views for reuse. recycleItems removes the layout children whose item
 * index lies outside a range and files each one into one of two lists, chosen by the adapter's a()
 * count and the wheel's c(). The obtain methods take views from the front of those lists.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.alimeeting.uisdk.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {
    private WheelView wheel;
    private List<View> currentCache;
    private List<View> outOfRangeCache;

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    public int recycleItems(LinearLayout layout, int firstItem, IntRange2 range) {
        int index = firstItem;

        // index advances for every child visited, but i advances only when a child is kept,
        // because removal shifts the next child into slot i. Example: with firstItem 5, children
        // for 5, 6 and 7, and a range holding 6 to 7, child 5 is removed and the method returns 6.
        for (int i = 0; i < layout.getChildCount(); ++index) {
            if (!range.contains(index)) {
                this.recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {
                    ++firstItem;
                }
            } else {
                ++i;
            }
        }

        return firstItem;
    }

    private List<View> addToCache(View cache, List<View> list) {
        if (list == null) {
            list = new LinkedList<>();
        }

        list.add(cache);
        return list;
    }

    public View obtainCurrentView() {
        return this.pollView(this.currentCache);
    }

    public View obtainOutOfRangeView() {
        return this.pollView(this.outOfRangeCache);
    }

    public void clearCaches() {
        if (this.currentCache != null) {
            this.currentCache.clear();
        }

        if (this.outOfRangeCache != null) {
            this.outOfRangeCache.clear();
        }

    }

    private void recycleView(View view, int index) {
        int count = this.wheel.getViewAdapter().a();
        // An index outside 0 to count-1 goes to the out-of-range list only while c() returns
        // false; every other view goes to the current list.
        if ((index < 0 || index >= count) && !this.wheel.c()) {
            this.outOfRangeCache = this.addToCache(view, this.outOfRangeCache);
        } else {
            while (index < 0) {
                index += count;
            }

            index %= count;
            this.currentCache = this.addToCache(view, this.currentCache);
        }

    }

    /**
     * Oldest view first; returns null when the list is empty or was never created.
     */
    private View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }

        return view;
    }
}
