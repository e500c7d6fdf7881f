/*
 * Shows a row of equal-width buttons built from a list of CustomButtonModel. A button of type 1
 * opens a popup list of its sub-items. A button with any other non-null type reports to the
 * listener. Picking a sub-item also reports to the listener. setData first removes the buttons it
 * added before and dismisses and drops every cached popup, so it can be called again with new
 * data. Popups are built on the first tap, then cached per button model and reused.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.idl.CustomButtonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ResourceIds;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * menu input view.
 */
public class MenuInputView extends FrameLayout {

    /**
     * Receives the model that was tapped, either a plain top-level button or a popup sub-item,
     * together with this view.
     */
    public interface OnButtonClickListener {
        void onClick(CustomButtonModel buttonData, MenuInputView view);
    }

    /**
     * all buttons.
     */
    private final List<View> buttons = new ArrayList<View>();
    /**
     * One popup per button model that has a sub menu, created on the first tap and reused after
     * that. Because it is a HashMap, lookups depend on the model's equals and hashCode.
     */
    private final Map<CustomButtonModel, ListPopupWindow> popupMenus = new HashMap<CustomButtonModel, ListPopupWindow>();

    /**
     * Only one listener is kept; while it is null, button and sub-item taps are dropped.
     */
    private OnButtonClickListener listener;

    /**
     * construction.
     *
     * @param context context.
     */
    public MenuInputView(Context context) {
        super(context);
        // The layout must be inflated before any setter looks up its child views by id.
        initView();
    }

