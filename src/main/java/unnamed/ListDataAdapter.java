/*
 * Base list adapter that holds a list of items for an Activity and notifies the view on every
 * change; subclasses supply the key used for lookup by id. The list may be the caller's own
 * instance or a copy, chosen at construction.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected Activity context;
    protected List<T> items;
    protected ListView listView;

    public ListDataAdapter(Activity context) {
        this.context = context;
        this.items = new ArrayList<T>();
    }

    public ListDataAdapter(Activity context, List<T> items) {
        this(context, items, false);
    }


    /**
     * With isCopyList the items are copied into a new list; otherwise the caller's list is shared,
     * so later replaceItems calls clear and refill that same instance.
     */
    public ListDataAdapter(Activity context, List<T> items, boolean isCopyList) {
        this.context = context;
        if (isCopyList) {
            replaceItems(items);
        } else {
            this.items = items;
        }
    }

    public Activity getActivity() {
        return context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        // Returns null only when no list is held; an out-of-range index still throws from the
        // list.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when items are inserted or removed.
        return i;
    }

    public void setItems(List<T> items) {
        replaceItems(items);
    }

    public void replaceItems(List<T> items) {
        // Passing the held list itself only notifies, since clearing it first would also empty the
        // source.
        if (items != null && items == this.items) {
            notifyDataSetChanged();
            return;
        }
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<T>();
        }

        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItemById(String id) {
        int position = indexOfId(id);
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    public abstract String getItemKey(T item);

    public int indexOfId(String id) {
        int position = -1;
        int i = 0;
        if (items == null) {
            return position;
        }
        for (T item : items) {
            // Compares keys with TextUtils.equals, so a null id matches an item whose key is null;
            // the first match wins.
            if (TextUtils.equals(getItemKey(item), id)) {
                position = i;
                break;
            }
            i++;
        }
        return position;
    }

    public ListView getListView() {
        return listView;
    }
}
