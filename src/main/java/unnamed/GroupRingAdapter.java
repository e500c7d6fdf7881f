/*
 * Binds group ring entries into list rows, showing each ring's localized name, an optional type
 * label, and a check icon on the entry whose id matches the stored selected id. getView reuses
 * rows through a view holder kept in each row's tag. A click on a row's name container hands that
 * entry to the registered listener. The selected id changes only through setSelectedRingId, not on
 * click, so the caller must set it and refresh the list for the check mark to move.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.models.GroupRingObject;

public class GroupRingAdapter extends ListDataAdapter<GroupRingObject> {

    private String selectedRingId;
    private GroupRingListener listener;

    public GroupRingAdapter(Activity context) {
        super(context);
    }

    public void setSelectedRingId(String selectedRingId) {
        this.selectedRingId = selectedRingId;
    }

    public String getSelectedRingId() {
        return selectedRingId;
    }

    public void setListener(GroupRingListener listener) {
        this.listener = listener;
    }

    @Override
    public String getItemKey(final GroupRingObject item) {
        // A null item gets an empty key rather than having its ring id read.
        if (item == null) {
            return "";
        }
        return item.ringId;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GroupRingViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get the same
        // holder back from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppResources11.LayoutIds.layout_group_ring_item, null);
            holder = new GroupRingViewHolder();
            holder.container = (RelativeLayout) view.findViewById(AppResources11.ViewIds.rl_ring_name);
            holder.nameView = (TextView) view.findViewById(AppResources11.ViewIds.tv_ring_name);
            holder.typeView = (TextView) view.findViewById(AppResources11.ViewIds.tv_type_name);
            holder.selectIcon = (IconFontTextView) view.findViewById(AppResources11.ViewIds.icon_font_select);
            view.setTag(holder);
        } else {
            holder = (GroupRingViewHolder) view.getTag();
        }

        final GroupRingObject ringObject = items.get(position);
        if (ringObject != null) {
            // The type label is hidden unless typeFirst is set, but its text is filled in either
            // way.
            holder.typeView.setVisibility(ringObject.typeFirst ? View.VISIBLE : View.GONE);
            holder.typeView.setText(ContactInterface.getInterfaceImpl().getLocaleNameByJson(ringObject.typeName));
            holder.nameView.setText(ContactInterface.getInterfaceImpl().getLocaleNameByJson(ringObject.ringName));

            // TextUtils.equals treats two nulls as equal, so while no id is selected, an entry
            // with a null ringId shows the check.
            if (TextUtils.equals(ringObject.ringId, selectedRingId)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // A fresh listener is attached on every bind so that a recycled row reports the entry
            // now at this position. The listener field is read at click time, so a later
            // setListener call takes effect without rebinding.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupRingResult(ringObject);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class GroupRingViewHolder {

        TextView typeView;
        TextView nameView;
        IconFontTextView selectIcon;
        RelativeLayout container;
    }

}
