/*
 * RecyclerView adapter that shows staff search results as ContactStaffSelectItemView rows and
 * handles their clicks. Each row's display type comes from the disabled, required and selected id
 * lists in the external params, together with the selected count and the maximum. Outside select
 * mode, clicks and phone or message actions go straight to the listeners; in select mode, clicks
 * are filtered by the required and disabled lists and by visibility, and in multi-select they
 * toggle ids in the selected list. The selected list is the params' own list, edited in place, so
 * its owner sees every change.
 */
package com.alibaba.taurus.contactselect.components.staffsearch;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;

import java.util.List;

/**
 * 类描述:人员列表
 */
public class ContactStaffSearchListAdapter extends RecyclerView.Adapter {

    private List<Staff> staffs;

    private OnStaffClickListener staffClickListener;
    private OnStaffOperateListener operateListener;
    /**
     * These lists are held by reference from the params and must be non-null, since binding calls
     * contains on each of them.
     */
    private List<String> disabledStaffIds;
    private List<String> requiredStaffIds;
    private List<String> selectedStaffIds;
    private String visibilityType;              // 可见性过滤
    private boolean selectMode;
    private boolean multiSelect;
    private int maxSelectCount;
    /**
     * Starts at 0 and changes only through setSelectedStaffIds; clicks here never update it.
     */
    private int selectedCount;

