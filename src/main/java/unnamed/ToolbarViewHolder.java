/*
 * Holds the icon, title and red-dot views of one toolbar cell, looked up once by id so
 * ToolbarAdapter can bind items without repeated lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolbarViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    ImageView iconView;
    TextView titleView;
    View redDotView;

    public ToolbarViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        iconView = (ImageView) itemView.findViewById(AppResources11.ViewIds.icon);
        titleView = (TextView) itemView.findViewById(AppResources11.ViewIds.title);
        redDotView = itemView.findViewById(AppResources11.ViewIds.red_dot);
    }
}
