/*
 * Adapts a list of FilterMenuItem values to FileFilterDropMenuButton views. getView reuses the
 * recycled view as a button and copies the icon, text, red count and its visibility flag from the
 * item at that position. It also records the button under that position in a lazily created
 * SparseArray.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.dingtalk.fileselector.FileFilterDropMenuButton;

import java.util.List;

public class FileFilterMenuAdapter extends BaseAdapter {
    private Context context;
    private List<FilterMenuItem> items;
    private SparseArray<FileFilterDropMenuButton> buttonCache;

    public FileFilterMenuAdapter(Context context, List<FilterMenuItem> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Missing data or an out-of-range position gives null instead of throwing.
        return this.items != null && position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileFilterDropMenuButton button;
        if (convertView == null) {
            button = new FileFilterDropMenuButton(this.context);
        } else {
            // The recycled view is cast directly, so it must be a button that this adapter
            // produced.
            button = (FileFilterDropMenuButton) convertView;
        }

        if (this.buttonCache == null) {
            this.buttonCache = new SparseArray<>();
        }

        // append replaces any existing entry for the same position, so each key holds the button
        // last bound there; one recycled button can sit under several keys.
        this.buttonCache.append(position, button);
        if (this.items != null && position >= 0 && position < this.items.size()) {
            FilterMenuItem data = this.items.get(position);
            button.setIcon(data.iconRes);
            button.setText(data.itemText);
            button.setRedCount(data.redCount);
            button.setRedCountNumberShow(data.showRedCount);
        } else {
            button.setIcon(0);
            button.setText("");
            button.setRedCount(0);
        }

        return button;
    }

    public static class FilterMenuItem {
        public int itemId;
        public String itemText;
        public int iconRes;
        public int redCount;
        public boolean showRedCount;

        public FilterMenuItem(int itemId, String itemText, int iconRes, int redCount, boolean showRedCount) {
            this.itemId = itemId;
            this.itemText = itemText;
            this.iconRes = iconRes;
            this.redCount = redCount;
            this.showRedCount = showRedCount;
        }

        /**
         * The shorter constructors default the red count to 0 with the count hidden, and the icon
         * to 0.
         */
        public FilterMenuItem(int itemId, String itemText, int iconRes) {
            this(itemId, itemText, iconRes, 0, false);
        }

        public FilterMenuItem(int itemId, String itemText) {
            this(itemId, itemText, 0);
        }
    }
}
