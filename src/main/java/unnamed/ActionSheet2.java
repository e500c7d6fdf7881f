/*
 * Builds a bottom-anchored vertical list of tappable text rows on top of ActionSheet and sends
 * taps back through MenuListener. createSheetView creates the container and reads the theme's text
 * color and size once. showMenus later refills that same container, so createSheetView must run
 * before it. Each row carries its action id as a view tag. onClick reads that tag to choose
 * between reporting an action and dismissing the sheet, and the tag 1001 marks the cancel row.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Provide the action sheet effect.
 */
public class ActionSheet2 extends ActionSheet {
    /**
     * Receives taps and dismissals; when it is null, a tap on a menu row does nothing and the
     * sheet stays open.
     */
    private MenuListener listener;

    public interface MenuListener {
        /**
         * Called when any menu item is clicked except the cancel item.
         * @param actionId The menu item id.
         */
        void onClick(int actionId);
        /**
         * Called when the overlay or the cancel row hides the sheet; a tap on a menu row calls
         * hide() in onClick but not onHidden() directly.
         */
        void onDismiss();
    }

    /**
     * Default row color read from the theme in applyTheme; it is also the fallback for items whose
     * textColor is -1.
     */
    private int menuTextColor;
    /**
     * Row text size in dp, not pixels; applyTheme replaces the initial 12 when the sheet view is
     * built.
     */
    private int menuTextSize = 12;
    /**
     * Created by createSheetView and cleared and refilled by each showMenus call.
     */
    private LinearLayout container;

    @Override
    protected View createSheetView(Context context, ViewGroup root) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity stacks the rows at the bottom of the full-size container.
        container.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 5 dp of padding on every side, for example 13 px at density 2.625 after rounding.
        int padding = dpToPx(context.getResources(), 5);
        container.setPadding(padding, padding, padding, padding);
        // The theme must be read here, before any rows exist, because createMenuItemView copies
        // menuTextColor and menuTextSize into each new row.
        applyTheme(context);

