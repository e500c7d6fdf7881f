/*
 * Scroll callbacks shaped like AbsListView.OnScrollListener, with the Fragment that owns the list
 * passed along.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public interface ScrollListener2 {

    public void onScrollStateChanged(Fragment fragment, AbsListView view, int scrollState);

    public void onScroll(Fragment fragment, AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
