/*
 * List adapter that shows the picked departments and users as rows. getItemViewType splits rows
 * into a department type and a user type, and getView inflates and binds a layout for each type.
 * Tapping a row's remove icon deletes the item from items, reports it to the remove listener, then
 * refreshes the list. Rows whose model is not clickable are masked and cannot be removed.
 */
package com.alibaba.android.user.contact.organization.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import unnamed.AppResources5;
import unnamed.BaseListAdapter;
import unnamed.OnModelSelectedListener;

public class SelectAdapter extends BaseListAdapter<SelectModel> {

    private OnModelSelectedListener removeListener;

    public SelectAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, so ListView recycling hands a row only to rows of the same
        // type, and a department holder never reaches a user row.
        return Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        SelectModel selectModel = items.get(position);
        // A model with an orgDeptObject is a department row; any other model is treated as a user
        // row.
        Type type = selectModel.orgDeptObject != null ? Type.DEPT : Type.USER;
        return type.ordinal();
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The last row has no next row, so it is compared against DEPT, and a department in the
        // last row therefore hides its divider.
        int nextType = Type.DEPT.ordinal();
        if(position < getCount()-1) {
            nextType = getItemViewType(position + 1);
        }
        final SelectModel model = items.get(position);
        ViewHolder viewHolder = null;
        if (Type.USER.ordinal() == type) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView =
                    LayoutInflater.from(activity).inflate(AppResources5.LayoutRes2.item_select_result, null);
                viewHolder.avatar = (AvatarImageView) convertView.findViewById(AppResources5.IdRes2.tv_avatar);
                viewHolder.nick = (TextView) convertView.findViewById(AppResources5.IdRes2.tv_nick);
                viewHolder.removeIcon = (TextView) convertView.findViewById(AppResources5.IdRes2.icon_remove);
                viewHolder.divider = convertView.findViewById(AppResources5.IdRes2.divider_line);
                viewHolder.mask = convertView.findViewById(AppResources5.IdRes2.v_mask);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (model == null || viewHolder == null) {
                return convertView;
            }
            viewHolder.avatar.setCircleAvatar(model.userObject.nick, model.userObject.mediaId, null);
            viewHolder.nick.setText(model.userObject.displayName);
        } else if (type == Type.DEPT.ordinal()) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView =
                    LayoutInflater.from(activity).inflate(AppResources5.LayoutRes2.item_select_dept_result, null);
                viewHolder.deptDivider = convertView.findViewById(AppResources5.IdRes2.divider_dept_employee);
                viewHolder.nick = (TextView) convertView.findViewById(AppResources5.IdRes2.tv_nick);
                viewHolder.removeIcon = (TextView) convertView.findViewById(AppResources5.IdRes2.icon_remove);
                viewHolder.divider = convertView.findViewById(AppResources5.IdRes2.divider_line);
                viewHolder.mask = convertView.findViewById(AppResources5.IdRes2.v_mask);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (model == null || viewHolder == null) {
                return convertView;
            }
            // Shows the department name with its member count in brackets, e.g. Sales with 12
            // members gives Sales (12).
            viewHolder.nick.setText(String.format("%1$s (%2$d)", model.orgDeptObject.deptName,
                model.orgDeptObject.memberCount));
            // The department divider shows only where the next row has a different type. For rows
            // dept A, dept B, user C it is hidden under A and shown under B.
            if (nextType != type) {
                viewHolder.deptDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deptDivider.setVisibility(View.GONE);
            }
        }
        // Recycled rows keep their old visibility, so both branches reset the mask and the icon.
        // INVISIBLE keeps the icon's space on a locked row while it is disabled.
        if (model.isClick) {
            viewHolder.mask.setVisibility(View.GONE);
            viewHolder.removeIcon.setVisibility(View.VISIBLE);
            viewHolder.removeIcon.setEnabled(true);
        } else {
            viewHolder.mask.setVisibility(View.VISIBLE);
            viewHolder.removeIcon.setVisibility(View.INVISIBLE);
            viewHolder.removeIcon.setEnabled(false);
        }
        // The listener keeps the position from bind time. The bounds check skips taps whose index
        // no longer fits a list that has shrunk since then.
        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (position >= 0 && position < items.size()) {
                    // The item is removed before the callback and the refresh, so the listener
                    // gets a model that items no longer holds.
                    items.remove(position);
                    if (removeListener != null) {
                        removeListener.onModelSelected(model);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one row. avatar exists only in the user layout, and deptDivider only in
     * the department layout.
     */
    class ViewHolder {
        private AvatarImageView avatar;
        private TextView nick;
        private TextView removeIcon;
        private View divider;
        private View deptDivider;
        private View mask;
    }


    public void setRemoveListener(OnModelSelectedListener listener) {
        removeListener = listener;
    }

    public enum Type {
        DEPT, USER;
    }
}
