/*
 * Abstract, list-backed adapter that reports at most five items. items must be set before the
 * count is read.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class LimitedListAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;

    // shows at most five items
    @Override
    public int getItemCount() {
        int count = items.size();
        return count > 5 ? 5 : count;
    }
}
