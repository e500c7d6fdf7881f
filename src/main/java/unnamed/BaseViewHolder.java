/*
 * Base RecyclerView holder. The subclass sets up its views in init() and fills them in bindData. A
 * click on the item view calls onItemClick with the item stored by setData.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {


    private T data;

    public BaseViewHolder(View view) {
        super(view);
        // init() runs inside this constructor, before the subclass's own field initializers, so it
        // must not depend on them.
        init();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the value last given to setData. bindItem does not store its item, so
                // this is null unless setData was called.
                onItemClick(view, data);
            }
        });
    }

    /**
     * Unchecked cast: if the caller's target type does not match the actual view class, a
     * ClassCastException appears at the assignment.
     */
    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * position is ignored; only bindData runs.
     */
    public void bindItem(T data, int position) {
        bindData(data);
    }

    protected void onItemClick(View view, T data) {
    }


    public final void setData(T data) {
        this.data = data;
    }


    protected final Context getContext() {
        return itemView.getContext();
    }

    protected abstract void init();


    public abstract void bindData(T data);
}
