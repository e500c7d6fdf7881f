package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an EmotionListView: the emotions numColumns to a row, one EmotionListItemView a row, the
 * header on the first row and a bottom line under the last; clicks go to the listener.
 */
public class EmotionListAdapter extends BaseAdapter {

    private final Context context;
    private final EmotionGridView.EmotionClickListener listener;
    private final List<EmotionGridView.EmotionItem> items = new ArrayList<>();
    private int numColumns = 1;
    private int columnWidth;
    private int rowHeight;

    public EmotionListAdapter(Context context, EmotionGridView.EmotionClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setColumnConfig(int numColumns, int columnWidth, int rowHeight) {
        this.numColumns = Math.max(1, numColumns);
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
        notifyDataSetChanged();
    }

    public void setData(List<EmotionGridView.EmotionItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items.size() + numColumns - 1) / numColumns;
    }

    @Override
    public List<EmotionGridView.EmotionItem> getItem(int position) {
        int start = position * numColumns;
        return items.subList(start, Math.min(items.size(), start + numColumns));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionListItemView row = convertView instanceof EmotionListItemView
                ? (EmotionListItemView) convertView : new EmotionListItemView(context);
        row.setListener(listener);
        row.setItems(getItem(position));
        row.updateLayout(position == 0, numColumns, columnWidth, rowHeight, position == getCount() - 1);
        return row;
    }
}
