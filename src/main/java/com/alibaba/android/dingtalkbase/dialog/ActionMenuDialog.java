/*
 * Shows a bottom-anchored dialog with an optional title, optional content text, a list of menu
 * rows and a cancel button. Callers set the title, cancel text and menus through chained setters
 * before the dialog is first created; onCreate then sets the layout, pins the window to the
 * bottom, finds and wires the views, and applies the stored text once through refreshViews. The
 * dialog and its inner adapter share one menu list instance, which setMenus empties and refills in
 * place. A row click can highlight that row, then calls the dialog-wide listener, then the row's
 * own listener, and finally dismisses the dialog. The adapter builds each row from one of four
 * layouts chosen by the row's MenuType, and rounds the corners of the first and last rows
 * depending on whether a header sits above the list.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DingtalkBase;
import unnamed.R;
import unnamed.ToastUtils5;

/**
 * Builder-style bottom menu dialog; the setters return the dialog so calls can be chained before
 * show().
 */
public class ActionMenuDialog extends DDDialog {

    /**
     * Kept for the adapter, which uses it for the inflater, the padding values and every resource
     * lookup made while binding rows.
     */
    private Context context;

    private LinearLayout contentLayout;
    private TextView contentView;
    private TextView titleView;
    private ListView listView;
    private Button cancelButton;
    private View titleDivider;
    private View titleLayout;
    /**
     * Created once in the constructor and handed to the adapter by reference, so it must be
     * changed in place (as setMenus does) rather than reassigned, or the adapter would keep
     * showing the old list.
     */
    private List<MenuWrapper> menus;
    /**
     * Dialog-wide row callback; it runs before the clicked row's own listener, and both run before
     * the dialog is dismissed.
     */
    private MenuClickListener menuClickListener;

    /**
     * Like content and cancelText, read only by refreshViews, which runs once from onCreate, so
     * these values must be set before the dialog is first shown to take effect.
     */
    private String title;
    private String content;
    private String cancelText;

    /**
     * 点击之后是否要将menu带上高亮框
     */
    private boolean highlightSelection;

    /**
     * Built in the constructor over the shared menus list; refreshViews later tells it whether a
     * title or content header is shown.
     */
    private MenuAdapter adapter;

    /**
     * Uses the bottom-float dialog theme and leaves the dialog-wide menu listener unset.
     */
    public ActionMenuDialog(Context context) {
        this(context, R.style.ddBottomFloatDialog);
    }

    /**
     * Same default theme, plus a dialog-wide listener that is told the position of each clicked
     * row.
     */
    public ActionMenuDialog(Context context, MenuClickListener menuClickListener) {
        this(context, R.style.ddBottomFloatDialog);
        this.menuClickListener = menuClickListener;
    }

