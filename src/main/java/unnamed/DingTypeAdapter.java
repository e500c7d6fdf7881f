/*
 * Binds a list of ding types to DingTypeWidget rows and tracks one selected row, starting at index
 * 0. A tap selects its row, redraws every row and then notifies the optional click listener with
 * the widget, position and model.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.im.ding.components.crateding.model.DingTypeModel;
import com.alibaba.taurus.im.ding.components.crateding.widget.DingTypeWidget;

import java.util.List;

public class DingTypeAdapter extends RecyclerView.Adapter<DingTypeAdapter.DingTypeViewHolder> {

    /**
     * Index of the highlighted row; only setSelectedIndex changes it.
     */
    private int selectedIndex = 0;
    private List<DingTypeModel> dingTypes;
    private OnDingTypeClickListener itemClickListener;
    @Override
    public void onBindViewHolder(@NonNull DingTypeViewHolder dingTypeViewHolder, int i) {
        bindDingType(dingTypeViewHolder, i);
    }

    @Override
    @NonNull
    public DingTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public static interface OnDingTypeClickListener {
        void onDingTypeClick(DingTypeWidget view, int position, DingTypeModel dingType);
    }

    public DingTypeAdapter(List<DingTypeModel> dingTypeModels) {
        dingTypes = dingTypeModels;
    }

    @NonNull
    public DingTypeViewHolder newViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DingTypeViewHolder(new DingTypeWidget(viewGroup.getContext()));
    }


    /**
     * The click handler captures the position from bind time. It selects first and notifies
     * afterwards, so the listener sees the new selection.
     */
    public void bindDingType(@NonNull DingTypeViewHolder dingTypeViewHolder, int i) {
        final DingTypeModel dingTypeModel = dingTypes.get(i);
        dingTypeViewHolder.typeWidget.bind(dingTypeModel.name, dingTypeModel.desc, dingTypeModel.importantGrade);
        dingTypeViewHolder.typeWidget.setOnClickListener(view -> {
            DingTypeAdapter.this.setSelectedIndex(i);
            if(null != DingTypeAdapter.this.itemClickListener) {
                DingTypeAdapter.this.itemClickListener.onDingTypeClick(dingTypeViewHolder.typeWidget, i, dingTypeModel);
            }
        });
        dingTypeViewHolder.typeWidget.setSelected(selectedIndex == i);
    }

    /**
     * An index out of range keeps the old selection, but all rows are still rebound. With three
     * types, index 5 leaves the selection unchanged.
     */
    public void setSelectedIndex(int index) {
        if(index >= 0 && index < getItemCount()) {
            selectedIndex = index;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dingTypes == null ? 0 : dingTypes.size();
    }

    public void setOnItemClickListener(OnDingTypeClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    static class DingTypeViewHolder extends RecyclerView.ViewHolder {
        DingTypeWidget typeWidget;

        public DingTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view must be a DingTypeWidget, as newViewHolder always creates.
            typeWidget = (DingTypeWidget) itemView;
        }
    }

}
