/*
 * Holder for one row of a select-mode list: createView inflates the row, bindViews caches its
 * child views, and bindData sets the dividers, text, colour, check icon and click handling for one
 * position. Clicking an enabled row that is not selected passes its index to the owning adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BaseModeHolder {
    private Context context;
    private View rootView;
    private View topLineView;
    private TextView titleText;
    private ImageView toggleIcon;
    private View bottomLineView;
    private BaseSelectModeAdapter adapter;

    BaseModeHolder(Context context, BaseSelectModeAdapter baseSelectModeListAdapter) {
        this.context = context;
        this.adapter = baseSelectModeListAdapter;
    }

    /**
     * Returns null without a context; inflating with no parent means the row root's own layout
     * params are not applied.
     */
    View createView() {
        if (this.context != null) {
            return LayoutInflater.from(this.context).inflate(ResourceIds14.h.item_base_mode, null);
        }
        return null;
    }

    public void bindViews(View root) {
        if (root != null) {
            this.rootView = root;
            this.topLineView = root.findViewById(ResourceIds14.f.view_top_line);
            this.titleText = (TextView) root.findViewById(ResourceIds14.f.tv_base_mode);
            this.toggleIcon = (ImageView) root.findViewById(ResourceIds14.f.iv_base_mode_toggle);
            this.bottomLineView = root.findViewById(ResourceIds14.f.view_bottom);
        }
    }

    void bindData(final int index, Integer nameId, int selectedIndex, boolean important, boolean enable) {
        if (this.context != null && this.rootView != null && nameId != null) {
            // 0 and 8 are View.VISIBLE and View.GONE. With important set, row 0 shows only a
            // bottom line and row 1 hides its top line; otherwise only row 0 hides its top line.
            // Example: with important set, rows 0, 1 and 2 get top lines gone, gone and visible.
            this.bottomLineView.setVisibility(important && index == 0 ? 0 : 8);
            this.topLineView.setVisibility(index == 0 ? 8 : important && index == 1 ? 8 : 0);
            // Selected and disabled rows take no clicks, and a reused view loses the listener it
            // had before.
            if (index == selectedIndex || !enable) {
                this.rootView.setClickable(false);
                this.rootView.setEnabled(false);
                this.rootView.setOnClickListener(null);
            } else {
                this.rootView.setClickable(true);
                this.rootView.setEnabled(true);
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseModeHolder.this.adapter != null) {
                            BaseModeHolder.this.adapter.setSelectedIndex(index);
                        }
                    }
                });
            }
            this.titleText.setText(nameId.intValue());
            // Selected rows use the theme colour even when disabled; other rows are black when
            // enabled and gray when not.
            this.titleText.setTextColor(index == selectedIndex ? this.context.getResources().getColor(ResourceIds14.c.ui_common_theme_text_color) : enable ? this.context.getResources().getColor(ResourceIds14.c.text_color_black) : this.context.getResources().getColor(ResourceIds14.c.text_color_gray));
            this.toggleIcon.setVisibility(index == selectedIndex ? 0 : 8);
        }
    }
}
