/*
 * Base list adapter that keeps items in its own list and orders them by loadMoreType: for
 * PULL_FROM_UP a full set is stored reversed and later pages go to the front, while other types
 * keep the given order and append at the end. Subclasses choose each row's holder type through
 * resolveViewType. getView creates a holder or reuses one from the row's tag, binds the item and
 * routes clicks and long clicks to the holder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * basic adapter for oneBox.
 */
public abstract class OneBoxListAdapter<T> extends BaseAdapter {
    public long uid;
    protected List<T> items;
    private LoadMoreDataType loadMoreType;
    public Activity activity;

    /**
     * loadMoreType must not be null, because both dispatch switches read it and a switch on a null
     * enum throws NullPointerException.
     */
    OneBoxListAdapter(Activity activity, LoadMoreDataType loadMoreType) {
        this.activity = activity;
        this.loadMoreType = loadMoreType;
    }

    public void setItems(List<T> items) {
        replaceItems(items);
    }

    private void replaceItems(List<T> items) {
        dispatchSet(items);
        notifyDataSetChanged();
    }

    private void dispatchSet(List<T> items) {
        switch (loadMoreType) {
            case PULL_FROM_UP:
                fillReversed(items);
                break;
            default:
                fillItems(items);
                break;
        }
    }

    /**
     * Copies elements into the adapter's own list, reusing it when present; a null argument leaves
     * it empty.
     */
    private void fillItems(List<T> items) {
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<T>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }


    /**
     * Example: [a, b, c] is stored as [c, b, a].
     */
    private void fillReversed(List<T> items) {
        fillItems(items);
        reverseItems(this.items);
    }

    private void reverseItems(List<T> items) {
        if (items != null && loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
            Collections.reverse(items);
        }
    }


    public void appendItems(List<T> items) {
        dispatchAppend(items);
        notifyDataSetChanged();
    }

    private void dispatchAppend(List<T> items) {
        switch (loadMoreType) {
            case PULL_FROM_UP:
                prependItems(items);
                break;
            default:
                appendPlain(items);
                break;
        }
    }

    private void appendPlain(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }
    /**
     * Each item is inserted at index 0 in turn, so a page [a, b] added to [x] gives [b, a, x].
     * Null items are skipped here, unlike in appendPlain.
     */
    private void prependItems(List<T> items) {
        if (items != null && loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }
            for (int i = 0, len = items.size(); i < len; i++) {
                T item = items.get(i);
                if (item == null) {
                    continue;
                }
                this.items.add(0, item);
            }
        }
    }

    /**
     * On an empty list any position becomes 0; otherwise position must lie between 0 and size or
     * ArrayList.add throws. A null item is not inserted, but the change is still notified.
     */
    void insertItem(int position, T item) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        if(items.size() == 0) {
            position = 0;
        }
        if(item != null) {
            items.add(position, item);
        }
        notifyDataSetChanged();
    }

    public void onItemChanged(T src) {
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getViewTypeCount returns the number of ViewHolderType values, so every ordinal here
        // falls in the range the list expects.
        return resolveViewType(position).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return BaseOneBoxViewHolder.ViewHolderType.values().length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseOneBoxViewHolder holder;
        // Recycled views carry their holder in the tag; the cast holds because getItemViewType
        // makes the list hand back a view of the same type.
        if (convertView == null) {
            holder = OneBoxViewHolderFactory.create(resolveViewType(position), activity);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (BaseOneBoxViewHolder) convertView.getTag();
        }

        final T item = items.get(position);

        // Null items are neither bound nor passed to onItemBound.
        if (item != null) {
            holder.bindData(item);
            onItemBound(item);
        }
        holder.setAdapter2(this);
        final BaseOneBoxViewHolder finalHolder = holder;
        // The listeners are set again on every call so they capture this row's current item and
        // position instead of those from the view's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.onItemClick(item, v, position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return finalHolder.onItemLongClick(item, v, position);
            }
        });
        return convertView;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public abstract BaseOneBoxViewHolder.ViewHolderType resolveViewType(int position);

    public void onItemBound(T item) {

    }
}
