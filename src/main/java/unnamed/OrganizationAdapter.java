/*
 * Binds a list of organizations to department item views and tracks which ones are selected by
 * organization code. Selection starts from the external parameters' selected list.
 * setOrganizationsWithSelection later replaces it and also sets the count used for the maximum
 * check. When organization selection is enabled, a click toggles the code in multi-choose mode or
 * reports a selection in single-choose mode, then passes the result to the click listener.
 * Disabled and required codes cannot be changed, and each bind sets the item's selected and
 * enabled state from these code lists and the count.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter {

    private List<Organization> organizations;
    private OnDepartmentClickListener departmentClickListener;
    private OnDepartmentLowerLevelClickListener lowerLevelClickListener;

    private List<String> requiredCodes;
    private List<String> disabledCodes;
    /**
     * Codes of the selected organizations. In multi-choose mode, clicks add and remove codes here;
     * single-choose clicks leave it unchanged.
     */
    private List<String> selectedCodes = new ArrayList<>();
    private boolean enableSelectOrg;
    private int maxSelectCount;
    private boolean multiChoose;
    /**
     * The count last passed to setOrganizationsWithSelection. It starts at 0 and clicks here never
     * change it, so the limit check uses the last reported count.
     */
    private int selectedSize;

    public OrganizationAdapter(List<Organization> organizations, ContactSelectExternalParams externalParams) {
        this.organizations = organizations;
        requiredCodes = externalParams.requiredOrgList;
        disabledCodes = externalParams.disableOrgList;
        enableSelectOrg = externalParams.enableSelectOrg;
        maxSelectCount = externalParams.maxSelectCount;
        multiChoose = externalParams.supportMultiChoose;
        selectedCodes.addAll(externalParams.selectedOrgList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createDepartmentViewHolder(viewGroup, i);
    }

    @NonNull
    public DepartmentViewHolder createDepartmentViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DepartmentViewHolder(new DepartmentSelectItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindDepartmentViewHolder((DepartmentViewHolder) viewHolder, i);
    }


    public void bindDepartmentViewHolder(@NonNull DepartmentViewHolder viewHolder, int position) {
        Organization organization = organizations.get(position);
        viewHolder.itemView.setData(organization);
        if (enableSelectOrg) {
            viewHolder.itemView.setOnClickListener((v) -> {
                // Clicks are ignored for disabled or required codes, and for an unselected code
                // once the count has reached the limit. For example, with maxSelectCount 5 and
                // selectedSize 5, a click on an unselected item returns here, while a click on a
                // selected one goes on and can deselect it.
                if (disabledCodes.contains(organization.getCode())
                        || requiredCodes.contains(organization.getCode())
                        || !selectedCodes.contains(organization.getCode()) && selectedSize >= maxSelectCount) {
                    return;
                }
                // With no listener set, a click changes nothing, not even the item's look.
                if (departmentClickListener != null) {
                    boolean changed = false;
                    // changed is true when the code was not selected before this click.
                    if (!selectedCodes.contains(organization.getCode())) {
                        changed = true;
                    }
                    boolean selected;
                    if (multiChoose) {
                        if (changed) {
                            selectedCodes.add(organization.getCode());
                            selected = true;
                        } else {
                            selected = false;
                            selectedCodes.remove(organization.getCode());
                        }
                    } else {
                        // Single choice always reports a selection and does not record the code.
                        selected = true;
                    }
                    viewHolder.itemView.setSelected(selected);
                    departmentClickListener.onDepartmentClick(v, organization, selected);
                }
            });
        }

        viewHolder.itemView.setLowerLevelClickListener((v) -> {
            if (lowerLevelClickListener != null) {
                lowerLevelClickListener.onDepartmentLowerLevelClick(v, organization);
            }
        });
        // Selection from the codes is applied first; the branches below can override it, and the
        // limit check reads it back.
        viewHolder.itemView.setSelected(selectedCodes.contains(organization.getCode()));

        // Disabled takes priority over required, so a code in both lists shows as unselected and
        // disabled.
        if (disabledCodes.contains(organization.getCode())) {
            viewHolder.itemView.setSelected(false);
            viewHolder.itemView.setEnabled(false);
        } else if (requiredCodes.contains(organization.getCode())) {
            viewHolder.itemView.setEnabled(false);
            viewHolder.itemView.setSelected(true);
        } else {
            // Under the limit every other item is enabled; at or above it, only items already
            // selected stay enabled.
            if (selectedSize < maxSelectCount) {
                viewHolder.itemView.setEnabled(true);
            } else {
                if (viewHolder.itemView.isSelected()) {
                    //已达到最大选择数时，已选中的部门仍可点击取消
                    viewHolder.itemView.setEnabled(true);
                } else {
                    viewHolder.itemView.setEnabled(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    public void setDepartmentClickListener(OnDepartmentClickListener departmentClickListener) {
        this.departmentClickListener = departmentClickListener;
    }

    public void setDepartmentLowerLevelClickListener(OnDepartmentLowerLevelClickListener listener) {
        this.lowerLevelClickListener = listener;
    }

    /**
     * Selects every code in the current list, or clears the selection; selectedSize is left as it
     * is.
     */
    public void selectAll(boolean checked) {
        if (checked) {
            selectedCodes.clear();
            for (Organization organization : organizations) {
                selectedCodes.add(organization.getCode());
            }
        } else {
            selectedCodes.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The list given here is the selection, not the displayed data: its codes replace
     * selectedCodes, while the displayed organizations stay the same. dataCount becomes the count
     * used for the limit check.
     */
    public void setOrganizationsWithSelection(List<Organization> organizations, int dataCount) {
        this.selectedSize = dataCount;
        selectedCodes.clear();
        for (Organization organization : organizations) {
            selectedCodes.add(organization.getCode());
        }
        notifyDataSetChanged();
    }


    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        DepartmentSelectItemView itemView;

        DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = (DepartmentSelectItemView) itemView;
            this.itemView.setShowType(enableSelectOrg ? (multiChoose ? 4 : 3) : 0);
        }
    }

    public interface OnDepartmentClickListener {
        void onDepartmentClick(View view, Organization organization, boolean isClickSelect);
    }

    public interface OnDepartmentLowerLevelClickListener {
        void onDepartmentLowerLevelClick(View view, Organization organization);
    }
}
