/*
 * RecyclerView adapter with exactly one item, whose view is the FrameLayout passed to the
 * constructor.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameAdapter extends RecyclerView.Adapter {
    private FrameLayout content;

    public FrameAdapter(FrameLayout content) {
        this.content = content;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every holder wraps the same content view, so this only works while a single holder
        // exists and the view has no other parent.
        return new FrameViewHolder(content);
    }

    /**
     * Nothing to bind here, because the content is fixed at construction.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView;
        }
    }
}
