/*
 * Formatting panel for document text. Clicks on the four style toggles, the heading group, the
 * text and background color items, the size stepper and the clear button are each reported as one
 * key/value pair through notifyPropertyChanged. addToolDescriptor works the other way: it copies
 * the document's current state from the descriptor's data map into the same views without
 * reporting anything. The toggles keep their on/off state only in each view's selected flag, and
 * the color items keep the last color that was picked or loaded. The color pickers open as
 * sub-panels, and the chosen int color is converted to a string before it is reported.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.ui.widget.AmountView;
import com.alibaba.android.dingtalk.doccore.ui.widget.ColorSelectorView;
import com.alibaba.android.dingtalk.doccore.ui.widget.ToolPanelColorItem;

import java.util.HashMap;

import unnamed.AppResources9.LayoutIds;
import unnamed.AppResources9.StringIds;
import unnamed.AppResources9.ViewIds;
import unnamed.ColorUtils3;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

public class DocFontPropertyPanel extends ToolPropertyScrollPanel implements View.OnClickListener {
    private TextView boldView, italicView, strikeoutView, underlineView;
    private SelectionGroup headingGroup;
    private ToolPanelColorItem textColorItem, bgColorItem;
    private AmountView textSizeAmount;
    private View clearView;


    public DocFontPropertyPanel(Context context) {
        super(context);
        // Inflating with this panel as the root puts the layout's children under the panel, so
        // initViews must run after this line or every findViewById in it returns null.
        LayoutInflater.from(getContext()).inflate(LayoutIds.doc_font_panel_layout, this);
        initViews();
    }

    private void initViews() {
        boldView = (TextView) findViewById(ViewIds.font_panel_bold_tv);
        boldView.setOnClickListener(this);
        italicView = (TextView) findViewById(ViewIds.font_panel_italic_tv);
        italicView.setOnClickListener(this);
        strikeoutView = (TextView) findViewById(ViewIds.font_panel_strickout_tv);
        strikeoutView.setOnClickListener(this);
        underlineView = (TextView) findViewById(ViewIds.font_panel_underline_tv);
        underlineView.setOnClickListener(this);

        // The group key "heading" is the same key addToolDescriptor reads back from the descriptor
        // data. The five views are added from title1 to title4 and then plain text.
        headingGroup = new SelectionGroup("heading", ToolbarConstants.HEADING_LEVELS);
        headingGroup.addView(findViewById(ViewIds.font_panel_title1_tv));
        headingGroup.addView(findViewById(ViewIds.font_panel_title2_tv));
        headingGroup.addView(findViewById(ViewIds.font_panel_title3_tv));
        headingGroup.addView(findViewById(ViewIds.font_panel_title4_tv));
        headingGroup.addView(findViewById(ViewIds.font_panel_text_tv));
        // Key and value are passed on unchanged, so the reported key is whatever the group
        // supplies.
        headingGroup.setSelectListener(new SelectionGroup.OnSelectListener() {
            @Override
            public void onSelect(final String key, Object value) {
                notifyPropertyChanged(key, value);
            }
        });

        textColorItem = (ToolPanelColorItem) findViewById(ViewIds.font_panel_text_color);
        textColorItem.setOnClickListener(this);
        textColorItem.setTitle(StringIds.dt_doc_font_color);
        textColorItem.setTitleIcon(StringIds.icon_wd_fontcolor);

        bgColorItem = (ToolPanelColorItem) findViewById(ViewIds.font_panel_bg_color);
        bgColorItem.setOnClickListener(this);
        bgColorItem.setTitle(StringIds.dt_doc_bg_color);
        bgColorItem.setTitleIcon(StringIds.icon_wd_backgroundco);

        textSizeAmount = (AmountView) findViewById(ViewIds.font_panel_text_size_amount);
        // The size is reported as a Float, but addToolDescriptor only applies an Integer "sz". A
        // Float that comes back in the descriptor data leaves the stepper unchanged.
        textSizeAmount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(float amount) {
                notifyPropertyChanged("sz", Float.valueOf(amount));
            }
        });

        clearView = findViewById(ViewIds.font_panel_clear_rl);
        clearView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its own selected flag first and then reports the new value, so a first
        // tap on an unselected bold view reports bold=true. The view's selected flag is the only
        // record of these toggles.
        if (v == boldView) {
            final boolean isBold = !boldView.isSelected();
            boldView.setSelected(isBold);
            notifyPropertyChanged("bold", Boolean.valueOf(isBold));
        } else if (v == italicView) {
            final boolean isItalic = !italicView.isSelected();
            italicView.setSelected(isItalic);
            notifyPropertyChanged("italic", Boolean.valueOf(isItalic));
        } else if (v == strikeoutView) {
            final boolean isStrickthrough = !strikeoutView.isSelected();
            strikeoutView.setSelected(isStrickthrough);
            notifyPropertyChanged("strikethrough", Boolean.valueOf(isStrickthrough));
        } else if (v == underlineView) {
            final boolean isUnderline = !underlineView.isSelected();
            underlineView.setSelected(isUnderline);
            notifyPropertyChanged("underline", Boolean.valueOf(isUnderline));
        } else if (v == textColorItem) {
            // A new selector is built on every tap and opens on the item's current color. Its
            // callback updates the item before reporting, so the swatch and the reported string
            // stay in step.
            ColorSelectorView selectorView = new ColorSelectorView(getContext());
            selectorView.setSelectedColor(textColorItem.getColor());
            selectorView.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                @Override
                public void onColorSelected(int color) {
                    textColorItem.setColor(color);
                    notifyPropertyChanged("color", ColorUtils3.toColorString(color));
                }
            });
            showSubPanel(selectorView, getResources().getString(StringIds.dt_doc_font_color));
        } else if (v == bgColorItem) {
            ColorSelectorView selectorView = new ColorSelectorView(getContext());
            // Of the two pickers, only the background picker shows the deselection option.
            selectorView.setDeselectionVisible(true);
            selectorView.setSelectedColor(bgColorItem.getColor());
            selectorView.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                @Override
                public void onColorSelected(int color) {
                    bgColorItem.setColor(color);
                    notifyPropertyChanged("highlight", ColorUtils3.toColorString(color));
                }
            });
            showSubPanel(selectorView, getResources().getString(StringIds.dt_doc_bg_color));
        } else if (v == clearView) {
            // Only true is sent, and the toggles are not cleared here. They change again only on a
            // click or when addToolDescriptor brings new data.
            notifyPropertyChanged("clearStyle", Boolean.valueOf(true));
        }
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {
        // A null descriptor or null data does nothing. A missing key, or a value of the wrong type
        // such as the String "true" for "bold", leaves that view as it was.
        if (toolDescriptor != null && toolDescriptor.getData() != null) {
            HashMap<String, Object> data = toolDescriptor.getData();
            Object isBold = data.get("bold");
            if (isBold instanceof Boolean) {
                boldView.setSelected((Boolean) isBold);
            }
            Object isItalic = data.get("italic");
            if (isItalic instanceof Boolean) {
                italicView.setSelected((Boolean) isItalic);
            }
            Object isStrickout = data.get("strikethrough");
            if (isStrickout instanceof Boolean) {
                strikeoutView.setSelected((Boolean) isStrickout);
            }
            Object isUnderline = data.get("underline");
            if (isUnderline instanceof Boolean) {
                underlineView.setSelected((Boolean) isUnderline);
            }

            // Unlike the other keys, the heading value goes to the group with no type check, even
            // when it is null.
            headingGroup.select(data.get("heading"));

            Object textColor = data.get("color");
            if (textColor instanceof String) {
                // Both the text color and the background color use Color.BLACK as the default
                // passed to parseColor.
                textColorItem.setColor(ColorUtils3.parseColor((String) textColor, Color.BLACK));
            }
            Object bgColor = data.get("highlight");
            if (bgColor instanceof String) {
                bgColorItem.setColor(ColorUtils3.parseColor((String) bgColor, Color.BLACK));
            }
            Object textSize = data.get("sz");
            // Only an Integer size is applied. A Float, Long or Double size is ignored.
            if (textSize instanceof Integer) {
                textSizeAmount.setAmount((Integer) textSize);
            }
        }
    }
}