    public ContactStaffSearchListAdapter(List<Staff> staffList, ContactSelectExternalParams selectExternalParams) {
        this.staffs = staffList;
        this.disabledStaffIds = selectExternalParams.disableStaffList;          // 禁用之后的人员
        this.requiredStaffIds = selectExternalParams.requiredStaffList;         // 必选的人员
        this.selectedStaffIds = selectExternalParams.selectedStaffList;         // 已选择的人员
        this.visibilityType = selectExternalParams.visibilityType;
        this.selectMode = selectExternalParams.isSelectMode;
        this.maxSelectCount = selectExternalParams.maxSelectCount;
        this.multiSelect = selectExternalParams.supportMultiChoose;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a bare LinearLayout; the holder adds the real item view into it.
        LinearLayout itemView = new LinearLayout(parent.getContext());
        return new StaffViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StaffViewHolder viewHolder = (StaffViewHolder) holder;
        Staff staff = staffs.get(position);
        if (staff != null) {
            // 先判断被禁用的情况，其次是必选过滤，再者是已选备注，最后是选项限制情况
            String type;
            // Ids are matched as String.valueOf(accountId), and disabled takes precedence over
            // required. For example, with maxSelectCount 3 and selectedCount 3, an id already in
            // the selected list shows as "select", any other shows as "invisible"; with
            // selectedCount 2 that other id shows as "unSelect".
            if (disabledStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                type = "invisible";
            } else if (requiredStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                type = "disable";
            } else {
                if (selectedCount < maxSelectCount) {
                    if (selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                        type = "select";     // 在selectedStaffIds列表中，表明已选中
                    } else {
                        type = "unSelect";
                    }
                } else {
                    if (selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                        type = "select";
                    } else {
                        type = "invisible";
                    }
                }
            }
            viewHolder.staffItemView.bindStaff(staff, type, visibilityType);
            // 点击
            if (!selectMode) {
                // Phone and message actions are wired only outside select mode; any other action
                // string is ignored.
                viewHolder.staffItemView.setOnItemClickListener((nView, action) -> {
                    if (operateListener != null) {
                        switch (action) {
                            case "phoneCall":
                                operateListener.onStaffOperate(nView, staff, OnStaffOperateListener.OperateType.PHONE_CALL);
                                break;
                            case "sendMsg":
                                operateListener.onStaffOperate(nView, staff, OnStaffOperateListener.OperateType.SEND_MSG);
                                break;
                        }
                    }
                });
            }
            // The lambda captures the bind-time position, which notifyItemChanged uses below.
            viewHolder.itemView.setOnClickListener((nView) -> {
                // 非选人模式，点击直接通知监听者
                if (!selectMode) {
                    if (staffClickListener != null) {
                        staffClickListener.onStaffClick(nView, staff, true);
                    }
                } else {
                    // 必选或禁用的人员不可点击
                    if (requiredStaffIds.contains(String.valueOf(staff.getAccountId())) ||
                            disabledStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                        return;
                    }
                    // 判断人员可见性，对当前业务不可见的人员不可选
                    if (!TextUtils.isEmpty(visibilityType)) {
                        // A click is dropped only when visibilityType is set, the staff is marked
                        // not visible, and one of its service type codes equals visibilityType.
                        if (staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
                            List<Staff.OperatorModel> typeModels = staff.getVisibilityModel().getServiceTypeModels();
                            String serviceTypeCode = "";
                            if (typeModels != null) {
                                for (int i = 0; i < typeModels.size(); i++) {
                                    serviceTypeCode = typeModels.get(i).getServiceTypeCode();
                                    if (visibilityType.equals(serviceTypeCode)) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // In single-select the list is left untouched and the click always reports
                    // selected as true.
                    boolean isSelected = false;
                    if (multiSelect) {
                        if (selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                            selectedStaffIds.remove(String.valueOf(staff.getAccountId()));
                        } else {
                            // The limit is checked against selectedCount, not the list size, so
                            // adding past the maximum is blocked only once the count has been
                            // synced from outside.
                            if (selectedCount >= maxSelectCount) {
                                return;
                            }
                            selectedStaffIds.add(String.valueOf(staff.getAccountId()));
                            isSelected = true;
                        }
                        // Rebinds this row so its type reflects the updated list.
                        notifyItemChanged(position);
                    } else
                        isSelected = true;
                    if (staffClickListener != null) {
                        staffClickListener.onStaffClick(nView, staff, isSelected);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type; when multiSelect flips, the new type stops RecyclerView
        // reusing the old holders, so new ones are created with the matching show type.
        return multiSelect ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return staffs == null ? 0 : staffs.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setStaffs(List<Staff> staffs) {
        this.staffs = staffs;
        notifyDataSetChanged();
    }

    public void setOnStaffClickListener(OnStaffClickListener listener) {
        this.staffClickListener = listener;
    }

    public void setOnStaffOperateListener(OnStaffOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Copies the ids into the existing list rather than swapping it, which keeps the list shared
     * with the params.
     */
    public void setSelectedStaffIds(List<String> selectedStaffIds, int selectedCount) {
        this.selectedCount = selectedCount;
        this.selectedStaffIds.clear();
        this.selectedStaffIds.addAll(selectedStaffIds);
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean isMulti) {
        // The full refresh also rebuilds holders, because getItemViewType now returns a different
        // value.
        this.multiSelect = isMulti;
        notifyDataSetChanged();
    }

    public interface OnStaffClickListener {
        void onStaffClick(View itemView, Staff staff, boolean isSelected);
    }

    public interface OnStaffOperateListener {
        void onStaffOperate(View view, Staff staff, @OperateType int type);

        /**
         * Values passed as the type argument of onStaffOperate.
         */
        @interface OperateType {
            int PHONE_CALL = 0;
            int SEND_MSG = 1;
        }
    }

    /**
     * Inner class so that it can read the adapter's selectMode and multiSelect.
     */
    class StaffViewHolder extends RecyclerView.ViewHolder {

        ContactStaffSelectItemView staffItemView;

        StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            staffItemView = new ContactStaffSelectItemView(itemView.getContext());
            // The show type is fixed when the holder is created: 6 for multi-select, 5 for
            // single-select, 1 outside select mode.
            staffItemView.setShowType(selectMode ? (multiSelect ? 6 : 5) : 1);
            ((LinearLayout) itemView).addView(staffItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
