/*
 * Paged staff list on BaseAdapter where each row is a StaffItemView filled from a Staff. The item
 * view reports a click type. Type 0 opens the profile route with the account id as staffId. Type 1
 * fetches the cell phone and dials it when VisibilityChecker allows a call. Type 2 opens an
 * instant-message chat when messaging is allowed.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.user.kit.adapter.BaseAdapter;
import com.alibaba.taurus.user.kit.widget.StaffItemView;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class StaffAdapter extends BaseAdapter<Staff> {

    @Override
    public void bindContent(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createContent(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StaffAdapter(PageableRecyclerView recyclerView) {
        super(recyclerView);
    }

    public BaseViewHolder<Staff> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false);
        return new StaffViewHolder(view);
    }


    public void bindItemViewHolder(@NonNull BaseViewHolder<Staff> holder, final int position) {
        // Reads the item at the position from BaseAdapter's list, and the position must be within
        // it.
        holder.bind(getItems().get(position));
    }


    class StaffViewHolder extends BaseViewHolder<Staff> {

        /**
         * Stays null when the inflated root is not a StaffItemView, in which case bind does
         * nothing.
         */
        private StaffItemView staffView;

        StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof StaffItemView) {
                staffView = (StaffItemView) itemView;
            }
        }

        @Override
        public void bind(final Staff staff) {
            if (staffView != null) {
                staffView.setData(staff);
                staffView.setOnItemClickListener(new StaffItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final Staff staff, int type) {
                        // Type values other than 0, 1 and 2 do nothing.
                        if (0 == type) {
                            // The account id is sent as a decimal string parameter.
                            Router.getInstance().build("/setting/profile.html")
                                    .withString("staffId", Long.toString(staff.getAccountId()))
                                    .navigation();
                        } else if (1 == type) {
                            if (VisibilityChecker.canCall(staff)) {//展示手机号码
                                // The phone number comes back through a callback. Dialing casts
                                // the row's context to Activity, so the list must be shown in an
                                // Activity context.
                                ContactUtils.fetchCellPhone(staffView.getContext(), staff.getTenantId(),
                                        staff.getCode(), new ContactUtils.StringCallback() {
                                    @Override
                                    public void onResult(String s) {
                                        DialUtils.dial((Activity) staffView.getContext(), s);
                                    }
                                });
                            }
                        } else if (2 == type) {
                            if (VisibilityChecker.canSendMessage(staff)) {//能否发送消息
                                ContactUtils.startImChat(staffView.getContext(), staff);
                            }
                        }
                    }
                });
            }
        }

    }

}
