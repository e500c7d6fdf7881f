/*
 * Contract for a view that exposes begin and end divider views and an item visibility value, and
 * that notifies registered listeners with a float offset.
 */
package unnamed;

import android.view.View;

public interface DividerItemHost {
    public View getBeginDivider();
    public View getEndDivider();
    public int getItemVisibility();

    public void addOffsetListener(OffsetListener listener);
    public void removeOffsetListener(OffsetListener listener);

    public interface OffsetListener {
        public void onOffset(float offset);
    }
}
