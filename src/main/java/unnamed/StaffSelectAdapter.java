/*
 * A RecyclerView adapter that shows a staff list, tracks which account ids are selected and
 * reports taps to an OnStaffClickListener. Each row's status string comes from the disabled,
 * required and selected id lists plus selectCount measured against maxSelectCount, and the same
 * rules gate clicks. Holders are plain LinearLayouts wrapping a ContactStaffSelectItemView whose
 * show type is fixed when the holder is created. selectCount is set only through setSelection;
 * clicks and selectAll change selectedIds alone.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 员工项克适配器
 */
public class StaffSelectAdapter extends RecyclerView.Adapter {

    /**
     * holder 中持有布局View
     */
    class StaffViewHolder extends RecyclerView.ViewHolder {

        ContactStaffSelectItemView selectItemView;

        StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            selectItemView = new ContactStaffSelectItemView(itemView.getContext());
            int showType;
            // Show type is 0 outside select mode or when staff selection is off; otherwise it is 4
            // for multi-choice and 3 for single choice. It is computed once per holder from the
            // adapter's fields at creation.
            if (!isSelectMode || !enableSelectStaff) {
                showType = 0;
            } else {
                showType = multiChoose ? 4 : 3;
            }
            selectItemView.setShowType(showType);
            LinearLayout linearLayout = (LinearLayout) itemView;
            linearLayout.addView(selectItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    public interface OnStaffClickListener {
        void onStaffClick(View v, Staff staff, boolean active);
    }

    /**
     * 表中的数据
     */
    private List<Staff> staffList;

    /**
     * Account ids as strings, copied from the params so that toggles here do not change the
     * caller's list.
     */
    private Set<String> selectedIds;

    private List<String> requiredIds;

    private List<String> disabledIds;

    /**
     * The selection count supplied by setSelection, compared with maxSelectCount both for display
     * and for clicks.
     */
    private int selectCount;

    private int maxSelectCount;

    private String visibilityType;

    private boolean isSelectMode;

    private boolean multiChoose;

    private boolean enableSelectStaff;

    private OnStaffClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStaffViewHolder((StaffViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        return createStaffViewHolder(group, viewType);
    }

    public StaffSelectAdapter(List<Staff> staffs, ContactSelectExternalParams params) {
        this.staffList = staffs;
        this.requiredIds = params.requiredStaffList;
        this.selectedIds = new HashSet<>(params.selectedStaffList);
        this.disabledIds = params.disableStaffList;
        this.visibilityType = params.visibilityType;
        this.maxSelectCount = params.maxSelectCount;
        this.isSelectMode = params.isSelectMode;
        this.multiChoose = params.supportMultiChoose;
        this.enableSelectStaff = params.enableSelectStaff;
    }

    @NonNull
    public StaffViewHolder createStaffViewHolder(@NonNull ViewGroup viewGroup, int position) {
        LinearLayout itemView = new LinearLayout(viewGroup.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StaffViewHolder(itemView);
    }

    public void bindStaffViewHolder(@NonNull StaffViewHolder staffViewHolder, int position) {
        // A null entry returns early and leaves the holder's previous content and click listener
        // in place.
        Staff staff = staffList.get(position);
        if (staff == null) {
            return;
        }
        String selectStatus;
        // Order matters: disabled takes precedence over required, and required over selected. At
        // the cap, for example selectCount 5 of maxSelectCount 5, selected rows show "select" and
        // all others show "invisible".
        if (disabledIds != null && disabledIds.contains(String.valueOf(staff.getAccountId()))) {
            selectStatus = "invisible";
        } else if (requiredIds != null && requiredIds.contains(String.valueOf(staff.getAccountId()))) {
            selectStatus = "disable";
        } else if (selectCount < maxSelectCount) {
            selectStatus = selectedIds.contains(String.valueOf(staff.getAccountId())) ? "select" : "unSelect";
        } else {
            if (selectedIds.contains(String.valueOf(staff.getAccountId()))) {
                selectStatus = "select";
            } else {
                selectStatus = "invisible";
            }
        }
        staffViewHolder.selectItemView.bindStaff(staff, selectStatus, visibilityType);
        staffViewHolder.itemView.setOnClickListener(v -> {
            // Required and disabled staff ignore taps. At the cap, only already-selected staff
            // respond, so they can still be deselected.
            if ((requiredIds != null && requiredIds.contains(String.valueOf(staff.getAccountId())))
                    || (disabledIds != null && disabledIds.contains(String.valueOf(staff.getAccountId())))) {
                return;
            }
            if (selectCount >= maxSelectCount && !selectedIds.contains(String.valueOf(staff.getAccountId()))) {
                return;
            }
            // 如果存在服务组，需要进行鉴权判断
            if (!TextUtils.isEmpty(visibilityType) && staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
                List<Staff.OperatorModel> serviceTypes = staff.getVisibilityModel().getServiceTypeModels();
                if (serviceTypes != null) {
                    for (int i = 0; i < serviceTypes.size(); i++) {
                        String serviceTypeCode = serviceTypes.get(i).getServiceTypeCode();
                        if (visibilityType.equals(serviceTypeCode)) {
                            return;
                        }
                    }
                }
            }
            // In single-choice mode, select stays true and selectedIds is left unchanged; the
            // listener receives every allowed tap as active.
            boolean select = true;
            if (multiChoose) {
                if (selectedIds.contains(String.valueOf(staff.getAccountId()))) {
                    selectedIds.remove(String.valueOf(staff.getAccountId()));
                    select = false;
                } else {
                    selectedIds.add(String.valueOf(staff.getAccountId()));
                }
                // Rebinds just this row so its status reflects the toggled id.
                notifyItemChanged(position);
            }
            if (listener != null) {
                listener.onStaffClick(v, staff, select);
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffList == null ? 0 : staffList.size();
    }

    /**
     * RecyclerView pools holders by view type, so returning a different type after setMultiChoose
     * makes it create new holders whose show type matches the new mode.
     */
    @Override
    public int getItemViewType(int position) {
        return multiChoose ? 1 : 0;
    }

    public void setStaffList(List<Staff> staffs) {
        this.staffList = staffs;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selected ids in place and rebinds all rows with the new selectCount.
     */
    public void setSelection(List<String> selectedIds, int selectCount) {
        this.selectCount = selectCount;
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public void setOnStaffClickListener(OnStaffClickListener listener) {
        this.listener = listener;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        notifyDataSetChanged();
    }

    /**
     * Adding counts only ids not already selected and stops once selectCount plus the new ids
     * reaches maxSelectCount. For example, selectCount 2, maxSelectCount 5 and ten unselected
     * staff select the first three. Nothing is added when the count is already at the cap, and
     * rows are considered regardless of the required or disabled ids.
     */
    public void selectAll(boolean select) {
        if (select) {
            if (selectCount < maxSelectCount) {
                int count = selectCount;
                for (Staff staff : staffList) {
                    if (selectedIds.add(String.valueOf(staff.getAccountId()))) {
                        count++;
                    }
                    if (count >= maxSelectCount) {
                        break;
                    }
                }
            }
        } else {
            // Removes the id of each listed staff, including ids that arrived through
            // setSelection.
            for (Staff staff : staffList) {
                selectedIds.remove(String.valueOf(staff.getAccountId()));
            }
        }
        notifyDataSetChanged();
    }
}
