/*
 * Single-choice group that pairs views with values by position: the view added at index i stands
 * for values[i]. Clicking a view selects it and reports its value; with canCancel, clicking the
 * selected view clears the selection and reports a cancel instead. select() changes the selection
 * silently.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项组
 */
public class SelectionGroup {
    private String key;
    private Object[] values;
    private List<View> views = new ArrayList<View>();
    private OnCancelListener cancelListener;
    private OnSelectListener selectListener;
    private View.OnClickListener clickListener = new SelectionClickListener();
    private boolean canCancel = false;
    
    public SelectionGroup(@NonNull String key, @NonNull Object[] values) {
        this.key = key;
        this.values = values;
    }
    
    public interface OnSelectListener {
        public void onSelect(String key, Object value);
    }

    public interface OnCancelListener {
        public void onCancel(String key, Object value);
    }

    public void addView(View v) {
        if (v != null) {
            v.setOnClickListener(clickListener);
            // The tag stores the view's position and is read back on click. Because it reflects
            // the order views are added, views must be added in the same order as values.
            v.setTag(views.size());
            views.add(v);
        }
    }
    
    public void select(Object data) {
        if (data != null) {
            int index = indexOf(data);
            // A value not in the array gives index -1, which deselects every view.
            updateSelection(index, false);
        }
    }
    
    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    private void updateSelection(int index, boolean notifyChange) {
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Exactly one view is selected, or none when the index is -1 or beyond the view count.
            v.setSelected(index == i);
        }
        // Only clicks notify. A view with no matching value (index ≥ values.length) is selected
        // visually, but no listener is called.
        if (notifyChange
                && selectListener != null
                && values != null
                && index >= 0 && index < values.length) {
            selectListener.onSelect(key, values[index]);
        }
    }
    
    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
    
    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    private int indexOf(Object data) {
        int index = -1;
        if (data != null && values != null) {
            for (int i = 0; i < values.length; i++) {
                if (data.equals(values[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    class SelectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int index = (int) tag;
                // Cancelling needs canCancel and an already-selected view; otherwise the click
                // simply reselects the view.
                if (canCancel && v.isSelected()) {
                    if (cancelListener != null) {
                        Object value = (values != null && index >= 0 && index < values.length) ? values[index] : null;
                        cancelListener.onCancel(key, value);
                    }
                    // -1 clears every view, and because it is out of range the select listener is
                    // not called afterwards.
                    index = -1;
                }
                updateSelection(index, true);
            }
        }
    }
}
