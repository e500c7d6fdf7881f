/*
 * A RecyclerView holder that finds child views by id once and keeps them in a sparse-array cache.
 * It offers chainable setters for text and visibility, each going through getView. Each setter
 * returns the holder, so several calls can be written in one expression.
 */
package unnamed;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Modify Recycler.ViewHolder
 *
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * This cache is keyed by view id and is filled lazily by getView.
     */
    private final SparseArray<View> views; // View的缓存
    private final LinkedHashSet<Integer> childClickIds;
    private final LinkedHashSet<Integer> childLongClickIds;
    private final HashSet<Integer> pendingIds;

    @Deprecated
    public View rootView;
    private BaseQuickAdapter adapter;

    public BaseViewHolder2(View view) {
        super(view);
        rootView = view;

        this.views = new SparseArray();
        this.childClickIds = new LinkedHashSet();
        this.childLongClickIds = new LinkedHashSet();
        this.pendingIds = new HashSet();

    }

    public BaseViewHolder2 setText(@IdRes int viewId, CharSequence value) {
        TextView view = this.getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Hiding here uses GONE, so the view gives up its layout space. setInvisible uses INVISIBLE,
     * so the view keeps its space.
     */
    public BaseViewHolder2 setVisible(@IdRes int viewId, boolean visible) {
        View view = this.getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder2 setInvisible(@IdRes int viewId, boolean visible) {
        View view = this.getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder2 setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * accquire view with id
     *
     * @param viewId view id
     * @param <T>    view
     * @return view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // SparseArray.get returns null both for a missing key and for a stored null. So an id that
        // is absent from the item view is searched again on every call.
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        // The cast is unchecked. A mismatch shows up at the caller: for example, setText on an id
        // that is not a TextView throws ClassCastException.
        return (T) view;
    }
}
