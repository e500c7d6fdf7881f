/*
 * Shows a list of contact nodes in a RecyclerView, in one of two styles fixed at construction by
 * isTop. setItems replaces the list and redraws everything; onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, which inflate the row layout and then
 * set the name, click handler and mode-specific visuals. Clicks report the bound position to the
 * listener given to setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.taurus.user.kit.widget.search.ContactNode;

import java.util.List;

public class OrgSearchAdapter extends RecyclerView.Adapter {

    private List<ContactNode> items;
    private OnItemClickListener itemClickListener;
    /**
     * True styles the line and radius views; false styles the content background and check icon.
     */
    private boolean isTop;
    private final Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {// 绑定数据
        bindHolder((OrgViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {// 构造holder
        // The view type is ignored; every row uses the same holder.
        return createHolder(viewGroup, i);
    }

    public OrgSearchAdapter(Context context, boolean isTop) {
        this.isTop = isTop;
        this.context = context;
    }

    /**
     * The list is kept by reference; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<ContactNode> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent only supplies
     * layout params.
     */
    @NonNull
    public OrgSearchAdapter.OrgViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        // 构造holder
        return new OrgSearchAdapter.OrgViewHolder(LayoutInflater.from(context).inflate(AppResources7.LayoutRes2.item_org_search, viewGroup, false));
    }

    private void bindName(OrgViewHolder holder, final int position) {
        // Nothing is bound when the list is empty or the item is null, so the holder keeps
        // whatever name and click handler it had.
        if (items != null && items.size() > 0) {
            ContactNode org = items.get(position);
            if (org != null) {
                holder.nameView.setText(org.name);
                // The listener field is read at click time, so one set after binding still gets
                // clicks; the position is the one captured at bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }

    }

    public void bindHolder(OrgViewHolder holder, final int position) {
        bindName(holder, position);

        // Each mode sets only the views it uses: top mode never touches contentLayout or
        // checkedIcon, and list mode never touches the line views.
        if (isTop) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.VISIBLE);
            holder.radiusView.setBackgroundResource(AppResources7.DrawableRes.common_btn);
            holder.nameView.setTextColor(context.getResources().getColor(AppResources7.ColorRes.textColorPrimary));

            // Position 0 hides the upper line and the last position hides the lower one; with a
            // single item both end up hidden, since position 0 takes the first branch and the size
            // check below hides the lower line.
            if (position == 0) {
                holder.line1View.setVisibility(View.GONE);
            } else if (position == items.size() - 1) {
                holder.line2View.setVisibility(View.GONE);
                holder.radiusView.setBackgroundResource(AppResources7.DrawableRes.border_blue_radius);
            }

            // Level -1 hides both lines wherever the item sits.
            if (items.get(position) != null && items.get(position).level == -1) {
                holder.line1View.setVisibility(View.GONE);
                holder.line2View.setVisibility(View.GONE);
                holder.radiusView.setBackgroundResource(AppResources7.DrawableRes.border_blue_radius);
            }

            if (items.size() == 1) {
                holder.line2View.setVisibility(View.GONE);
            }

            // This check sets radiusView's background in every case, so it is the one shown,
            // whatever the position and level checks above chose.
            if (items.get(position) != null && items.get(position).isAddition) {
                holder.radiusView.setBackgroundResource(AppResources7.DrawableRes.border_blue_radius);
            } else {
                holder.radiusView.setBackgroundResource(AppResources7.DrawableRes.common_btn);
            }

            if (items.get(position) != null && items.get(position).isSelected) {
                holder.nameView.setTextColor(context.getResources().getColor(AppResources7.ColorRes.color_3296FA));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(AppResources7.ColorRes.textColorPrimary));
            }
        } else {
            // INVISIBLE keeps the left view's space in the layout, unlike GONE.
            holder.leftView.setVisibility(View.INVISIBLE);
            if (items.get(position) != null && items.get(position).isSelected) {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(context.getResources().getColor(AppResources7.ColorRes.color_3296FA));
            } else {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.checkedIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(context.getResources().getColor(AppResources7.ColorRes.textColorPrimary));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class OrgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView checkedIcon;
        TextView nameView;
        View leftView;
        View line1View;
        View line2View;
        View radiusView;

        OrgViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(AppResources7.IdRes2.ll_content);
            checkedIcon = itemView.findViewById(AppResources7.IdRes2.iv_checked);
            nameView = itemView.findViewById(AppResources7.IdRes2.name);
            leftView = itemView.findViewById(AppResources7.IdRes2.rel_left);
            line1View = itemView.findViewById(AppResources7.IdRes2.view_line1);
            line2View = itemView.findViewById(AppResources7.IdRes2.view_line2);
            radiusView = itemView.findViewById(AppResources7.IdRes2.view_radius);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
