/*
 * List adapter over string resource ids, one row per id, with an optional enabled flag per row and
 * one selected index. Rows are drawn by BaseModeHolder, which calls setSelectedIndex back when a
 * row is clicked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseSelectModeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Passed to every row as its important flag, which decides the divider layout.
     */
    private boolean firstSpecial;
    private List<Integer> desResIds;
    private int selectedIndex;
    private List<Boolean> enables;

    public BaseSelectModeAdapter(Context context, List<Integer> desResIds, List<Boolean> enables, int selectedIndex) {
        this.context = context;
        this.desResIds = desResIds;
        this.enables = enables;
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        return this.desResIds == null ? 0 : this.desResIds.size();
    }

    public Object getItem(int position) {
        return (this.desResIds == null || position < 0 || position >= this.desResIds.size()) ? null : this.desResIds.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored as the view's tag. A missing, short or null entry in enables leaves
     * the row enabled. index must be below getCount, because desResIds is read without a bounds
     * check.
     */
    public View getView(final int index, View convertView, ViewGroup parent) {
        BaseModeHolder holder;
        if (convertView == null) {
            holder = new BaseModeHolder(this.context, this);
            convertView = holder.createView();
            holder.bindViews(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (BaseModeHolder) convertView.getTag();
        }
        boolean enable = true;
        if (!(this.enables == null || index < 0 || index >= this.enables.size() || this.enables.get(index) == null)) {
            enable = this.enables.get(index).booleanValue();
        }
        holder.bindData(index, this.desResIds.get(index), this.selectedIndex, this.firstSpecial, enable);
        return convertView;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Stores the new index and makes the list rebind every visible row, which moves the highlight
     * colour and the check icon.
     */
    void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
