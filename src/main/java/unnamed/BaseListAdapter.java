/*
 * Base adapter for list views. It keeps its own copy of the items and notifies the view whenever
 * they are replaced, and subclasses supply getView.
 */
package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Activity activity;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids describe slots rather than items and change meaning
        // after replaceItems.
        return (long)position;
    }

    /**
     * setItems and replaceItems behave the same: they clear the internal list, copy the given
     * items in and notify. A null argument simply empties the list.
     */
    public void setItems(List<T> items) {
        this.replaceItems(items);
    }

    public void replaceItems(List<T> items) {
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList();
        }

        if (items != null) {
            this.items.addAll(items);
        }

        this.notifyDataSetChanged();
    }
}
