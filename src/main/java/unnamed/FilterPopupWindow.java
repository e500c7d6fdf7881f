/*
 * Shows a filter list in a focusable popup as wide as the screen and at most eight 44dp rows tall.
 * Construction inflates the layout, wires the list to the adapter, sizes the window from the
 * adapter's count and installs a touch handler. A row click goes to the ItemClickListener and then
 * dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

public class FilterPopupWindow extends DDPopupWindow {
    private Context context;
    private View contentView;
    private ListView listView;
    private ItemClickListener itemClickListener;
    private FilterListAdapter adapter;
    private DismissListener dismissListener2 = null;

    public FilterPopupWindow(Context context, FilterListAdapter adapter) {
        super(context);
        this.adapter = adapter;
        // The adapter must be assigned first, since init reads it to size both the list and the
        // window.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = View.inflate(context, ResourceIds.LayoutIds.view_filter_layout, null);
        // Runs after the inflate because it looks up the list inside contentView.
        ensureHelper();
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(contentView);
        canShow();
        initTouchListener();
    }

    private void canShow(){
        int itemCount = 8;//默认设置的高度为8行
        setWidth(ToastUtils5.getScreenWidth(context));
        if(adapter != null && adapter.getCount() > 0){
            // Caps the row count at 8: 3 items give 3 × 44dp = 132dp and 12 items give 8 × 44dp =
            // 352dp. With a null or empty adapter the height is left unset.
            itemCount = adapter.getCount()<=itemCount?adapter.getCount():itemCount;
            int itemHeight = ToastUtils5.dpToPx(context, 44.0F);
            setHeight(itemCount * itemHeight);
        }
    }

    /**
     * Only refreshes the list contents; the window height computed at construction is not
     * recomputed.
     */
    public void getHostActivity(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 listView 的高度、适配器和点击事件
     */
    private void ensureHelper() {
        listView = (ListView) contentView.findViewById(ResourceIds.IdRes2.listview);

        //如果传的值大于8个显示8行高度的，如果小于显示自己的高度
        if(adapter != null && adapter.getCount() > 8){
            // The cast requires the list's parent in view_filter_layout to be a RelativeLayout.
            // Lists of eight items or fewer keep the height from the layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            int itemHeight = ToastUtils5.dpToPx(context, 44.0F);
            int listDeafultHeight = 8 * itemHeight;
            params.height = listDeafultHeight;
            listView.setLayoutParams(params);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aview, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The listener runs before dismiss, while the popup is still showing.
                    itemClickListener.onItemClick3(aview, view, position, id);
                }
                dismiss();
            }
        });
    }

    private void initTouchListener(){
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int height = contentView.getTop();
                int y = (int) motionEvent.getY();
                // Dismisses on a finger lift whose y, relative to contentView, is less than
                // contentView's top offset; returning true consumes every touch on the content
                // view.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public interface DismissListener{
        public abstract void onDismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(dismissListener2 != null){
            dismissListener2.onDismiss();
        }
    }

    /**
     * PopupWindow 列表点击的回调
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        public abstract void onItemClick3(AdapterView<?> aView, View view, int position, long id);
    }
}