    /**
     * The context is assigned before the adapter is built because the MenuAdapter constructor
     * reads ActionMenuDialog.this.context to compute its paddings. The list and adapter exist
     * before any setter can run, so setMenus always has a list to fill and an adapter to notify.
     */
    public ActionMenuDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        menus = new ArrayList<>();
        adapter = new MenuAdapter(menus);
        highlightSelection = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_menu_dialog);
        configureWindow();
        initViews();
        refreshViews();
    }

    /**
     * Makes the window span the full width and wrap its content height, anchors it to the bottom
     * edge, and applies the bottom dialog animation.
     */
    private void configureWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        getWindow().setWindowAnimations(R.style.ddBottomDialogAnimStyle);
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentView = (TextView) findViewById(R.id.content);

        //取消按钮
        cancelButton = (Button) findViewById(R.id.cancel);
        // cancel() is used instead of dismiss() so that an OnCancelListener registered through
        // setCancelCallback also fires when this button is tapped.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        //菜单列表
        listView = (ListView) findViewById(R.id.list_view);
        // Per click: optional highlight, then the dialog-wide listener, then the row's own
        // listener, then dismiss. The dialog closes after every row click. The highlight flag
        // stays on the MenuWrapper objects, so it still shows if the same wrappers are displayed
        // again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menus != null) {

                    if (highlightSelection) {
                        //需要高亮显示选中的Item
                        highlightMenu(position);
                    }

                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(ActionMenuDialog.this, position);
                    }
                    // Null entries in the list are tolerated: the dialog-wide listener still gets
                    // the position, but there is no row listener to call.
                    MenuWrapper menu = menus.get(position);
                    if (menu != null && menu.getClickListener() != null) {
                        menu.getClickListener().onClick(ActionMenuDialog.this, position);
                    }
                }
                dismiss();
            }
        });
        listView.setAdapter(adapter);

        //标题
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);
        titleDivider = findViewById(R.id.title_layout_divider);
    }

    /**
     * Marks at most one row as highlighted. It returns early when the list is empty or the
     * position is out of range; with 3 menus, positions -1 and 3 both do nothing. Otherwise it
     * clears every flag first, so the row highlighted on an earlier click loses its mark, then
     * flags the clicked row and asks the adapter to rebind the visible rows.
     */
    private void highlightMenu(int position) {
        if (menus == null || menus.isEmpty() || position < 0) {
            return ;
        }
        int size = menus.size();
        if (position >= size) {
            return ;
        }

        //清除所有Item的高亮状态
        for (MenuWrapper menuWrapper : menus) {
            if (menuWrapper != null) {
                menuWrapper.setTipsHighlight(false);
            }
        }
        //高亮当前点击的Item
        MenuWrapper currentMenu = menus.get(position);
        if (currentMenu != null) {
            currentMenu.setTipsHighlight(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the title block and the content block only when their text is non-empty. The divider
     * below them is visible when either block is shown. The adapter is told whether any header is
     * present; with no title and no content it gets false, so row 0 draws rounded top corners
     * instead of sitting flush under a header.
     */
    private void refreshViews() {
        boolean showTitle = false;
        if (!TextUtils.isEmpty(title) && titleView != null) {
            showTitle = true;
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            showTitle = false;
            titleLayout.setVisibility(View.GONE);
        }

        // An empty cancelText keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(cancelText) && cancelButton != null) {
            cancelButton.setText(cancelText);
        }

        boolean showContent = false;
        if (!TextUtils.isEmpty(content) && contentView != null && contentLayout != null) {
            showContent = true;
            contentLayout.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        if (showContent || showTitle) {
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleDivider.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setTitleShown(showTitle || showContent);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题的内容文字
     * @return Dialog
     */
    public ActionMenuDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置取消按钮的文字
     *
     * @param cancel 取消按钮的内容文字
     * @return Dialog
     */
    public ActionMenuDialog setCancelText(String cancel) {
        this.cancelText = cancel;
        return this;
    }

    /**
     * 设置菜单列表
     *
     * @param menus 菜单列表
     * @return Dialog
     */
    public ActionMenuDialog setMenus(List<MenuWrapper> menus) {
        // The caller's elements are copied into the existing list, so later changes to the
        // caller's list are not seen by the dialog. Null or empty input leaves the dialog with no
        // rows. The adapter is notified so a dialog that is already showing redraws its rows.
        if (this.menus == null) {
            this.menus = new ArrayList<>();
        } else {
            this.menus.clear();
        }
        if (menus != null && !menus.isEmpty()) {
            this.menus.addAll(menus);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 设置点击取消时的回调
     * 这个cancel会有好多情况，比如：点击了取消一项，点击了外部，点击返回键等，可能是多对多的关系，所以就直接提供OnCancelListener更合理
     *
     * @param onCancelListener Dialog的Cancel Callback
     * @return Dialog
     */
    public ActionMenuDialog setCancelCallback(DialogInterface.OnCancelListener onCancelListener) {
        // Fires for the cancel button as well as for other cancel paths, because the button calls
        // cancel().
        setOnCancelListener(onCancelListener);
        return this;
    }

    public interface MenuClickListener {
        void onMenuClick(DialogInterface dialog, int position);
    }

    /**
     * Row model read directly by the adapter's bind methods. Both constructors default the row to
     * MENU_TYPE_ICON_LEFT and set nameColor to the level-1 text color from the application
     * resources.
     */
    public static class MenuWrapper {
        private DialogInterface.OnClickListener clickListener;
        private String name;
        private String iconFont;
        private String tips;
        /**
         * For iconResId and nameResId, a value above zero makes the bind methods load the string
         * resource instead of using iconFont or name; the int constructor leaves the string fields
         * null.
         */
        private int iconResId;
        private int nameResId;
        private int nameColor;
        /**
         * When greater than zero, this value is passed to getColor as a resource id in
         * bindNormalHolder, replacing the default green or grey tips color resource.
         */
        private int tipsColor;
        /**
         * Set by highlightMenu. Each row type reads it differently: icon-left rows restyle the
         * tips text, icon-right rows show the right icon and switch to the theme color, and the
         * other two row types ignore it.
         */
        private boolean tipsHighlight;
        /**
         * Chooses the row layout; its ordinal is the adapter's view type.
         */
        private MenuType type;

        public MenuWrapper(String iconFont, String menuName) {
            this.iconFont = iconFont;
            this.name = menuName;
            this.type = MenuType.MENU_TYPE_ICON_LEFT;
            this.nameColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_level1_text_color);
        }

        public MenuWrapper(int iconFontResId, int menuNameResId) {
            this.iconResId = iconFontResId;
            this.nameResId = menuNameResId;
            this.type = MenuType.MENU_TYPE_ICON_LEFT;
            this.nameColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_level1_text_color);
        }

        public void setTips(String menuTips) {
            this.tips = menuTips;
        }

        public boolean isTipsHighlight() {
            return tipsHighlight;
        }

        public void setTipsHighlight(boolean isTipsHighlight) {
            this.tipsHighlight = isTipsHighlight;
        }

        public int getTipsColor() {
            return tipsColor;
        }

        public DialogInterface.OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Sets the callback invoked when this menu is clicked.
         * @param onClickListener the click callback
         */
        public void setClickListener(DialogInterface.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
        }

        public void setType(MenuType type) {
            this.type = type;
        }

        /**
         * The order and count of these constants matter: ordinal() is used as the ListView view
         * type and values().length as the type count. A new constant needs its own branch in
         * getView, or rows of that type get no view.
         */
        public enum MenuType {
            MENU_TYPE_ICON_LEFT,
            MENU_TYPE_ICON_RIGHT,
            MENU_TYPE_GRAVITY_CENTER,
            MENU_TYPE_ICON_LEFT_DLINE,
        }

    }

    /**
     * Non-static inner class so it can reach the dialog's context; it reads the same list object
     * the dialog fills.
     */
    class MenuAdapter extends BaseAdapter {
        private List<MenuWrapper> menus;
        /**
         * The two paddings are computed once from the dialog context via dp2px with 6 and 1, and
         * applied only to highlighted tips in icon-left rows.
         */
        private int horizontalPadding;
        private int verticalPadding;
        /**
         * Starts true, so rows assume a header above them until refreshViews reports otherwise.
         */
        private boolean titleShown;

        public MenuAdapter(List<MenuWrapper> menus) {
            this.menus = menus;
            horizontalPadding = ToastUtils5.dp2px(ActionMenuDialog.this.context, 6.0F);
            verticalPadding = ToastUtils5.dp2px(ActionMenuDialog.this.context, 1.0F);

            //默认有标题
            titleShown = true;
        }

        public void setTitleShown(boolean showTile) {
            this.titleShown = showTile;
        }

        @Override
        public int getCount() {
            return menus != null ? menus.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getMenu(position);
        }

        public MenuWrapper getMenu(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Returns 0 to 3 for the four MenuType constants, always below getViewTypeCount, which
         * ListView requires for recycling rows by type.
         */
        @Override
        public int getItemViewType(int position) {
            if (menus != null) {
                return menus.get(position).type.ordinal();
            }
            return -1;
        }

        @Override
        public int getViewTypeCount() {
            return MenuWrapper.MenuType.values().length;
        }

        /**
         * A new view is inflated with the holder for its type and the holder is stored as its tag.
         * A reused view takes its holder from the tag, since ListView only hands back views of the
         * same view type. Whichever holder is non-null is then bound. For backgrounds, with one
         * menu and no header, position 0 first gets the bottom-rounded background and then the
         * top-rounded one replaces it. With a header, the single row keeps the bottom-rounded
         * background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NormalHolder viewHolder = null;
            ListHolder listHolder = null;
            DividerHolder dlineHolder = null;
            SampleHolder sampleHolder = null;

            int type = getItemViewType(position);

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT.ordinal()) {
                    // Inflated with a null parent, so layout params in the row's root element are
                    // not applied against the list.
                    convertView = inflater.inflate(getNormalLayoutId(), null);
                    viewHolder = new NormalHolder();
                    viewHolder.icon = (IconFontTextView) convertView.findViewById(R.id.icon);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.tipContent = (TextView) convertView.findViewById(R.id.tip_content);
                    convertView.setTag(viewHolder);

                } else if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_RIGHT.ordinal()) {
                    convertView = inflater.inflate(getListLayoutId(), null);
                    listHolder = new ListHolder();
                    listHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
                    listHolder.itemTip = (TextView) convertView.findViewById(R.id.item_tip);
                    listHolder.rightIcon = (IconFontTextView) convertView.findViewById(R.id.item_right_icon);
                    convertView.setTag(listHolder);
                } else if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT_DLINE.ordinal()) {
                    convertView = inflater.inflate(getListLeftLayoutId(), null);
                    dlineHolder = new DividerHolder();
                    dlineHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
                    dlineHolder.itemTip = (TextView) convertView.findViewById(R.id.item_tip);
                    dlineHolder.leftIcon = (IconFontTextView) convertView.findViewById(R.id.item_left_icon);
                    convertView.setTag(dlineHolder);
                } else if (type == MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER.ordinal()) {
                    convertView = inflater.inflate(getSampleLayoutId(), null);
                    sampleHolder = new SampleHolder();
                    sampleHolder.actionName = (TextView) convertView.findViewById(R.id.action_name);
                    convertView.setTag(sampleHolder);
                }
            } else {
                if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT.ordinal()) {
                    viewHolder = (NormalHolder) convertView.getTag();
                } else if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_RIGHT.ordinal()) {
                    listHolder = (ListHolder) convertView.getTag();
                } else if (type == MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT_DLINE.ordinal()) {
                    dlineHolder = (DividerHolder) convertView.getTag();
                } else if (type == MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER.ordinal()) {
                    sampleHolder = (SampleHolder) convertView.getTag();
                }
            }

            MenuWrapper menu = menus.get(position);
            if (menu != null) {
                if (viewHolder != null) {
                    bindNormalHolder(viewHolder, menu);
                } else if (listHolder != null) {
                    bindListHolder(listHolder, menu);
                } else if (dlineHolder != null) {
                    bindDividerHolder(dlineHolder, menu);
                } else if (sampleHolder != null) {
                    bindSampleHolder(sampleHolder, menu);
                }
            }
            // The last row gets rounded bottom corners to match the bottom edge of the dialog's
            // list area.
            int menuCount = getCount();
            if (menuCount > 0 && position == menuCount - 1) {
                convertView.setBackgroundResource(R.drawable.bg_corner_12_bottom_selector);
            }

            // The first row gets rounded top corners only when no title or content sits above it.
            // Every other row except the last gets the plain pressed-state background.
            if (menuCount > 0 && position == 0 && !titleShown) {
                convertView.setBackgroundResource(R.drawable.bg_corner_12_top_selector);
            } else if (position != menuCount - 1) {
                //设置按下效果
                convertView.setBackgroundResource(R.drawable.bg_12_no_stroke_selector);
            }

            return convertView;
        }

        /// ============================ leftNormalIcon right tips    ================================

        private int getNormalLayoutId() {
            return R.layout.layout_normal_menu_item;
        }

        /**
         * Icon and name text come from the resource id when it is positive, otherwise from the
         * string fields. Tips are styled one way when highlighted (badge background, 13 sp, small
         * padding) and another way otherwise (no background, 18 sp, zero padding). The
         * non-highlighted branch must reset every style, because a recycled view may have been a
         * highlighted row.
         */
        private void bindNormalHolder(NormalHolder viewHolder, MenuWrapper menu) {
            if (viewHolder != null && menu != null) {
                //icon
                if (menu.iconResId > 0) {
                    viewHolder.icon.setText(ActionMenuDialog.this.context.getResources().getString(menu.iconResId));
                } else {
                    viewHolder.icon.setText(menu.iconFont);
                }

                //name
                if (menu.nameResId > 0) {
                    viewHolder.name.setText(ActionMenuDialog.this.context.getResources().getString(menu.nameResId));
                } else {
                    viewHolder.name.setText(menu.name);
                }

                // A color is set in both branches so that a recycled row never keeps another row's
                // custom name color.
                int normalColor = ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level1_text_color);
                if (menu.nameColor != normalColor) {
                    viewHolder.name.setTextColor(menu.nameColor);
                } else {
                    viewHolder.name.setTextColor(normalColor);
                }

                //tips
                viewHolder.tipContent.setText(menu.tips);
                if (menu.isTipsHighlight()) {
                    int color = R.color.ui_common_green_icon_bg_color;
                    if (menu.getTipsColor() > 0) {
                        color = menu.getTipsColor();
                    }
                    viewHolder.tipContent.setTextColor(ActionMenuDialog.this.context.getResources().getColor(color));
                    viewHolder.tipContent.setBackgroundResource(R.drawable.bg_tips_high_light);
                    viewHolder.tipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    viewHolder.tipContent.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                } else {
                    int color = R.color.ui_common_level4_text_color;
                    if (menu.getTipsColor() > 0) {
                        color = menu.getTipsColor();
                    }
                    viewHolder.tipContent.setTextColor(ActionMenuDialog.this.context.getResources().getColor(color));
                    viewHolder.tipContent.setBackgroundDrawable(null);
                    viewHolder.tipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    viewHolder.tipContent.setPadding(0, 0, 0, 0);
                }
            }
        }

        class NormalHolder {
            IconFontTextView icon;
            TextView name;
            TextView tipContent;
        }

        /// ======================== right icon and item name,item tips =============================

        private int getListLayoutId() {
            return R.layout.layout_list_menu_item;
        }

        private int getListLeftLayoutId() {
            return R.layout.layout_list_menu_item_left;
        }

        /**
         * The right icon is shown, and the name and tip switch to the theme color, only while the
         * row is highlighted; otherwise the icon is hidden and the default level-1 and level-4
         * colors are restored. When neither iconResId nor iconFont is set, the icon text is left
         * as it was.
         */
        private void bindListHolder(ListHolder holder, MenuWrapper menu) {
            if (holder != null && menu != null) {
                //right icon
                if (menu.iconResId > 0) {
                    holder.rightIcon.setText(ActionMenuDialog.this.context.getResources().getString(menu.iconResId));
                } else if (!TextUtils.isEmpty(menu.iconFont)) {
                    holder.rightIcon.setText(menu.iconFont);
                }

                //item name
                if (menu.nameResId > 0) {
                    holder.itemName.setText(ActionMenuDialog.this.context.getResources().getString(menu.nameResId));
                } else {
                    holder.itemName.setText(menu.name);
                }

                holder.itemTip.setText(menu.tips);

                if (menu.isTipsHighlight()) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.itemName.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_theme_text_color));
                    holder.itemTip.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_theme_text_color));
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.itemName.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level1_text_color));
                    holder.itemTip.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level4_text_color));
                }
            }
        }

        class ListHolder {
            TextView itemName;
            TextView itemTip;
            IconFontTextView rightIcon;
        }

        /// ============================ left icon with divider line================================

        private void bindDividerHolder(DividerHolder holder, MenuWrapper menu) {
            if (holder != null && menu != null) {
                //left icon
                if (menu.iconResId > 0) {
                    holder.leftIcon.setText(ActionMenuDialog.this.context.getResources().getString(menu.iconResId));
                } else if (!TextUtils.isEmpty(menu.iconFont)) {
                    holder.leftIcon.setText(menu.iconFont);
                }

                //item name
                if (menu.nameResId > 0) {
                    holder.itemName.setText(ActionMenuDialog.this.context.getResources().getString(menu.nameResId));
                } else {
                    holder.itemName.setText(menu.name);
                }

                holder.itemTip.setText(menu.tips);

                holder.leftIcon.setVisibility(View.VISIBLE);
                holder.itemName.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level1_text_color));
                holder.itemTip.setTextColor(ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level4_text_color));
            }
        }

        class DividerHolder {
            TextView itemName;
            TextView itemTip;
            IconFontTextView leftIcon;
        }

        /// ============================ centered name only ================================

        private int getSampleLayoutId() {
            return R.layout.layout_sample_menu_item;
        }

        /**
         * Centered rows show only the name, taken from the resource id when it is positive, in the
         * row's nameColor.
         */
        private void bindSampleHolder(SampleHolder holder, MenuWrapper menu) {
            if (holder != null && menu != null) {
                //name
                if (menu.nameResId > 0) {
                    holder.actionName.setText(ActionMenuDialog.this.context.getResources().getString(menu.nameResId));
                } else {
                    holder.actionName.setText(menu.name);
                }

                int normalColor = ActionMenuDialog.this.context.getResources().getColor(R.color.ui_common_level1_text_color);
                if (menu.nameColor != normalColor) {
                    holder.actionName.setTextColor(menu.nameColor);
                } else {
                    holder.actionName.setTextColor(normalColor);
                }
            }
        }

        class SampleHolder {
            TextView actionName;
        }

    }
}
