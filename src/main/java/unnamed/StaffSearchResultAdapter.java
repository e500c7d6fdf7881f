/*
 * Shows only the staff entries of a contact list, each with a lazily inflated label and a staff
 * item view whose state is set by the base adapter. setData filters the incoming list into the
 * base class's items. Binding wires two operations to the staff-operate listener and an item click
 * to the base class's selection toggle.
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

public class StaffSearchResultAdapter extends ContactSelectBaseAdapter {

    public StaffSearchResultAdapter(List<ContactSelectModel> results, List<ContactSelectModel> selectedContacts,
                                    List<ContactSelectModel> requiredContacts, List<ContactSelectModel> disableContacts,
                                    ContactSelectExternalParams selectExternalParams) {
        super(results, selectedContacts, requiredContacts, disableContacts, selectExternalParams);
    }

    @Override
    protected void setData(List<ContactSelectModel> data) {
        // A null list leaves the current items untouched; otherwise items are cleared and
        // refilled, so an organization-only list gives an empty adapter. For example, [staff A,
        // org B, staff C] gives items [A, C].
        if (data == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>(data.size());
        } else {
            items.clear();
        }
        for (ContactSelectModel contactSelectModel : data) {
            if (contactSelectModel.getStaff() == null) {
                continue;
            }
            items.add(contactSelectModel);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createStaffViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindStaffViewHolder((BaseViewHolder) viewHolder, i);
    }

    @NonNull
    public BaseViewHolder createStaffViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_complex_search_staff_item, null);
        return new StaffViewHolder(view);
    }

    public void bindStaffViewHolder(@NonNull BaseViewHolder complexSearchViewHolder, int position) {
        ContactSelectModel model = items.get(position);
        StaffViewHolder viewHolder = (StaffViewHolder) complexSearchViewHolder;
        // The stub is inflated once per holder and the inflated view is kept, so a recycled holder
        // reuses it; only its visibility is set on each bind.
        if (viewHolder.labelView == null) {
            viewHolder.labelView = viewHolder.labelViewStub.inflate();
        }
        viewHolder.labelView.setVisibility(isFirst(position) ? View.VISIBLE : View.GONE);
        bindStaffItemState(viewHolder.staffView, model);
        viewHolder.staffView.setOnItemClickListener((v, operateType) -> {
            if (staffOperateListener == null) {
                return;
            }
            // "phoneCall" maps to operation 0 and "sendMsg" to 1; other types are ignored, as is
            // every type when no listener is set.
            switch (operateType) {
                case "phoneCall":
                    staffOperateListener.onStaffOperate(v, model.getStaff(), 0);
                    break;
                case "sendMsg":
                    staffOperateListener.onStaffOperate(v, model.getStaff(), 1);
                    break;
                default:
                    break;
            }
        });
        viewHolder.staffView.setOnClickListener(item -> toggleSelection(item, model));
    }

}
