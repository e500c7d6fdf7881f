/*
 * Builds ListPopup instances. create makes one of the given width with wrap-content height.
 * createWithAdapter puts an adapter-backed TaurusWrapContentListView into it, limited by maxHeight
 * and drawn without scrollbar or dividers.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.taurus.todo.kit.view.popup.TaurusWrapContentListView;

public class PopupFactory {

    public static ListPopup create(Context context, int width) {
        return new ListPopup(context, width,

                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static ListPopup createWithAdapter(Context context, int width, int maxHeight, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView list = new TaurusWrapContentListView(context, maxHeight);
        list.setAdapter(adapter);
        list.setVerticalScrollBarEnabled(false);
        list.setOnItemClickListener(listener);
        list.setDivider(null);
        // The popup returned by setContentView is the result, so the caller receives the popup
        // with its list already attached.
        return create(context, width).setContentView(list);
    }
}
