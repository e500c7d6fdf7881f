/*
 * Adapter that shows only the organization entries of a mixed contact list, one OrgViewHolder row
 * per organization. setData filters the models into items. bindItemView fills each row and wires
 * taps to the base class's toggleSelection, then bindDepartmentItemState sets the selected and
 * enabled flags from the selected, required and disabled lists.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织选择项数据Adapter
 */

public class OrganizationSelectAdapter extends ContactSelectBaseAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((BaseViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 构造方法
     * @param data 组织数据
     * @param selectedContacts 已经选择的数据
     * @param requiredContacts 锁定数据（无法从UI层取消）
     * @param disabledContacts 禁用数据（无法从UI层选中）
     * @param selectExternalParams 选择模式的相关参数
     */
    public OrganizationSelectAdapter(List<ContactSelectModel> data, List<ContactSelectModel> selectedContacts, List<ContactSelectModel> requiredContacts, List<ContactSelectModel> disabledContacts,
                                     ContactSelectExternalParams selectExternalParams) {
        super(data, selectedContacts, requiredContacts, disabledContacts, selectExternalParams);
    }

    /**
     * A null list leaves items as they were; otherwise items is reused and refilled with only
     * models that have an organization, e.g. 3 staff and 2 organizations give 2 rows.
     */
    @Override
    public void setData(List<ContactSelectModel> data) {
        if (data != null) {
            if (items == null) {
                items = new ArrayList<>(data.size());
            } else {
                items.clear();
            }
            for (ContactSelectModel model : data) {
                if (model.getOrganization() != null) {
                    items.add(model);
                }
            }
        }
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_complex_search_org_item, null);
        return new OrgViewHolder(itemView);
    }

    /**
     * Every row is created as an OrgViewHolder, so the cast holds.
     */
    public void bindItemView(@NonNull BaseViewHolder viewHolder, int position) {
        final ContactSelectModel departmentModel = items.get(position);
        OrgViewHolder customServiceViewHolder = (OrgViewHolder) viewHolder;

        // label
        if (customServiceViewHolder.labelView == null) {
            // The label is inflated once per holder and afterwards only shown or hidden; it shows
            // on the first row of a group.
            customServiceViewHolder.labelView = customServiceViewHolder.labelViewStub.inflate();
        }
        customServiceViewHolder.labelView.setVisibility(isFirstOfGroup(position) ? View.VISIBLE : View.GONE);

        customServiceViewHolder.departmentView.setData(departmentModel.getOrganization());
        // The listener is set on each bind so it captures the model currently at this position.
        customServiceViewHolder.departmentView.setOnClickListener(v -> toggleSelection(v, departmentModel));
        bindDepartmentItemState(customServiceViewHolder.departmentView, departmentModel);
    }
}
