/*
 * Shows ContactNode entries in a RecyclerView as name rows, styled in one of two modes fixed by
 * the isTop flag at construction. setContacts swaps the whole list and redraws. Each bind sets the
 * name and wires a tap that reports the row position to the OnContactClickListener, then applies
 * the mode's styling. Top mode draws connector lines and a rounded or plain background per row.
 * The other mode marks selected nodes with a white background, a check icon and highlight text.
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

public class ContactSearchAdapter extends RecyclerView.Adapter {

    private final Context context;

    private List<ContactNode> contacts;

    /**
     * Picks the styling branch in bindItemViewHolder, and only the constructor sets it.
     */
    private boolean isTop;

    /**
     * Read when a row is tapped rather than at bind time, so a listener set after rows are bound
     * still takes effect.
     */
    private OnContactClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ContactViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Returns the list last given to setContacts, so a reported click position can be mapped back
     * to its node.
     */
    public List<ContactNode> getContacts() {
        return contacts;
    }

    public ContactSearchAdapter(Context context, boolean isTop) {
        this.isTop = isTop;
        this.context = context;
    }

    public void setContacts(List<ContactNode> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the list is null or empty. A null node at the position leaves the holder's
     * previous name and click listener in place.
     */
    private void bindName(ContactViewHolder holder, final int position) {
        if (contacts != null && contacts.size() > 0) {
            final ContactNode org = contacts.get(position);
            if (org != null) {
                holder.nameText.setText(org.name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onContactClick(position);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    public ContactViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_org_search, parent, false));
    }

    /**
     * Name and click are bound first in both modes. Each mode then sets the views it styles, since
     * holders are reused across positions.
     */
    public void bindItemViewHolder(ContactViewHolder holder, int position) {
        bindName(holder, position);
        // Top mode starts each row with both lines visible and the default background and text
        // colour, then removes parts by position and by node flags.
        if (isTop) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.radiusView.setBackgroundResource(R.drawable.common_btn);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            // The first row hides its upper line. The last row, when it is not also the first,
            // hides its lower line and takes the bordered background.
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else if (position == contacts.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);
            }
            // A node with level -1 hides both lines whatever its position.
            if (contacts.get(position) != null && contacts.get(position).level == -1) {
                holder.topLine.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);

            }
            // With one contact, position 0 matches the first-row branch, so the last-row branch is
            // skipped; this check hides the lower line for that case.
            if (contacts.size() == 1) {
                holder.bottomLine.setVisibility(View.GONE);
            }

            if (contacts.get(position) != null && contacts.get(position).isAddition) {
                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);
            } else {
                holder.radiusView.setBackgroundResource(R.drawable.common_btn);
            }

            if (contacts.get(position) != null && contacts.get(position).isSelected) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_3296FA));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            }
        } else {
            // INVISIBLE hides the left column but keeps its space in the layout.
            holder.leftView.setVisibility(View.INVISIBLE);

            // Background, check icon and text colour are set together in both branches so a reused
            // holder shows no leftover selection.
            if (contacts.get(position) != null && contacts.get(position).isSelected) {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_3296FA));
            } else {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.checkedIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            }

        }
    }

    @Override
    public int getItemCount() {
        return (contacts == null) ? 0 : contacts.size();
    }


    class ContactViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;

        ImageView checkedIcon;
        TextView nameText;

        View leftView;
        View topLine;
        View bottomLine;
        View radiusView;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
            nameText = itemView.findViewById(R.id.name);
            leftView = itemView.findViewById(R.id.rel_left);
            topLine = itemView.findViewById(R.id.view_line1);
            bottomLine = itemView.findViewById(R.id.view_line2);
            radiusView = itemView.findViewById(R.id.view_radius);
        }

    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnContactClickListener {
        void onContactClick(int position);
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.itemClickListener = listener;
    }

}
