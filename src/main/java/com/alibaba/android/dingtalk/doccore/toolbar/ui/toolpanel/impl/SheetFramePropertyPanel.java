/*
 * A property panel for the border, background and wrapping settings of sheet cells.
 * addToolDescriptor reads current values from the descriptor's data map into the widgets. Taps on
 * the color and style items open selector sub panels, which are created on first use and reused
 * after. The switch tap and the border-type group also send changes. Each change goes out through
 * notifyPropertyChanged under the same keys addToolDescriptor reads ("borderColor", "borderStyle",
 * "highlight", "wordWrap") or under the group's "borderType". The item widgets and the borderStyle
 * field hold the shared state that seeds each selector before it is shown.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.ui.widget.ColorSelectorView;
import com.alibaba.android.dingtalk.doccore.ui.widget.StyleBorderSelectorView;
import com.alibaba.android.dingtalk.doccore.ui.widget.ToolPanelColorItem;
import com.alibaba.android.dingtalk.doccore.ui.widget.ToolPanelStyleItem;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import java.util.HashMap;

import unnamed.AppResources.Ids;
import unnamed.AppResources.Layouts;
import unnamed.AppResources.StringIds;
import unnamed.ColorUtils;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

/**
 * Implements both listener interfaces so that item taps reach onClick and border-type choices
 * reach onSelect on this same instance.
 */
public class SheetFramePropertyPanel extends ToolPropertyScrollPanel implements View.OnClickListener, SelectionGroup.OnSelectListener {
    /**
     * 属性条目布局
     */
    private ToolPanelColorItem borderColorItem,///the border color item
            bgColorItem;///the background color item
    private ToolPanelStyleItem borderStyleItem;///the border style item
    private DtSwitchView autoLineSwitch;///the auto line switch
    private ColorSelectorView borderColorSelector;//the border color selector
    private ColorSelectorView bgColorSelector;//the background color selector
    private StyleBorderSelectorView borderStyleSelector;//the border style selector
    private SelectionGroup borderTypeSelector;///the border type
    /**
     * The border style last received in addToolDescriptor or chosen by the user. It is passed to
     * the style selector each time that sub panel opens.
     */
    private int borderStyle = 0;///the border style

    public SheetFramePropertyPanel(Context context) {
        super(context);
        // The layout must be inflated into this panel before initViews runs, because initViews
        // finds every child by id and would get null views otherwise.
        LayoutInflater.from(getContext()).inflate(Layouts.sheet_align_panel_layout, this);
        initViews();
    }