        return container;
    }

    private void applyTheme(Context context) {
        Resources.Theme theme = context.getTheme();
        // Index 0 of the result is textColor and index 1 is textSize, in the same order as the
        // attribute array.
        TypedArray ta = theme.obtainStyledAttributes(MeetingResources.StyleIds.AliMeetingLight_Theme,
                new int[]{android.R.attr.textColor, android.R.attr.textSize});
        // When the theme sets no text color, the cancel-text color resource is used instead.
        menuTextColor = ta.getColor(0, context.getResources().getColor(MeetingResources.ColorIds.meeting_light_menu_item_cancel_text));
        // The pixel size is divided by density to get dp, because rows apply it with
        // COMPLEX_UNIT_DIP; at density 3 with no size in the theme, the 16 dp default becomes 48
        // px and then 16 again.
        menuTextSize = Math.round(ta.getDimensionPixelSize(1, dpToPx(context.getResources(), 16))
                / context.getResources().getDisplayMetrics().density);
        // Both values are read before the TypedArray is recycled; it must not be read after this.
        ta.recycle();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Show an action sheet with a list of menus.
     * @param context Context.
     * @param menus A list of menu items; nothing is shown when it is empty.
     * @param cancel Text of the cancel item, which is left out when empty.
     */
    public void showMenus(Context context, List<MenuItem2> menus, String cancel) {
        // A null list throws here; an empty list returns before removeAllViews, so the rows from
        // an earlier call stay on screen.
        int count = menus.size();
        if (count == 0) {
            return;
        }

        Resources res = context.getResources();
        container.removeAllViews();

        MenuItem2 firstItem = menus.get(0);
        // Each created row is appended to the container, so creation order is on-screen order.
        TextView firstView = createMenuItemView(container, context, res);
        bindMenuItem(firstView, firstItem);
        TextView lasteView = firstView;
        // A lone item gets the standalone background; otherwise rows get top, middle and bottom
        // backgrounds. For example, with 3 items, indices 0, 1 and 2 get top, middle and bottom;
        // with 2 items the loop body never runs.
        if (count == 1) {
            firstView.setBackgroundResource(MeetingResources.DrawableIds.bg_meeting_actionsheet_menu_item);
        } else {
            firstView.setBackgroundResource(MeetingResources.DrawableIds.bg_meeting_actionsheet_menu_top_item);
            for (int i = 1; i < count - 1; ++i) {
                MenuItem2 item = menus.get(i);
                TextView view = createMenuItemView(container, context, res);
                bindMenuItem(view, item);
                view.setBackgroundResource(MeetingResources.DrawableIds.bg_meeting_actionsheet_menu_middle_item);
            }
            MenuItem2 lastItem = menus.get(count - 1);
            lasteView = createMenuItemView(container, context, res);
            // The last item is bound like the other items.
            bindMenuItem(lasteView, lastItem);
            lasteView.setBackgroundResource(MeetingResources.DrawableIds.bg_meeting_actionsheet_menu_bottom_item);
        }

        if (!TextUtils.isEmpty(cancel)) {
            ((LinearLayout.LayoutParams)lasteView.getLayoutParams()).bottomMargin = dpToPx(res, 10);
            final TextView cancelView = createMenuItemView(container, context, res);
            // onClick treats tag 1001 as cancel, so a menu item whose actionId is 1001 would also
            // just dismiss the sheet without reaching listener.onClick.
            bindCancelItem(cancelView, 1001, cancel, menuTextColor);
            cancelView.setBackgroundResource(MeetingResources.DrawableIds.bg_meeting_actionsheet_menu_item);
        }
    }

    private void bindMenuItem(TextView view, final MenuItem2 item) {
        view.setText(item.title);
        view.setTag(item.actionId);
        // A textColor of -1 keeps the theme color.
        view.setTextColor(item.textColor == -1 ? menuTextColor : item.textColor);
        if (item.textSize != -1) {
            // This overload of setTextSize takes scaled-pixel units, while the default size from
            // createMenuItemView is in dp.
            view.setTextSize(item.textSize);
        }
    }

    private void bindCancelItem(TextView view, int actionId, String title, int color) {
        view.setText(title);
        view.setTag(actionId);
        view.setTextColor(color == -1 ? menuTextColor : color);
    }

    private TextView createMenuItemView(LinearLayout container, Context context, Resources res) {
        final TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(menuTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, menuTextSize);
        view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // Every row sends its taps to onClick below, which tells rows apart by their tags.
        view.setOnClickListener(this);
        // Each row is full width and 50 dp high, and is added at the end of the container.
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(res, 50)));
        return view;
    }

    private static int dpToPx(Resources res, int dp) {
        // Rounds to the nearest pixel; for example, 5 dp at density 1.5 gives 7.5, which rounds to
        // 8.
        return Math.round(res.getDisplayMetrics().density * dp);
    }

    @Override
    public void onClick(View v) {
        // Both the overlay and the cancel row hide the sheet and then report onDismiss through
        // onHidden.
        if (v == overlay) {
            hide();
            onHidden();
        } else {
            // Views without a tag are ignored; every row made here has an Integer tag, so the cast
            // holds for them.
            Object tag = v.getTag();
            if (null != tag) {
                int actionId = (Integer) tag;
                if (actionId == 1001) {
                    hide();
                    onHidden();
                } else if (null != listener) {
                    // The listener hears the action before the sheet is hidden.
                    listener.onClick(actionId);
                    hide();
                }
            }
        }
    }

    @Override
    protected void onHidden() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Data for one menu entry; a value of -1 in textColor or textSize means the theme value is
     * used. The no-argument constructor leaves all fields at Java defaults, so color and size are
     * 0 rather than -1.
     */
    public static class MenuItem2 {
        public int actionId;
        public String title;
        public int textColor;
        public int textSize;

        public MenuItem2() {
        }

        public MenuItem2(int actionId, String title) {
            this(actionId, title, -1);
        }

        public MenuItem2(int actionId, String title, int textColor) {
            this(actionId, title, textColor, -1);
        }

        public MenuItem2(int actionId, String title, int textColor, int textSize) {
            this.actionId = actionId;
            this.title = title;
            this.textColor = textColor;
            this.textSize = textSize;
        }
    }
}