    /**
     * construction.
     *
     * @param context context.
     * @param attrs   attrs.
     */
    public MenuInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * construction.
     *
     * @param context  context.
     * @param attrs    attrs.
     * @param defStyle default style.
     */
    public MenuInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflates with this view as root, so the switch_to_keybord and menu_input children become
        // direct descendants that findViewById can reach.
        inflate(getContext(), ResourceIds.LayoutIds.menu_input_view, this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any listener set earlier on the keyboard-switch button.
     */
    public void setOnSwitchToKeybordClickListener(OnClickListener listener) {
        findViewById(ResourceIds.IdRes.switch_to_keybord).setOnClickListener(listener);
    }

    /**
     * Dismisses the popups but keeps them in the map, so a later tap shows the cached popup again.
     */
    public void dismissAllMenus() {
        Set<CustomButtonModel> keys = popupMenus.keySet();
        for (CustomButtonModel key : keys) {
            ListPopupWindow popupMenu = popupMenus.get(key);
            if (popupMenu != null) {
                // Each dismiss is wrapped on its own, so a popup that throws is logged and the
                // loop still dismisses the rest.
                try {
                    popupMenu.dismiss();

                } catch (Throwable e) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"MenuInputView dismissAllMenu failed, error=", e.getMessage()}));
                }
            }
        }
    }

    public void setSwitchToKeyboardVisible(boolean show) {
        // GONE rather than INVISIBLE, so a hidden switch takes no space in the bar.
        findViewById(ResourceIds.IdRes.switch_to_keybord).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 绑定数据.
     *
     * @param data 数据
     */
    public void setData(List<CustomButtonModel> data) {
        ViewGroup menuContainer = (ViewGroup) findViewById(ResourceIds.IdRes.menu_input);
        // Clearing first keeps repeated setData calls from stacking buttons. With null or empty
        // data the bar is left empty.
        clearButtons(menuContainer);
        if (data != null && data.size() > 0) {
            for (final CustomButtonModel buttonData : data) {
                // Inflated with no parent, so the layout params are set by hand before the view is
                // added.
                View v = inflate(getContext(), ResourceIds.LayoutIds.menu_input_button, null);
                // Width 0 with weight 1 makes the buttons share the container width equally; for
                // example, three buttons each get one third. This needs the container to be a
                // LinearLayout.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = 1.0f;
                v.setLayoutParams(lp);
                TextView tv = (TextView)(v.findViewById(ResourceIds.IdRes.button_text));

                // An empty label keeps the text the layout already has.
                if (!TextUtils.isEmpty(buttonData.label)) {
                    tv.setText(buttonData.label);
                }

                // The null check comes before the unboxing comparison, so a model with no type
                // gets the plain background.
                if (buttonData.type != null && buttonData.type == 1) { // button with menu
                    tv.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.menu_input_menu_button_bg));
                }

                // set tag
                v.setTag(buttonData);

                // The shared listener reads the model back from the tag set just above.
                v.setOnClickListener(buttonClickListener);
                menuContainer.addView(v);
                // The button is tracked so clearButtons removes only the views this class added,
                // not other children of the container.
                buttons.add(v);
            }
        }
    }

    /**
     * clear old data.
     *
     * @param menuContainer menu container.
     */
    private void clearButtons(ViewGroup menuContainer) {
        // Removes only the tracked buttons. Popups are dismissed before the map is cleared; in the
        // other order, popups still on screen could no longer be reached.
        for (View v : buttons) {
            menuContainer.removeView(v);
        }
        buttons.clear();
        dismissAllMenus();
        popupMenus.clear();
    }

    /**
     * One listener shared by all buttons. A view whose tag is not a CustomButtonModel is ignored.
     */
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((v.getTag() != null) && (v.getTag() instanceof CustomButtonModel)) {
                CustomButtonModel buttonData = (CustomButtonModel) v.getTag();
                handleButtonClick(v, buttonData);
            }
        }
    };

    /**
     * A null type does nothing. Type 1 opens the sub menu. Any other value, for example 0 or 2,
     * calls listener.onClick(buttonData, this).
     */
    private void handleButtonClick(View v, CustomButtonModel buttonData) {
        if (buttonData.type != null) {
            switch (buttonData.type) {
                case 1: // button with menu
                    showSubMenu(v, buttonData);
                    break;
                default: // normal button
                    if (listener != null) {
                        listener.onClick(buttonData, this);
                    }
                    break;
            }
        }
    }

    /**
     * show popup menu.
     *
     * @param anchor anchor.
     * @param data   data.
     */
    private void showSubMenu(View anchor, final CustomButtonModel data) {
        // A button with no sub-items shows nothing and does not reach the listener.
        if (anchor != null && data != null && data.subMenu != null && data.subMenu.size() > 0) {
            ListPopupWindow popupMenu;
            // A cached popup keeps the adapter and anchor it was given when it was first built.
            if (popupMenus.get(data) != null) {
                popupMenu = popupMenus.get(data);
            } else {
                popupMenu = new ListPopupWindow(getContext());
                SubMenuAdapter adapter = new SubMenuAdapter(data.subMenu);
                popupMenu.setAdapter(adapter);
                // getDimension returns pixels as a float, which is truncated here to an int width.
                popupMenu.setWidth((int) (getResources().getDimension(ResourceIds.DimenRes.menu_input_menu_width)));
                popupMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
                // Modal, so the popup takes input while it is shown.
                popupMenu.setModal(true);
                popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The index is checked against the model's subMenu at tap time. The
                        // listener field is read then as well, so a listener set later still
                        // receives the tap.
                        if (data.subMenu != null && position >= 0 && position < data.subMenu.size()) {
                            if (listener != null) {
                                listener.onClick(data.subMenu.get(position), MenuInputView.this);
                            }
                        }
                    }
                });
                popupMenu.setAnchorView(anchor);
                popupMenus.put(data, popupMenu);
            }
            // Show failures are logged under the "im" tag instead of being thrown.
            try {
                popupMenu.show();

            } catch (Throwable e) {
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"MenuInputView showPopupMenu failed, error=", e.getMessage()}));
            }
        }
    }

    /**
     * sub menu adapter.
     */
    class SubMenuAdapter extends BaseAdapter {

        /**
         * Holds the caller's sub-menu list directly; a null list gives a count of 0.
         */
        private List<CustomButtonModel> items;

        public SubMenuAdapter(List<CustomButtonModel> datas) {
            items = datas;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every branch below sets the text.
            if (convertView == null) {
                convertView = inflate(getContext(), ResourceIds.LayoutIds.menu_input_menu_item, null);
            }
            // Out-of-range positions and items with a missing label get empty text, so a recycled
            // row never shows an old label.
            if (items != null && position >= 0 && position < items.size()) {
                CustomButtonModel data = items.get(position);
                if (data != null && !TextUtils.isEmpty(data.label)) {
                    ((TextView)convertView.findViewById(ResourceIds.IdRes.item_text)).setText(data.label);
                } else {
                    ((TextView)convertView.findViewById(ResourceIds.IdRes.item_text)).setText("");
                }
            } else {
                ((TextView)convertView.findViewById(ResourceIds.IdRes.item_text)).setText("");
            }

            return convertView;
        }
    }

}
