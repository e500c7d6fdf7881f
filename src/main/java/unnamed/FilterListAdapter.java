/*
 * Generic list adapter that inflates one filter row layout for each new view. It keeps the row's
 * two text views in a holder stored as the view tag, so recycled rows skip the lookups, and leaves
 * filling them to the subclass's bindView for the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 过滤列表的adapter
 *
 */

public abstract class FilterListAdapter<T> extends BaseAdapter{

    private Context context;

    private List<T> items;

    public FilterListAdapter(Context context, List<T> filterModelList) {
        this.context = context;
        this.items = filterModelList;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId always return null and 0, so callers need their own list to reach
        // an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FilterViewHolder();
            convertView = View.inflate(context, AppResources11.LayoutIds.filter_item_layout, null);
            viewHolder.filterText = (TextView) convertView.findViewById(AppResources11.ViewIds.filter_textview);
            viewHolder.notifyText = (TextView) convertView.findViewById(AppResources11.ViewIds.notify_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }

        // The adapter keeps the list reference it was given; position must lie within that list as
        // it stood when getCount was last read.
        T filterModel = items.get(position);
        bindView(viewHolder, filterModel, position, parent);

        return convertView;
    }

    public abstract void bindView(FilterViewHolder viewHolder, T entity, int position, ViewGroup parent);

    class FilterViewHolder {
        TextView filterText;
        TextView notifyText;
    }
}
