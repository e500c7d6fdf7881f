/*
 * Base adapter for contact selection lists. It holds the displayed items and three lookup lists:
 * selected, required (locked) and disabled. Subclasses fill items through setData, which the
 * constructor calls before the lists and params are assigned. Rows are bound with the state
 * helpers here, which map membership in those lists and the maxSelectCount limit to icons or
 * selected and enabled flags. toggleSelection applies a tap to the selected list and reports it to
 * the OnContactSelectListener, and the inner view holders read selectParams to pick a show type
 * for the staff and department views.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人相关业务Adapter基类
 */

public abstract class ContactSelectBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown; filled by the subclass's setData.
     */
    protected List<ContactSelectModel> items;

    /**
     * Count toggleSelection checks against the limit; set only by setSelectedContacts and 0 until
     * then, while the binding helpers use selectedContacts.size() instead.
     */
    private int selectedCount;

    /**
     * toggleSelection mutates this in place, and a non-null list passed in is kept by reference,
     * so the caller shares it.
     */
    protected List<ContactSelectModel> selectedContacts;
    protected List<ContactSelectModel> disabledContacts;
    protected List<ContactSelectModel> requiredContacts;
    protected ContactStaffSearchListAdapter.OnStaffOperateListener staffOperateListener;
    protected ContactComplexSearchView.OnContactSelectListener contactSelectListener;
    protected ContactSelectExternalParams selectParams;

    /**
     * 构造方法
     * @param data 全量数据
     * @param selectedContacts 已经选择的数据
     * @param requiredContacts 锁定的数据
     * @param disabledContacts 禁用的数据
     * @param selectExternalParams 联系人选择外部参数
     */
    public ContactSelectBaseAdapter(List<ContactSelectModel> data, List<ContactSelectModel> selectedContacts, List<ContactSelectModel> requiredContacts, List<ContactSelectModel> disabledContacts,
                                    ContactSelectExternalParams selectExternalParams) {
        // setData runs before selectParams and the three lists are assigned, so a subclass setData
        // must not touch them.
        setData(data);
        selectParams = selectExternalParams;
        this.selectedContacts = selectedContacts == null ? new ArrayList<>(0) : selectedContacts;
        this.requiredContacts = requiredContacts == null ? new ArrayList<>(0) : requiredContacts;
        this.disabledContacts = disabledContacts == null ? new ArrayList<>(0) : disabledContacts;
    }

    /**
     * 更新数据
     * @param data data
     */
    public void updateData(List<ContactSelectModel> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /**
     * Checks run in order: locked or disabled rows are ignored, then a tap counts only if the row
     * is selected or the count is under the limit, then hidden staff are ignored.
     */
    protected void toggleSelection(View view, ContactSelectModel model) {

        // 如果是系统锁定数据，则无法变更选择状态，也无法被选中
        if (requiredContacts.contains(model) || disabledContacts.contains(model)) {
            return;
        }

        // 如果当前被选已经超过上限，则无法激活可选员工，只能取消已经选择的员工
        if (selectedContacts.contains(model) || selectedCount < selectParams.maxSelectCount) {
            boolean select = selectedContacts.contains(model);
            // Staff that refuse being pulled into a group chat stay unchanged and nothing is
            // reported.
            if (model.getStaff() != null && isStaffHidden(model.getStaff())) {
                return;
            }
            // Multi-choose toggles membership and reports the new state; single choice leaves the
            // list untouched and always reports true.
            if(selectParams.supportMultiChoose) {
                if (select) {
                    selectedContacts.remove(model);
                    select = false;
                } else {
                    selectedContacts.add(model);
                    select = true;
                }
            } else {
                select = true;
            }
            if (contactSelectListener != null) {
                contactSelectListener.onContactSelected(view, model, select);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list reference (null becomes empty) and the count independently, so size need
     * not equal contacts.size().
     */
    public void setSelectedContacts(List<ContactSelectModel> contacts, int size) {
        this.selectedContacts = contacts == null ? new ArrayList<>(0) : contacts;
        selectedCount = size;
        notifyDataSetChanged();
    }

    abstract protected void setData(List<ContactSelectModel> data);

    public void setStaffOperateListener(ContactStaffSearchListAdapter.OnStaffOperateListener staffOperateListener) {
        this.staffOperateListener = staffOperateListener;
    }

    public void setContactSelectListener(ContactComplexSearchView.OnContactSelectListener contactSelectListener) {
        this.contactSelectListener = contactSelectListener;
    }

    protected boolean isFirst(int position) {
        return position == 0;
    }

    protected boolean isLastOfGroup(int position) {
        // A row ends its group when it is the last item or the next row has view type 2; e.g.
        // types [1,1,2,1] make positions 1 and 3 the last of their groups.
        return position == (items.size() - 1) || getItemViewType(position + 1) == 2;
    }

    protected boolean isFirstOfGroup(int position) {
        // A row starts a group when it is first or the previous row has view type 2; with types
        // [1,1,2,1] that is positions 0 and 3.
        return position == 0 || getItemViewType(position - 1) == 2;
    }

    protected boolean isLast(int position) {
        return position == (items.size() - 1);
    }

    /**
     * Precedence is disabled, then required, then the limit: disabled rows get invisible and
     * required ones disable. Below maxSelectCount rows show select or unSelect; at or above it
     * unselected rows also get invisible.
     */
    protected void bindStaffItemState(ContactStaffSelectItemView staffView, ContactSelectModel staffModel) {
        String iconType;
        if (disabledContacts.contains(staffModel)) {
            iconType = "invisible";
        } else if (requiredContacts.contains(staffModel)) {
            iconType = "disable";
        } else if (selectedContacts.size() < selectParams.maxSelectCount) {
            if (selectedContacts.contains(staffModel)) {
                iconType = "select";
            } else {
                iconType = "unSelect";
            }
        } else {
            if (selectedContacts.contains(staffModel)) {
                iconType = "select";
            } else {
                iconType = "invisible";
            }
        }

        staffView.bindStaff(staffModel.getStaff(), iconType, selectParams.visibilityType);
    }

    /**
     * Same precedence as bindStaffItemState: disabled rows are unselected and not enabled,
     * required rows selected but not enabled, and once the limit is reached only already-selected
     * rows stay enabled.
     */
    protected void bindDepartmentItemState(DepartmentSelectItemView departmentView, ContactSelectModel departmentModel) {
        if (disabledContacts.contains(departmentModel)) {
            departmentView.setSelected(false);
            departmentView.setEnabled(false);
        } else if (requiredContacts.contains(departmentModel)) {
            departmentView.setSelected(true);
            departmentView.setEnabled(false);
        } else if (selectedContacts.size() < selectParams.maxSelectCount) {
            departmentView.setSelected(selectedContacts.contains(departmentModel));
            departmentView.setEnabled(true);
        } else {
            if (selectedContacts.contains(departmentModel)) {
                departmentView.setSelected(true);
                departmentView.setEnabled(true);
            } else {
                departmentView.setSelected(false);
                departmentView.setEnabled(false);
            }
        }
    }

    /**
     * True only when visibilityType is GROUP_CHAT_PULL_INVALID, the staff's visibility model is
     * present and not visible, and one of its service type codes equals that same value.
     */
    private boolean isStaffHidden(Staff staff) {
        if(TextUtils.equals(selectParams.visibilityType, "GROUP_CHAT_PULL_INVALID") &&
                staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
            //判断自己对这个员工没有拉群权限
            List<Staff.OperatorModel> serviceTypeModels = staff.getVisibilityModel().getServiceTypeModels();
            if(serviceTypeModels != null) {
                for(int i=0; i<serviceTypeModels.size(); i++) {
                    //这个员工拒绝别人拉他到群里
                    String serviceType = serviceTypeModels.get(i).getServiceTypeCode();
                    if(TextUtils.equals(selectParams.visibilityType, serviceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class StaffViewHolder extends BaseViewHolder {
        public View labelView;
        public View extraView;
        public ViewStub labelViewStub;
        public ViewStub moreViewStub;
        public ContactStaffSelectItemView staffView;

        public StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            labelViewStub = itemView.findViewById(R.id.contact_complex_search_staff_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.contact_complex_search_staff_more_view_stub);
            staffView = itemView.findViewById(R.id.contact_complex_search_staff_view);

            // Staff show type is 4 for multi-choose selection, 3 for single selection, and 1 when
            // not in select mode or staff selection is off.
            staffView.setShowType(selectParams.isSelectMode && selectParams.enableSelectStaff ? selectParams.supportMultiChoose ? 4
                    : 3 : 1);
        }
    }

    public class OrgViewHolder extends BaseViewHolder {
        public View labelView;
        public ViewStub labelViewStub;
        public ViewStub moreViewStub;
        public View extraView;
        public DepartmentSelectItemView departmentView;

        public OrgViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.contact_complex_search_org_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.contact_complex_search_org_more_view_stub);
            departmentView = itemView.findViewById(R.id.contact_complex_search_org_view);

            // Department show type is 6 for multi-choose selection, 5 for single selection, and 1
            // when not in select mode or organization selection is off.
            departmentView.setShowType(
                    selectParams.isSelectMode && selectParams.enableSelectOrg ? selectParams.supportMultiChoose ? 6 : 5
                            : 1);

        }
    }

    public class SpacerViewHolder extends BaseViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Full-width spacer row with a fixed 12dp height.
            final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(itemView.getContext(), 12.0F));
            itemView.setLayoutParams(lp);
        }
    }
}
