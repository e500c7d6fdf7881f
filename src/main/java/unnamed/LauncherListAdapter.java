/*
 * Backs a list view of key/label items. Each row shows its label and a selected or unselected
 * marker, depending on whether its key equals the current selected key. Rows are inflated once.
 * Their child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * findViewById lookups.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class LauncherListAdapter extends BaseAdapter {
	private Activity activity = null;
    private ArrayList<ListItem2> items = new ArrayList<>();
    /**
     * Starts as a sentinel string, so no row is marked at first unless an item's key is that same
     * string.
     */
    private String selectedKey = "_null_";
    
    public static final class ListItem2 {
        public String key;
        public String label;
    }

    final class ViewHolder {
        public TextView nameView;
        public ImageView selectView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(ResourceIds13.id.launcher_name);
            selectView = (ImageView) convertView.findViewById(ResourceIds13.id.launcher_select);            
        }
    }
    
    public LauncherListAdapter(Activity activity) {
    	this.activity = activity;
    }

    @Override
    public final int getCount() {
    	return items.size();
    }

    public final ListItem2 getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so an id does not follow its item when setItems replaces the
        // list.
        return position;
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
        	convertView = LayoutInflater.from(activity).inflate(ResourceIds13.layout.obvivex_launcher_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was attached when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(getItemAt(position).label);

        // Only the key is compared, so several items sharing the selected key are all marked.
        if (selectedKey.equals(getItemAt(position).key)) {
            holder.selectView.setBackgroundResource(ResourceIds13.drawable.obvivex_emm_select);
        } else {
            holder.selectView.setBackgroundResource(ResourceIds13.drawable.obvivex_emm_unselect);
        }

        return convertView;
    }
    
    public final void setSelectedKey(String key) {
    	selectedKey = key;
        // Triggers a redraw so the marker moves at once.
        notifyDataSetChanged();
    }
    
    /**
     * The given list is kept by reference rather than copied, and a null argument becomes an empty
     * list. Unlike setSelectedKey, no change notification is sent here.
     */
    public final void setItems(ArrayList<ListItem2> items2) {
        if (items2 == null) {
            Logger8.warn("LauncherListAdapter", "setDataSource,dataSource is null");
            items2 = new ArrayList<>();
        }

        this.items = items2;
    }

}
