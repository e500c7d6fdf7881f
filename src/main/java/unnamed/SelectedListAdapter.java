/*
 * Shows what the user has picked so far in the contact picker: departments first, then people,
 * then group chats, with a divider row between the departments and the people. The constructor
 * copies and orders the selection and inserts that divider once; later changes only remove rows
 * through removeItem or removeItemAt, which also drop a divider that would be left at either end.
 * Row kinds come from getItemViewType, which both holder creation and binding depend on, and
 * remove taps go to three optional listeners with the row's current position.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用在选人界面中选择结果的 RecyclerView 的 adapter
 */
public class SelectedListAdapter extends RecyclerView.Adapter<SelectedListAdapter.SelectedViewHolder> {
    /**
     * Ordered organizations, staff, then staff-less conversations, with at most one divider model;
     * null when the constructor got null, which shows no rows.
     */
    private List<ContactSelectModel> items;
    private OnStaffRemoveListener staffRemoveListener;
    private OnConversationRemoveListener conversationRemoveListener;
    private OnDepartmentRemoveListener departmentRemoveListener;

    public SelectedListAdapter(List<ContactSelectModel> selectedItems) {
      if (selectedItems != null) {
        // Capacity leaves room for the divider row added afterwards.
        items = new ArrayList<>(selectedItems.size() + 1);
        for(ContactSelectModel contactSelectModel : selectedItems) {
          if(contactSelectModel.getOrganization() != null){
            items.add(contactSelectModel);
          }
        }

        for(ContactSelectModel contactSelectModel : selectedItems){
          if(contactSelectModel.getStaff() != null){
            items.add(contactSelectModel);
          }
        }

        for(ContactSelectModel contactSelectModel : selectedItems){
          // Conversations tied to a staff member were already added with the staff group, so they
          // are skipped here.
          if(contactSelectModel.getConversation() != null && contactSelectModel.getStaff() == null){
            items.add(contactSelectModel);
          }
        }
      }
      insertDivider();
    }