    private void initViews() {
        /**
         * border color
         */
        this.borderColorItem = (ToolPanelColorItem) findViewById(Ids.sheet_align_panel_border_color);
        this.borderColorItem.setOnClickListener(this);
        this.borderColorItem.setTitle(StringIds.dt_doc_border_color);
        this.borderColorItem.setTitleIcon(StringIds.icon_wd_framecolor);

        /**
         * border style
         */
        this.borderStyleItem = (ToolPanelStyleItem) findViewById(Ids.sheet_align_panel_border_style);
        this.borderStyleItem.setOnClickListener(this);
        this.borderStyleItem.setTitle(StringIds.dt_doc_border_style);
        this.borderStyleItem.setTitleIcon(StringIds.icon_wd_framestyle);

        /**
         * bg color
         */
        this.bgColorItem = (ToolPanelColorItem) findViewById(Ids.sheet_align_panel_bg_color);
        this.bgColorItem.setOnClickListener(this);
        this.bgColorItem.setTitle(StringIds.dt_doc_bg_color);
        this.bgColorItem.setTitleIcon(StringIds.icon_wd_backgroundco);

        /**
         * auto line
         */
        this.autoLineSwitch = (DtSwitchView) findViewById(Ids.sheet_align_panel_auto_line);
        this.autoLineSwitch.setOnClickListener(this);

        /**
         * border type
         */
        this.borderTypeSelector = new SelectionGroup("borderType", ToolbarConstants.BORDER_TYPES);
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_none));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_top));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_bottom));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_left));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_right));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_outline));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_inside));
        borderTypeSelector.addView(findViewById(Ids.sheet_align_border_type_all));
        borderTypeSelector.setSelectListener(this);
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {
        // Each key is checked on its own. A missing or wrongly typed entry leaves only that widget
        // as it was, and a null descriptor or null data changes nothing.
        if (toolDescriptor != null && toolDescriptor.getData() != null) {
            HashMap<String, Object> data = toolDescriptor.getData();
            Object borderTypeObj = data.get("borderType");
            if (borderTypeObj != null && borderTypeObj instanceof String && borderTypeSelector != null) {
                // The border type arrives as a String and is handed to the group, which marks the
                // matching option.
                borderTypeSelector.select(borderTypeObj);
            }
            Object borderColorObj = data.get("borderColor");
            if (borderColorObj != null && borderColorObj instanceof String && borderColorItem != null) {
                // Colors arrive as strings and are parsed with Color.BLACK given as the default
                // value. This is the reverse of the toColorString form that onClick sends.
                borderColorItem.setColor(ColorUtils.parseColor(((String) borderColorObj), Color.BLACK));
            }
            Object borderStyleObj = data.get("borderStyle");
            if (borderStyleObj != null && borderStyleObj instanceof Integer && borderStyleItem != null) {
                // The style is stored in the field as well as on the icon, so the style selector
                // later opens on this value.
                this.borderStyle = (int) borderStyleObj;
                borderStyleItem.setBorderStyleIcon((int) borderStyleObj);
            }
            // The background color is read under "highlight", the same key onClick uses when the
            // user picks a background color.
            Object bgColorObj = data.get("highlight");
            if (bgColorObj != null && bgColorObj instanceof String && bgColorItem != null) {
                bgColorItem.setColor(ColorUtils.parseColor((String) bgColorObj, Color.BLACK));
            }
            Object autoLineObj = data.get("wordWrap");
            if (autoLineObj != null && autoLineObj instanceof String  && autoLineSwitch != null) {
                // The switch is on only for the exact string "wordWrap". Any other string, such as
                // "overflow", turns it off, which matches the two values onClick sends.
                autoLineSwitch.setChecked("wordWrap".equals(autoLineObj));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three property items and the switch register this listener, so these four ids
        // are the only cases handled.
        final int vId = v.getId();
        if (vId == Ids.sheet_align_panel_border_color) {
            // The first tap builds the selector and attaches its listener once. Later taps reuse
            // the same selector.
            if (borderColorSelector == null) {
                borderColorSelector = new ColorSelectorView(getContext());
                borderColorSelector.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                        if (borderColorItem != null) {
                            borderColorItem.setColor(color);
                        }
                        // The choice updates the item first, then reports the color as a string so
                        // it has the same form that addToolDescriptor parses.
                        notifyPropertyChanged("borderColor", ColorUtils.toColorString(color));
                    }
                });
            }
            if (borderColorItem != null) {
                // The selector is seeded with the item's current color so it opens on what the
                // panel shows.
                borderColorSelector.setSelectedColor(borderColorItem.getColor());
            }
            showSubPanel(borderColorSelector, getResources().getString(StringIds.dt_doc_border_color));
        } else if (vId == Ids.sheet_align_panel_border_style) {
            if (borderStyleSelector == null) {
                borderStyleSelector = new StyleBorderSelectorView(getContext());
                borderStyleSelector.setOnStyleSelectListener(new StyleBorderSelectorView.OnStyleSelectListener() {
                    @Override
                    public void onStyleSelected(int data) {
                        // The field is updated here so that the next opening of this selector
                        // starts from the style just picked.
                        SheetFramePropertyPanel.this.borderStyle = data;
                        if (borderStyleItem != null) {
                            borderStyleItem.setBorderStyleIcon(data);
                        }
                        // The style is sent as an int, the same type addToolDescriptor accepts for
                        // "borderStyle".
                        notifyPropertyChanged("borderStyle", data);
                    }
                });
            }
            // The selector is seeded from the field, not from the icon, so it shows the style from
            // the last descriptor or user choice.
            borderStyleSelector.setStyleSelectedData(borderStyle);
            showSubPanel(borderStyleSelector, getResources().getString(StringIds.dt_doc_border_style));
        } else if (vId == Ids.sheet_align_panel_bg_color) {
            if (bgColorSelector == null) {
                bgColorSelector = new ColorSelectorView(getContext());
                bgColorSelector.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                        if (bgColorItem != null) {
                            bgColorItem.setColor(color);
                        }
                        // The background choice is reported under "highlight", matching the key
                        // read in addToolDescriptor.
                        notifyPropertyChanged("highlight", ColorUtils.toColorString(color));
                    }
                });
            }
            if (bgColorItem != null) {
                bgColorSelector.setSelectedColor(bgColorItem.getColor());
            }
            showSubPanel(bgColorSelector, getResources().getString(StringIds.dt_doc_bg_color));
        } else if (vId == Ids.sheet_align_panel_auto_line) {
            if (autoLineSwitch != null) {
                // The switch is flipped in code, and its new state picks the value sent. Turning
                // it off sends "overflow"; turning it on sends "wordWrap".
                if (autoLineSwitch.isChecked()) {
                    autoLineSwitch.setChecked(false);
                    notifyPropertyChanged("wordWrap", "overflow");
                } else {
                    autoLineSwitch.setChecked(true);
                    notifyPropertyChanged("wordWrap", "wordWrap");
                }
            }
        }
    }

    @Override
    public void onSelect(String property, Object newValue) {
        // The group's property and value are forwarded unchanged, for example "borderType" with
        // one of the BORDER_TYPES values.
        notifyPropertyChanged(property, newValue);
    }
}
