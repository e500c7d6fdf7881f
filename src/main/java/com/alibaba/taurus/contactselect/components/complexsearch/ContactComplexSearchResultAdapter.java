/*
 * Lays out combined search results in a RecyclerView. setData reorders the flat input into at most
 * three staff rows, an optional divider row, and at most three organization rows, while recording
 * the full count of each kind. getItemViewType tells the three row kinds apart by which model
 * field is set, and createItemViewHolder builds a matching holder. bindItemViewHolder fills that
 * holder and uses the stored counts to decide whether a group shows its more footer. Clicking a
 * footer reports the group's kind to OnMoreContactClickListener, and clicking a row goes through
 * toggleSelection.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds8;
import unnamed.ContactSelectBaseAdapter;

/**
 * 联系人综合搜索结果适配器
 */
public class ContactComplexSearchResultAdapter extends ContactSelectBaseAdapter {


    private OnMoreContactClickListener onMoreContactClickListener;
    /**
     * These are the total staff and organization entries in the last input, not the number of rows
     * kept; binding compares them with 3 to decide on the more footer.
     */
    private int staffCount, orgCount;

    public ContactComplexSearchResultAdapter(List<ContactSelectModel> items, List<ContactSelectModel> selectedContacts, List<ContactSelectModel> needSelectContacts, List<ContactSelectModel> disabledContacts, ContactSelectExternalParams selectExternalParams) {
        super(items, selectedContacts, needSelectContacts, disabledContacts, selectExternalParams);
    }

    @Override
    protected void setData(List<ContactSelectModel> items) {
        // A null list leaves the previous rows and counts untouched.
        if (items == null) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        } else {
            this.items.clear();
        }

        //先插入人员数据
        staffCount = 0;
        // The local counter caps the rows added at three while the field keeps counting every
        // staff entry; with five staff entries, three rows are added and staffCount ends at 5.
        int staffCount = 0;
        for (ContactSelectModel contactSelectModel : items) {
            if (contactSelectModel.getStaff() == null) {
                continue;
            }

            if (staffCount < 3) {
                this.items.add(contactSelectModel);
            }
            this.staffCount++;
            staffCount++;
        }

        //共用一个分割线
        if (this.staffCount > 0 && hasOrganization(items)) {
            ContactSelectModel selectEntity = new ContactSelectModel((Staff) null);
            this.items.add(selectEntity);

        }

        //再插入组织数据
        orgCount = 0;
        int orgCount = 0;
        for (ContactSelectModel contactSelectModel : items) {
            if (contactSelectModel.getOrganization() == null) {
                continue;
            }

            if (orgCount < 3) {
                this.items.add(contactSelectModel);
            }
            this.orgCount++;
            orgCount++;
        }
    }

    private static boolean hasOrganization(List<ContactSelectModel> items) {
        for (ContactSelectModel contactSelectModel : items) {
            if (contactSelectModel.getOrganization() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Organization is checked first, so a model carrying both is treated as an organization
        // row; 2 is the divider type and lies outside ContactType.
        return items.get(position).getOrganization() != null ? ContactType.ORGANIZATION : items.get(position).getStaff() != null ? ContactType.STAFF : 2;
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder complexSearchViewHolder = null;

        // Organization and staff rows get their own layouts, and every other type becomes a plain
        // view filled with the divider colour.
        if (viewType == ContactType.ORGANIZATION) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds8.layout.contact_complex_search_org_item, null);
            complexSearchViewHolder = new OrgViewHolder(itemView);
        } else if (viewType == ContactType.STAFF) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds8.layout.contact_complex_search_staff_item, null);
            complexSearchViewHolder = new StaffViewHolder(itemView);
        } else {
            // 分隔条
            View view = new View(parent.getContext());
            view.setBackgroundColor(parent.getContext().getResources().getColor(ResourceIds8.color.common_divider));
            complexSearchViewHolder = new SpacerViewHolder(view);
        }

        return complexSearchViewHolder;
    }

    public void bindItemViewHolder(@NonNull BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final ContactSelectModel selectEntity = items.get(position);
        if (viewType == ContactType.ORGANIZATION) {
            OrgViewHolder orgHolder = (OrgViewHolder) holder;
            // The label and footer stubs are inflated once per holder and kept in its fields, so a
            // recycled holder skips inflation on rebind.
            if (orgHolder.labelView == null) {
                orgHolder.labelView = orgHolder.labelViewStub.inflate();
            }

            if (orgHolder.extraView == null) {
                orgHolder.extraView = orgHolder.moreViewStub.inflate();
            }

            orgHolder.labelView.setVisibility(isFirstOfGroup(position) ? View.VISIBLE : View.GONE);
            //多于三个组织显示more view
            orgHolder.extraView.setVisibility(orgCount <= 3 || !isLast(position) ? View.GONE : View.VISIBLE);
            orgHolder.departmentView.setData(selectEntity.getOrganization());
            // The click listener captures this row's entity at bind time and hands it to
            // toggleSelection.
            orgHolder.departmentView.setOnClickListener(view -> toggleSelection(view, selectEntity));
            orgHolder.extraView.setOnClickListener(view -> {
                if (onMoreContactClickListener != null) {
                    onMoreContactClickListener.onMoreClick(ContactType.ORGANIZATION);
                }
            });

            bindDepartmentItemState(orgHolder.departmentView, selectEntity);
        } else if (viewType == ContactType.STAFF) {
            StaffViewHolder staffHolder = (StaffViewHolder) holder;
            if (staffHolder.labelView == null) {
                staffHolder.labelView = staffHolder.labelViewStub.inflate();
            }

            if (staffHolder.extraView == null) {
                staffHolder.extraView = staffHolder.moreViewStub.inflate();
            }

            staffHolder.labelView.setVisibility(isFirst(position) ? View.VISIBLE : View.GONE);
            //多余三个人显示more view
            staffHolder.extraView.setVisibility(staffCount <= 3 || !isLastOfGroup(position) ? View.GONE : View.VISIBLE);
            bindStaffItemState(staffHolder.staffView, selectEntity);

            staffHolder.staffView.setOnItemClickListener((v, operationStr) -> {
                if (staffOperateListener != null) {
                    // Operation strings map to the codes passed to the staff operate listener,
                    // phoneCall to 0 and sendMsg to 1; any other string does nothing.
                    switch (operationStr) {
                        case "phoneCall":
                            staffOperateListener.onStaffOperate(v, selectEntity.getStaff(),
                                    0);
                            break;

                        case "sendMsg":
                            staffOperateListener.onStaffOperate(v, selectEntity.getStaff(),
                                    1);
                            break;
                    }
                }
            });

            staffHolder.staffView.setOnClickListener((view) -> toggleSelection((View) view, selectEntity));
            staffHolder.extraView.setOnClickListener((view) -> {
                if (onMoreContactClickListener != null) {
                    onMoreContactClickListener.onMoreClick(ContactType.STAFF);
                }
            });
        }
    }

    public void setOnMoreContactClickListener(OnMoreContactClickListener onMoreContactClickListener) {
        this.onMoreContactClickListener = onMoreContactClickListener;
    }

    /**
     * Annotation holding the row type constants; the divider's type 2 is not among them.
     */
    public @interface ContactType {
        int ORGANIZATION = 0; // 组织
        int STAFF = 1; // 人员
    }

    public interface OnMoreContactClickListener {
        void onMoreClick(@ContactType int contactType);
    }

    /**
     * The RecyclerView entry points delegate to the create and bind methods; binding casts the
     * holder to BaseViewHolder, which matches what createItemViewHolder returns.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }
}