    /**
     * 当出现了人员的时候，插入 Divider
     */
    private void insertDivider(){
        if(items != null) {
          // position ends as the number of leading rows before the first staff-only model.
          // Example: [orgA, orgB, staff1, chat] gives 2, so the divider goes between orgB and
          // staff1; with no organizations position is 0, and with no staff showDivider stays
          // false, so neither case adds a divider.
          int position = 0;
          boolean showDivider = false;
          for (int i = 0; i < items.size(); i++) {
            ContactSelectModel contactSelectModel = items.get(i);
            if(contactSelectModel.getOrganization() == null && contactSelectModel.getStaff() != null) {
              showDivider = true;
              break;
            } else {
              position++;
            }
          }
          if(position > 0 && position < items.size() && showDivider){
            // The divider is a model built from a null staff; it renders as type 3 only as long as
            // it carries no conversation or organization either.
            ContactSelectModel divider = new ContactSelectModel((Staff)null);
            items.add(position, divider);
          }
        }
    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        SelectedViewHolder viewHolder;
        // Staff and conversation rows share one item view; type 0 gets a department view and
        // anything else the divider.
        if (viewType == 1 || viewType == 2) {
            ContactStaffSelectItemView staffItemView = new ContactStaffSelectItemView(viewGroup.getContext());
            viewHolder = new StaffViewHolder(staffItemView);
        }
        else if(viewType == 0) {
          DepartmentSelectItemView departmentSelectItemView = new DepartmentSelectItemView(viewGroup.getContext());
          viewHolder = new DepartmentViewHolder(departmentSelectItemView);
        } else {
            View dividerItem = new View(viewGroup.getContext());
            viewHolder = new DividerViewHolder(dividerItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder viewHolder, final int position) {
        ContactSelectModel contactSelectModel = items.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            final Staff staff = contactSelectModel.getStaff();
            ((StaffViewHolder) viewHolder).staffView.bindStaff(staff, "normal", null);
            ((StaffViewHolder) viewHolder).staffView.setOnItemClickListener((view, tag) -> {
                if (staffRemoveListener != null) {
                    switch (tag) {
                        case "remove":
                            // getAdapterPosition is read at tap time rather than the bound
                            // position, because earlier removals shift rows without rebinding
                            // them.
                            staffRemoveListener.onRemove(viewHolder.getAdapterPosition(), staff);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (viewType == 2) {
            // The subtitle fills the member-count string with the conversation's total members.
            final Conversation conversation = contactSelectModel.getConversation();
            ((StaffViewHolder) viewHolder).staffView.updateItem(conversation.icon(), conversation.title(),
                    String.format(viewHolder.itemView.getContext().getResources().getString(R.string.group_chat_members), conversation.totalMembers()),
                    "normal");
            ((StaffViewHolder) viewHolder).staffView.setOnItemClickListener((view, tag) -> {
                if (conversationRemoveListener != null) {
                    switch (tag) {
                        case "remove":
                            conversationRemoveListener.onRemove(viewHolder.getAdapterPosition(), conversation);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if(viewType == 0){
            final Organization selectedOrganization = contactSelectModel.getOrganization();
            ((DepartmentViewHolder) viewHolder).departmentView.setData(selectedOrganization);
            ((DepartmentViewHolder) viewHolder).departmentView.setOnRemoveButtonClickListener(new DepartmentSelectItemView.RemoveButtonClickListener() {
                @Override
                public void onRemoveButtonClick(View view) {
                    if(departmentRemoveListener != null){
                        departmentRemoveListener.onRemove(viewHolder.getAdapterPosition(), selectedOrganization);
                    }
                }
            });
        } else{
            ((DividerViewHolder)viewHolder).itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.common_divider));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
      ContactSelectModel contactSelectModel = items.get(position);
      // Checked in this order, so a model with staff is a staff row even if it also has a
      // conversation or organization; type 3 is any model with none of the three.
      if(contactSelectModel.getStaff() != null) {
        return 1;
      } else if(contactSelectModel.getConversation() != null){
        return 2;
      } else if(contactSelectModel.getOrganization() != null){
        return 0;
      } else {
        return 3;
      }
    }

    public void removeItem(ContactSelectModel contactSelectModel){
        // Starts from the equals match, then any row with the same staff account id or
        // conversation id overrides it, the last such row winning.
        int i = 0;
        i = items.indexOf(contactSelectModel);

        for(int j = 0; j < items.size(); j++){
            if(items.get(j).getStaff() != null && contactSelectModel.getStaff() != null && items.get(j).getStaff().getAccountId() == contactSelectModel.getStaff().getAccountId()){
                i = j;
            }
            if(items.get(j).getConversation() != null && contactSelectModel.getConversation() != null && items.get(j).getConversation().conversationId().equals(contactSelectModel.getConversation().conversationId())){
                i = j;
            }
        }

        // With no match i is -1, which on a non-empty list fits none of the branches in
        // removeItemAt and removes nothing.
        removeItemAt(i);
    }

    public void removeItemAt(int position) {

      // At the head, a following divider means this was the only department, so both rows go.
      // Example: [org, divider, staff] at 0 leaves [staff].
      if(position == 0) {
        if(position + 1 < items.size() && getItemViewType(position + 1) == 3){
          items.remove(position);
          items.remove(position);
          notifyItemRangeRemoved(position, 2);
        } else {
          items.remove(position);
          notifyItemRangeRemoved(position, 1);
        }
      } else if(position == items.size() - 1) {
        // At the tail, a divider just before means this was the only row after it; removing index
        // position-1 twice drops the divider and the item, so [org, divider, staff] at 2 leaves
        // [org].
        if (getItemViewType(position - 1) == 3) {
          items.remove(position - 1);
          items.remove(position - 1);
          notifyItemRangeRemoved(position - 1, 2);
        } else {
          items.remove(position);
          notifyItemRangeRemoved(position, 1);
        }
      } else if (position > 0) {
        // Middle rows are removed alone, leaving the divider where it is.
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
      }
    }

    public void setOnStaffRemoveListener(OnStaffRemoveListener listener) {
        staffRemoveListener = listener;
    }

    public void setOnConversationRemoveListener(OnConversationRemoveListener listener){
        conversationRemoveListener = listener;
    }

    public void setOnDepartmentRemoveListener(OnDepartmentRemoveListener listener){
      departmentRemoveListener = listener;
    }

    public interface OnStaffRemoveListener {
        void onRemove(int position, Staff staff);
    }

    public interface OnConversationRemoveListener {
        void onRemove(int position, Conversation conversation);
    }

    public interface OnDepartmentRemoveListener {
      void onRemove(int position, Organization organization);
    }

    abstract class SelectedViewHolder extends RecyclerView.ViewHolder {

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class DividerViewHolder extends SelectedViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Divider rows fill the width and are 12 dp tall.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dp2px(itemView.getContext(), 12.0f));
            itemView.setLayoutParams(layoutParams);
        }
    }

    class StaffViewHolder extends SelectedViewHolder {
        ContactStaffSelectItemView staffView;

        StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            staffView = (ContactStaffSelectItemView) itemView;

            // 已选列表展示样式
            staffView.setShowType(2);
        }
    }

    class DepartmentViewHolder extends SelectedViewHolder {
      DepartmentSelectItemView departmentView;

      DepartmentViewHolder(@NonNull View itemView) {
        super(itemView);
        departmentView = (DepartmentSelectItemView)itemView;
        // 已选列表展示样式
        departmentView.setShowType(2);
      }
    }
}
