/*
 * Supplies DragSortListView with the floating image shown while a row is dragged. The on-screen
 * row is snapshotted into a bitmap and shown in one ImageView that is reused across drags. When
 * the drag ends, the image is cleared and the bitmap recycled unless DoraemonSwitch forbids
 * recycling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.views.DragSortListView;
import com.alibaba.doraemon.DoraemonSwitch;

public class DragFloatViewManager implements DragSortListView.FloatViewManager {

    private ImageView floatView;
    private Bitmap dragBitmap;

    private ListView listView;
    private int backgroundColor = Color.BLACK;

    public DragFloatViewManager(ListView listView) {
        this.listView = listView;
    }

    /**
     * Sets the background color of the floating View.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Creates the floating View from a snapshot of the list item at the given position.
     */
    @Override
    public View onCreateFloatView(int position) {
        // position is a data position, so header rows are added and the first visible position
        // subtracted to get the child index; position 5 with one header and first visible 3 gives
        // child 3.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());

        // The row is off screen, so no float view is created.
        if (v == null) {
            return null;
        }
        v.setPressed(false);
        v.setDrawingCacheEnabled(true);
        // Copies the cache so the image outlives disabling the cache on the next line.
        dragBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        if(floatView == null)
            floatView = new ImageView(listView.getContext());
        floatView.setBackgroundColor(backgroundColor);
        floatView.setPadding(0, 0, 0, 0);
        floatView.setImageBitmap(dragBitmap);
        floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

        return floatView;
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);

        if (DoraemonSwitch.isBitmapRecycleForbidden()) {
        } else {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }
}
