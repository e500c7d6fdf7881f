package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the channel (service window) session list: the holder finds its views once, when it is
 * created, and binds a row's data each time the list shows it.
 */
public abstract class BaseServiceWindowViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseServiceWindowViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public abstract void bindViews(View view);

    public abstract void bind(T data);
}
